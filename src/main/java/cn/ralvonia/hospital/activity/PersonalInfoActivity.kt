/*
 * Shows a doctor's profile screen (name, hospital, department, title and introduction) and sends
 * each row tap to an edit screen or a dialog. The presenter is asked to check login in initViews
 * and to reload audit statuses in every onResume. Its callbacks fill the views and the per-item
 * status fields, and those fields decide what each tap does. Until the status list arrives the
 * fields are null, so early taps pass null statuses and beans onward.
 */
package cn.ralvonia.hospital.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.DoctorInfo
import cn.ralvonia.hospital.model.DoctorStatus
import cn.ralvonia.hospital.model.GetIntroduceResult
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils

import app.contract.DoctorIntroContract.DoctorIntroPresenter
import app.contract.DoctorIntroContract.DoctorIntroView
import app.hospital.presenter.DoctorInfoPresenter
import app.hospital.common.EventTracker
import app.clinic.config.util.getEditStatusColor
import app.clinic.config.util.getEditableStatusText

import android.widget.TextView
import android.widget.RelativeLayout
import android.widget.LinearLayout
import android.widget.ImageView

class PersonalInfoActivity : BaseMVPActivity<DoctorIntroPresenter>(), DoctorIntroView {
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val rl_personal_avatar by lazy { findViewById<RelativeLayout>(R.id.rl_personal_avatar)!! }
    private val doctorNameTV by lazy { findViewById<TextView>(R.id.doctorNameTV)!! }
    private val hospitalLL by lazy { findViewById<LinearLayout>(R.id.hospitalLL)!! }
    private val hospitalNameTV by lazy { findViewById<TextView>(R.id.hospitalNameTV)!! }
    private val departmentLL by lazy { findViewById<LinearLayout>(R.id.departmentLL)!! }
    private val departmentTV by lazy { findViewById<TextView>(R.id.departmentTV)!! }
    private val licenceLL by lazy { findViewById<LinearLayout>(R.id.licenceLL)!! }
    private val licenceTV by lazy { findViewById<TextView>(R.id.licenceTV)!! }
    private val rl_personal_introduce by lazy { findViewById<RelativeLayout>(R.id.rl_personal_introduce)!! }
    private val introduceDetailTV by lazy { findViewById<TextView>(R.id.introduceDetailTV)!! }
    private val introducePerfectTV by lazy { findViewById<TextView>(R.id.introducePerfectTV)!! }
    private val introduceArrowIV by lazy { findViewById<ImageView>(R.id.introduceArrowIV)!! }

    /**
     * Audit entries taken from showDoctorStatus by auditType (1 introduction, 6 avatar, 11
     * hospital, 12 licence). They stay null if that type is absent, and a later entry of the same
     * type replaces an earlier one.
     */
    private var introduceBean: DoctorStatus.ListBean? = null
    private var avatarBean: DoctorStatus.ListBean? = null
    private var hospitalBean: DoctorStatus.ListBean? = null
    private var licenceBean: DoctorStatus.ListBean? = null
    /**
     * Last profile passed to bindDoctorInfo; the two build*Params methods read it, and while it is
     * null they return an empty RegisterInfo.
     */
    private var doctorInfo: DoctorInfo? = null

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell the avatar and
     * introduction screens apart.
     */
    private val avatarRequestCode = 100
    private val introduceRequestCode = 200


    override fun getLayoutId(): Int = R.layout.activity_personal_info

    /**
     * Login is checked before initData wires the click listeners.
     */
    override fun initViews() {
        super.initViews()
        presenter.checkLogin()
    }

    override fun initData() {
        titleTV.text = getString(R.string.personal_info_title)

        backRL.setOnClickListener { finish() }

        rl_personal_avatar.setOnClickListener {
            EventTracker.trackPersonaCenterClick("AdmissionSettings_a", "个人头像")
            // The avatar screen gets the current audit status as the "check_status" extra, or null
            // if statuses have not loaded yet.
            startActivityWithStatus(avatarBean?.auditShowStatus, PersonalAvatarActivity::class.java, avatarRequestCode)
        }

        hospitalLL.setOnClickListener {
            // The hospital and department rows share hospitalBean (type 11) and both open the
            // license page, which carries hospital and department parameters.
            openEditPage(hospitalBean, true)
        }

        departmentLL.setOnClickListener {
            openEditPage(hospitalBean, true)
        }

        licenceLL.setOnClickListener {
            // The licence row passes false, so openEditPage opens the certificate page with the
            // title parameters.
            openEditPage(licenceBean, false)
        }

        rl_personal_introduce.setOnClickListener {
            EventTracker.trackPersonaCenterClick("AdmissionSettings_a", "个人介绍")
            startActivityWithStatus(introduceBean?.auditShowStatus, PersonalIntroduceActivity::class.java, introduceRequestCode)
        }
    }

    private fun startActivityWithStatus(status: Int?, clzz: Class<*>, requestCode: Int) {
        val intent = Intent(this, clzz)
        intent.putExtra("check_status", status)
        startActivityForResult(intent, requestCode)
    }

    private fun showCertificationUnderReview() {
        ContractServiceDialogUtils.showContactCustomDialog(
            this,
            getString(R.string.pop_certification_under_review)
        )
    }

    @SuppressLint("SetTextI18n")
    private fun bindDoctorInfo(doctorInfo: DoctorInfo?) {
        // The field is set even when the argument is null, which clears any earlier profile while
        // leaving the views unchanged.
        this.doctorInfo = doctorInfo
        if (doctorInfo != null) {
            doctorNameTV.text = doctorInfo.realName
            hospitalNameTV.text = doctorInfo.hospitalName
            departmentTV.text = doctorInfo.departmentName
            licenceTV.text = doctorInfo.doctorTitle
            // With a null hospitalName the suffix is empty, so the prompt simply ends after "在".
            val wording = doctorInfo.hospitalName?.let { it + "中的事迹" }
                ?: ""
            // showIntroduce overwrites this prompt when an introduction or skill exists, so
            // whichever callback runs last decides the text.
            introduceDetailTV.text = "请让患者更了解您在$wording"
        }
    }

    private fun updateIntroducePerfectStatus(listBean: DoctorStatus.ListBean) {
        // Status 1 hides the status label and shows the arrow; any other value shows the label and
        // hides the arrow.
        introducePerfectTV.visibility = if (listBean.auditShowStatus == 1) View.GONE else View.VISIBLE
        introduceArrowIV.visibility = if (listBean.auditShowStatus == 1) View.VISIBLE else View.GONE
        // Colour and text both come from the same status value through the config extension
        // functions.
        introducePerfectTV.setTextColor(
            ContextCompat.getColor(
                mActivity,
                listBean.auditShowStatus.getEditStatusColor()
            )
        )
        introducePerfectTV.text =
            listBean.auditShowStatus.getEditableStatusText()
    }

    private fun buildCertificateParams(): RegisterOuthActivity.RegisterInfo {
        val registerInfo = RegisterOuthActivity.RegisterInfo()
        // Only the title fields are copied; hospital and department stay unset here.
        doctorInfo?.run {
            registerInfo.setDoctorTitle(doctorTitle, title)
        }

        return registerInfo
    }

    private fun buildLicenceParams(): RegisterOuthActivity.RegisterInfo {
        val registerInfo = RegisterOuthActivity.RegisterInfo()
        doctorInfo?.run {
            // hospitalId is sent as a string, while the department ids are passed unchanged.
            registerInfo.setHospital(hospitalId.toString(), hospitalName)
            registerInfo.setDepartment(departmentId, parentDepartmentId, departmentName)
        }

        return registerInfo
    }

    private fun openEditPage(listBean: DoctorStatus.ListBean?, isLicensePage: Boolean) {
        // Status 2 takes precedence over the page type and only shows the review dialog. A null
        // bean falls through, so the edit page is opened with a null bean.
        if (listBean?.auditShowStatus == 2) {
            showCertificationUnderReview()
        } else if (isLicensePage) {
            ModifyLicenseActivity.launch(mActivity, listBean, buildLicenceParams())
        } else {
            ModifyCertificateActivity.launch(mActivity, listBean, buildCertificateParams())
        }
    }

    /**
     * Builds an HTML string: the formatted introduction, then the break resource only when both
     * parts are present, then the formatted skill. With an empty introduction and skill "A", the
     * result is just the skill format without a leading break.
     */
    override fun showIntroduce(introduce: GetIntroduceResult) {
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(introduce.introduce)) {
            sb.append(String.format(getString(R.string.doctor_profile_format), introduce.introduce))
        }
        if (!TextUtils.isEmpty(introduce.skill)) {
            if (sb.isNotEmpty()) {
                sb.append(getString(R.string.doctor_html_text_br))
            }
            sb.append(String.format(getString(R.string.doctor_skill_format), introduce.skill))
        }

        // If both parts are empty, the view keeps whatever text it already had.
        if (sb.isNotEmpty()) {
            introduceDetailTV.text = Html.fromHtml(sb.toString())
        }
    }

    override fun showDoctorStatus(doctorStatus: DoctorStatus) {
        // Loading is dismissed before the empty check, so it also ends when the list is empty.
        presenter.dismissLoading()
        if (doctorStatus.list.isEmpty()) {
            return
        }

        for (bean in doctorStatus.list) {
            // Unknown auditType values are ignored, and only type 1 updates views right away; the
            // others are just stored for later taps.
            when (bean.auditType) {
                1 -> {
                    introduceBean = bean
                    updateIntroducePerfectStatus(bean)
                }
                6 -> {
                    avatarBean = bean
                }
                11 -> {
                    hospitalBean = bean
                }
                12 -> {
                    licenceBean = bean
                }
            }
        }
    }

    override fun showDoctorInfoError(msg: String?) {
        // On error the profile held in the session is shown instead; if that is also null, the
        // views keep their old text.
        bindDoctorInfo(mSession.doctorInfo)
    }

    override fun showDoctorInfo(doctorInfo: DoctorInfo) {
        bindDoctorInfo(doctorInfo)
    }

    override fun showWarning(msg: String?) {
    }

    /**
     * Messages are not displayed; they only end the loading state.
     */
    override fun showMessage(msg: String?) {
        presenter.dismissLoading()
    }

    override fun createPresenter(): DoctorIntroPresenter = DoctorInfoPresenter(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                avatarRequestCode -> {
                }
                introduceRequestCode -> {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and again on returning from any edit screen, so statuses are
        // refreshed after each edit.
        presenter.loadDoctorStatus(mActivity, false)
    }

    companion object {

        /**
         * 启动入口
         */
        fun launch(context: Context?) {
            // A null context makes launch do nothing.
            if (context == null)
                return

            context.startActivity(Intent(context, PersonalInfoActivity::class.java))
        }
    }
}

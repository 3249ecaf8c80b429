/*
 * Screen for changing a doctor's practice hospital and department, built on the
 * AbstractModifyActivity flow. Hospital, department and licence pickers are started with request
 * codes. Their results are written into registerInfo in onActivityResult, and each result is
 * followed by updateSubmitState. registerInfo is compared with authInfo to detect changes and
 * unsaved edits and to decide whether submit is enabled. isOtherDataVisible decides whether
 * registerInfo.photo or registerInfo.images is the required file, and submitData passes
 * registerInfo and the change flags to presenter.saveOuthInfo.
 */
package cn.ralvonia.hospital.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.DepartmentChildren
import cn.ralvonia.hospital.model.DoctorStatus
import cn.ralvonia.hospital.model.Hospital
import cn.ralvonia.hospital.model.UpLoadImage

import app.hospital.common.ConfigHelper
import app.core.common.util.ToastUtils
import lib.base.core.context.AppContextHolder
import lib.media.picker.ImagePickerInfo

import android.widget.TextView
import android.widget.RelativeLayout

import java.io.File

/**
 * 变更执业信息
 */
class ModifyLicenseActivity : AbstractModifyActivity() {
    /**
     * Views are looked up lazily on first access, so they must not be touched before the layout is
     * set. The !! throws if an id is missing from that layout.
     */
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val headerTips by lazy { findViewById<TextView>(R.id.headerTips)!! }
    private val tv_tip by lazy { findViewById<TextView>(R.id.tv_tip)!! }
    private val switchTv by lazy { findViewById<TextView>(R.id.switchTv)!! }
    private val hospital_RL by lazy { findViewById<RelativeLayout>(R.id.hospital_RL)!! }
    private val hospital_TV by lazy { findViewById<TextView>(R.id.hospital_TV)!! }
    private val department_RL by lazy { findViewById<RelativeLayout>(R.id.department_RL)!! }
    private val department_TV by lazy { findViewById<TextView>(R.id.department_TV)!! }
    private val doctor_title_RL by lazy { findViewById<RelativeLayout>(R.id.doctor_title_RL)!! }
    private val licence_RL by lazy { findViewById<RelativeLayout>(R.id.licence_RL)!! }
    private val doctor_licence_tip by lazy { findViewById<TextView>(R.id.doctor_licence_tip)!! }
    private val doctor_licence_uploaded_tv by lazy { findViewById<TextView>(R.id.doctor_licence_uploaded_tv)!! }
    private val certificate_RL by lazy { findViewById<RelativeLayout>(R.id.certificate_RL)!! }

    companion object {
        /**
         * Does nothing when context is null. Each extra is only added when non-null, so the opened
         * screen sees a missing extra rather than a null value.
         */
        fun launch(context: Context?, listBean: DoctorStatus.ListBean?, outhInfo: RegisterOuthActivity.RegisterInfo? = null) {
            if (context == null) return
            val intent = Intent(context, ModifyLicenseActivity::class.java)
            if (listBean != null) {
                intent.putExtra(AbstractModifyActivity.MODIFY_TYPE_EXTRA, listBean)
            }
            if (outhInfo != null) {
                intent.putExtra(AbstractModifyActivity.MODIFY_AUTH_EXTRA, outhInfo)
            }
            context.startActivity(intent)
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so null against null counts as unchanged, while
     * null against a set id counts as changed.
     */
    private fun isDepartmentChanged(): Boolean {
        val departmentId = registerInfo.departmentId
        return !TextUtils.equals(departmentId, authInfo?.departmentId)
    }

    private fun isHospitalChanged(): Boolean {
        val hospitalId = registerInfo.hospitalId
        return !TextUtils.equals(hospitalId, authInfo?.hospitalId)
    }

    /**
     * The required file depends on the mode. With other data visible, a single photo is needed;
     * otherwise the images list must be non-empty.
     */
    private fun hasRequiredLicenceFile(): Boolean {
        return if (isOtherDataVisible()) {
            registerInfo.photo != null
        } else {
            !registerInfo.images.isNullOrEmpty()
        }
    }

    /**
     * Already chosen images are passed along so the licence screen opens with them. The result
     * returns under requestCodeThree.
     */
    private fun openDoctorLicenseActivity() {
        val intent = Intent(this, DoctorLicenseActivity::class.java)
        if (!registerInfo.images.isNullOrEmpty()) {
            intent.putParcelableArrayListExtra("extra_data", registerInfo.images)
        }
        intent.putExtra("is_outh", true)
        startActivityForResult(intent, requestCodeThree)
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // Each picker forbids adding new entries. Hospital results arrive under requestCodeBase
        // and department results under requestCodeTwo.
        hospital_RL.setOnClickListener {
            val hospitalIntent = Intent(activity, ChooseHospitalActivity::class.java)
            hospitalIntent.putExtra("IS_UNABLE_ADD_HOSPITAL", true)
            startActivityForResult(hospitalIntent, requestCodeBase)
        }
        department_RL.setOnClickListener {
            val departmentIntent = Intent(activity, ChooseDepartmentActivity::class.java)
            departmentIntent.putExtra("IS_UNABLE_ADD_DEPARTMENT", true)
            startActivityForResult(departmentIntent, requestCodeTwo)
        }
        licence_RL.setOnClickListener { openDoctorLicenseActivity() }
    }

    /**
     * The list is stored even when null or empty, so clearing images also clears
     * registerInfo.images. The label then switches between its uploaded and not-uploaded text and
     * colour.
     */
    override fun onImagesSelected(imageList: ArrayList<UpLoadImage>?) {
        registerInfo.images = imageList
        if (imageList.isNullOrEmpty()) {
            doctor_licence_uploaded_tv.setTextColor(ContextCompat.getColor(this, R.color.color_5aa5ff))
            doctor_licence_uploaded_tv.text = "去上传"
        } else {
            doctor_licence_uploaded_tv.setTextColor(ContextCompat.getColor(this, R.color.color_1a))
            doctor_licence_uploaded_tv.text = "已上传"
        }
    }

    override fun bindOtherData() {
        hospital_TV.text = authInfo?.hospitalName
        department_TV.text = authInfo?.departmentName
    }

    /**
     * show also drives licence_RL. true makes the row visible with the other-title text, and false
     * hides it with the licence-title text.
     */
    override fun setOtherDataVisible(show: Boolean) {
        switchTv.text = getString(if (show) R.string.switch_other_title else R.string.switch_license_title)
        licence_RL.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The change flags are computed at submit time from the current registerInfo.
     */
    override fun submitData() {
        presenter.saveOuthInfo(activity, registerInfo, isHospitalChanged(), isDepartmentChanged(), isOtherDataVisible())
    }

    override fun initData() {
        super.initData()
        titleTV.text = getString(R.string.modify_license_title)
        headerTips.text = getString(R.string.modify_license_tips)

        // Only the hospital, department and licence rows are shown on this screen; the title and
        // certificate rows are hidden.
        hospital_RL.visibility = View.VISIBLE
        department_RL.visibility = View.VISIBLE
        doctor_title_RL.visibility = View.GONE
        licence_RL.visibility = View.VISIBLE
        certificate_RL.visibility = View.GONE
        doctor_licence_tip.text = ConfigHelper.getLicenseChangeMsg()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker leaves registerInfo and the views untouched.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            requestCodeBase -> {
                // as? turns a missing or differently typed extra into null. The hospital id and
                // name are then set to null, which clears the selection.
                val hospital = data?.getSerializableExtra("extra_data") as? Hospital
                hospital_TV.text = hospital?.hospitalName
                registerInfo.setHospital(hospital?.hospitalId, hospital?.hospitalName)
                updateSubmitState()
            }
            requestCodeTwo -> {
                val department = data?.getParcelableExtra<DepartmentChildren>("DEPARTMENT")
                department_TV.text = department?.name
                // The department id, parent id and name are stored together, and the parent name
                // is stored through a separate call.
                registerInfo.setDepartment(department?.id, department?.parentId, department?.name)
                registerInfo.setParentDepartmentName(department?.parentName)
                updateSubmitState()
            }
            requestCodeThree -> {
                onImagesSelected(data?.getParcelableArrayListExtra<UpLoadImage>("extra_data"))
                updateSubmitState()
            }
            requestCodeImage -> {
                // Upload the first picked image
                val imagePickerInfo: ImagePickerInfo? = data?.getParcelableExtra("IMAGE_PICKER_INFO")
                val paths = imagePickerInfo?.imagePaths
                // Only the first picked path is uploaded. A missing or empty list skips the upload
                // entirely.
                if (!paths.isNullOrEmpty()) {
                    presenter.uploadPicture(this@ModifyLicenseActivity, File(paths[0]), 33.toString())
                }
            }
            else -> {}
        }
    }

    /**
     * Lists and photos are compared with != (equals), so a list with the same contents as
     * authInfo's does not count as a change.
     */
    override fun hasUnsavedChanges(): Boolean {
        return isHospitalChanged() || isDepartmentChanged()
                || registerInfo.images != authInfo?.images
                || registerInfo.photo != authInfo?.photo
    }

    /**
     * For example, if the hospital changed while other data is hidden and images is empty, the
     * result is false until an image is added.
     */
    override fun isSubmitEnabled(): Boolean {
        return (isHospitalChanged() || isDepartmentChanged()) && hasRequiredLicenceFile()
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. Beyond the
     * isSubmitEnabled rules, this also requires non-empty hospital and department ids.
     */
    override fun isInputValid(): Boolean {
        if (registerInfo.hospitalId.isNullOrEmpty()) {
            ToastUtils.showToast(AppContextHolder.getContext(), "请选择医院")
            return false
        }
        if (registerInfo.departmentId.isNullOrEmpty()) {
            ToastUtils.showToast(AppContextHolder.getContext(), "请选择科室")
            return false
        }
        if (!isHospitalChanged() && !isDepartmentChanged()) {
            ToastUtils.showToast(AppContextHolder.getContext(), "执业信息未修改")
            return false
        }
        if (isOtherDataVisible()) {
            if (registerInfo.photo == null) {
                ToastUtils.showToast(AppContextHolder.getContext(), "请上传其他证明材料")
                return false
            }
        } else {
            if (registerInfo.images.isNullOrEmpty()) {
                ToastUtils.showToast(AppContextHolder.getContext(), "请上传医师执业证")
                return false
            }
        }
        return true
    }

    /**
     * The tip text is only replaced on audit failure; otherwise whatever the base class set stays.
     */
    override fun showRejectTips(isAuditFailed: Boolean) {
        super.showRejectTips(isAuditFailed)
        if (isAuditFailed) {
            tv_tip.text = getString(R.string.modify_license_failed)
        }
    }

}

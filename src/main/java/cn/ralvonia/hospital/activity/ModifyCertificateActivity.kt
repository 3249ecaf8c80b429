/*
 * Lets a doctor change their professional title and supply evidence for it, building on
 * AbstractModifyActivity, which provides registerInfo, authInfo, the presenter and the submit
 * flow. initData hides every row except title and certificate. Picking a title goes through the
 * presenter or cached titles, then a TitleDialog that writes the choice into registerInfo.
 * Certificate images come back from JobTitleVerifyActivity, and a picked photo is uploaded through
 * the presenter. Which of these two counts as evidence depends on isOtherDataVisible(), and
 * validation, submit enabling and unsaved-change detection all read that same registerInfo state.
 */
package cn.ralvonia.hospital.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.DoctorStatus
import cn.ralvonia.hospital.model.DoctorTitleInfo
import cn.ralvonia.hospital.model.UpLoadImage
import cn.ralvonia.hospital.widget.TitleDialog
import app.core.common.util.ToastUtils
import lib.base.core.context.AppContextHolder
import lib.media.picker.ImagePickerInfo
import java.io.File

/**
 * description: 修改职称证件界面
 */
class ModifyCertificateActivity: AbstractModifyActivity() {

    companion object {
        /**
         * Returns without doing anything when context is null, and each extra is added only when
         * its argument is non-null.
         */
        fun launch(context: Context?,
                   listBean: DoctorStatus.ListBean?,
                   outhInfo: RegisterOuthActivity.RegisterInfo? = null) {
            if (context == null) {
                return
            }
            val intent = Intent(context, ModifyCertificateActivity::class.java)
            listBean?.let { intent.putExtra(AbstractModifyActivity.MODIFY_TYPE_EXTRA, it) }
            outhInfo?.let { intent.putExtra(AbstractModifyActivity.MODIFY_AUTH_EXTRA, it) }
            context.startActivity(intent)
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so with no selection and a null authInfo the
     * title counts as unchanged.
     */
    private fun isTitleModified(): Boolean {
        val title = registerInfo.doctorTitleCode
        return !TextUtils.equals(title, authInfo?.doctorTitleCode)
    }

    /**
     * Evidence depends on the mode: when isOtherDataVisible() is true only the single photo
     * counts, otherwise a non-empty otherImages list is required.
     */
    private fun hasCertificateData(): Boolean {
        return if (isOtherDataVisible()) {
            registerInfo.photo != null
        } else {
            !registerInfo.otherImages.isNullOrEmpty()
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()

        findViewById<RelativeLayout>(R.id.doctor_title_RL).setOnClickListener {
            // Reuses titles that were already loaded; only an empty or null cache triggers a
            // presenter fetch.
            if (doctorTitleInfos.isNullOrEmpty()) {
                presenter.loadDoctorTitles(activity, true)
            } else {
                onDoctorTitlesLoaded(doctorTitleInfos)
            }
        }

        findViewById<RelativeLayout>(R.id.certificate_RL).setOnClickListener {
            val intent = Intent(activity, JobTitleVerifyActivity::class.java)
            intent.putExtra("EXTRA_DATA_IS_FROM_UPDATE", true)
            // Existing images are handed to the verify screen so it can show them; a null or empty
            // list sends no extra.
            if (!registerInfo.otherImages.isNullOrEmpty()) {
                intent.putParcelableArrayListExtra(
                    "extra_data",
                    registerInfo.otherImages
                )
            }
            startActivityForResult(intent, requestCodeFour)
        }
    }

    /**
     * The list is stored even when null, which clears earlier images; the label then switches
     * between "去上传" and "已上传".
     */
    override fun onImagesSelected(list: ArrayList<UpLoadImage>?) {
        registerInfo.otherImages = list
        if (list.isNullOrEmpty()) {
            findViewById<TextView>(R.id.doctor_certificate_uploaded_tv).setTextColor(ContextCompat.getColor(this, R.color.color_5aa5ff))
            findViewById<TextView>(R.id.doctor_certificate_uploaded_tv).text = "去上传"
        } else {
            findViewById<TextView>(R.id.doctor_certificate_uploaded_tv).setTextColor(ContextCompat.getColor(this, R.color.color_1a))
            findViewById<TextView>(R.id.doctor_certificate_uploaded_tv).text = "已上传"
        }
    }

    override fun bindOtherData() {
        findViewById<TextView>(R.id.doctor_title_TV).text = authInfo?.doctorTitleName
    }

    override fun setOtherDataVisible(visible: Boolean) {
        findViewById<TextView>(R.id.switchTv).text = getString(
            if (visible)
                R.string.switch_other_title
            else
                R.string.switch_certificate_title
        )
        findViewById<RelativeLayout>(R.id.certificate_RL).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A null or empty list opens no dialog, so the click has no visible effect.
     */
    override fun onDoctorTitlesLoaded(list: List<DoctorTitleInfo>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val dialog = object : TitleDialog(activity, list) {
            override fun onTitleSelected(doctorTitleInfo: DoctorTitleInfo) {
                this@ModifyCertificateActivity.findViewById<TextView>(R.id.doctor_title_TV).text = doctorTitleInfo.name
                registerInfo.setDoctorTitle(doctorTitleInfo.name, doctorTitleInfo.code)
                // Re-evaluates the submit button, since changing the title changes
                // isSubmitEnabled().
                updateSubmitState()
            }
        }
        dialog.show()
    }

    override fun submitData() {
        presenter.submitOuthInfo(activity, registerInfo, isOtherDataVisible())
    }

    public override fun initData() {
        // The base setup runs first; the rows below are then adjusted so only title and
        // certificate stay visible.
        super.initData()
        findViewById<TextView>(R.id.titleTV).text = getString(R.string.modify_certificate_title)
        findViewById<TextView>(R.id.headerTips).text = getString(R.string.modify_title_certificate_tips)
        findViewById<RelativeLayout>(R.id.hospital_RL).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.department_RL).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.doctor_title_RL).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.licence_RL).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.certificate_RL).visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for both request codes, so images and photo keep their
        // previous values.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == requestCodeFour) {
            var urlList: ArrayList<UpLoadImage>? = null
            // If data is null, urlList stays null and onImagesSelected clears the stored images.
            data?.apply {
                urlList = getParcelableArrayListExtra("extra_data")
            }
            onImagesSelected(urlList)
            updateSubmitState()
        } else if (requestCode == requestCodeImage) {
            val imagePickerInfo = data?.getParcelableExtra<ImagePickerInfo>("IMAGE_PICKER_INFO")
            if (imagePickerInfo != null && imagePickerInfo.imagePaths != null && imagePickerInfo.imagePaths.isNotEmpty()) {
                // Only the first picked path is uploaded; the number 34 is passed to the presenter
                // as the string "34".
                val localImagePath = imagePickerInfo.imagePaths[0]
                presenter.uploadPicture(
                    this,
                    File(localImagePath),
                    34.toString()
                )
            }
        }
    }

    override fun hasUnsavedChanges(): Boolean {
        // Lists are compared with equals, so the same images in the same order, e.g. [a, b] vs [a,
        // b], count as unchanged, while [b, a] counts as changed.
        return isTitleModified() ||
                registerInfo.otherImages != authInfo?.otherImages ||
                registerInfo.photo != authInfo?.photo
    }

    override fun isSubmitEnabled(): Boolean {
        // Both must hold: with the title unchanged, the button stays disabled even when images are
        // present.
        return isTitleModified() && hasCertificateData()
    }

    /**
     * Checks run in order (title chosen, title changed, evidence for the current mode); the first
     * failure shows its toast and stops.
     */
    override fun isInputValid(): Boolean {
        val title = registerInfo.doctorTitleCode
        if (title.isNullOrEmpty()) {
            ToastUtils.showToast(AppContextHolder.getContext(), "请选择职称")
            return false
        }
        if (!isTitleModified()) {
            ToastUtils.showToast(AppContextHolder.getContext(), "职称未修改")
            return false
        }
        if (isOtherDataVisible()) {
            if (registerInfo.photo == null) {
                ToastUtils.showToast(AppContextHolder.getContext(), "请上传其他证明材料")
                return false
            }
        } else {
            if (registerInfo.otherImages.isNullOrEmpty()) {
                ToastUtils.showToast(AppContextHolder.getContext(), "请上传职称证")
                return false
            }
        }
        return true
    }

    override fun showRejectTips(isAuditFailed: Boolean) {
        super.showRejectTips(isAuditFailed)

        // The tip text is replaced only after a failed audit; otherwise the base class text stays.
        if (isAuditFailed) {
            findViewById<TextView>(R.id.tv_tip).text = getString(R.string.modify_certificate_failed)
        }
    }
}

/*
 * Base screen for changing a doctor's certification details. It reads the current status and
 * earlier auth info from intent extras and copies the hospital, department and title into
 * registerInfo. It then wires up the shared UI: rejection tips, the optional "other document"
 * photo, submit and exit. Subclasses supply data binding, validation, submission and change
 * detection through the abstract hooks, which the base calls from its click handlers. The photo
 * lives in registerInfo.photo and changes only through updateOtherDataFor, after which
 * updateSubmitState asks isSubmitEnabled again. Presenter callbacks (showTitles, openWebPage,
 * onRegisterSuccess) feed results back, and both submitting and leaving with unsaved changes go
 * through a ConfirmDialog.
 */
package cn.ralvonia.hospital.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.DoctorStatus
import cn.ralvonia.hospital.model.DoctorTitleInfo
import cn.ralvonia.hospital.model.UpLoadImage
import cn.ralvonia.hospital.widget.ConfirmDialog

import com.alibaba.android.arouter.launcher.ARouter
import lib.media.picker.ImagePickerInfo
import com.ralvonia.imagepicker.ImagePreviewInfo

import app.core.common.util.ToastUtils
import app.contract.RegisterOuthContract
import app.hospital.presenter.RegisterAuditPresenter
import app.hospital.common.ConfigHelper
import app.clinic.config.util.loadImageCenterCrop

abstract class AbstractModifyActivity : BaseMVPActivity<RegisterOuthContract.RegisterOuthPresenter>(),
    RegisterOuthContract.RegisterOuthView {

    val requestCodeBase = 100
    val requestCodeTwo = 110
    val requestCodeThree = 120
    val requestCodeFour = 130
    /**
     * Request code passed when opening the image picker route, so the picker's result can be told
     * apart from other results.
     */
    val requestCodeImage = 140

    /**
     * Null when the extra is missing or is not a DoctorStatus.ListBean, because of the as? cast;
     * isAuditFailed then returns false.
     */
    var doctorStatus: DoctorStatus.ListBean? = null
    var authInfo: RegisterOuthActivity.RegisterInfo? = null
    /**
     * Always non-null working copy edited on this screen; authInfo only seeds its hospital,
     * department and title fields in initViews.
     */
    var registerInfo: RegisterOuthActivity.RegisterInfo = RegisterOuthActivity.RegisterInfo()
    var doctorTitleInfos: List<DoctorTitleInfo>? = null

    override fun getLayoutId2(): Int = R.layout.activity_modfiy_license

    override fun createPresenter(): RegisterOuthContract.RegisterOuthPresenter = RegisterAuditPresenter(this)

    // --- 留给子类实现的业务钩子 ---
    abstract fun bindOtherData()
    abstract fun setOtherDataVisible(visible: Boolean)
    abstract fun isInputValid(): Boolean
    abstract fun submitData()
    abstract fun onImagesSelected(imageList: ArrayList<UpLoadImage>?)
    abstract fun isSubmitEnabled(): Boolean
    abstract fun hasUnsavedChanges(): Boolean

    // --- 子类可覆写的钩子 ---
    open fun onDoctorTitlesLoaded(data: List<DoctorTitleInfo>?) {}

    /**
     * A null or empty message shows no toast.
     */
    override fun showTitlesError(msg: String?) {
        if (TextUtils.isEmpty(msg)) return
        ToastUtils.show(this, msg)
    }

    /**
     * Extras are read before showRejectTips so it can see doctorStatus, and bindOtherData runs
     * last so subclasses find registerInfo seeded and the shared listeners already set.
     */
    override fun initViews() {
        doctorStatus = intent.getSerializableExtra(MODIFY_TYPE_EXTRA) as? DoctorStatus.ListBean
        authInfo = intent.getSerializableExtra(MODIFY_AUTH_EXTRA) as? RegisterOuthActivity.RegisterInfo
        authInfo?.let {
            registerInfo.setHospital(it.hospitalId, it.hospitalName)
            registerInfo.setDepartment(it.departmentId, it.parentDepartmentId, it.departmentName)
            registerInfo.parentDepartmentName = it.parentDepartmentName
            registerInfo.setDoctorTitle(it.doctorTitleName, it.doctorTitleCode)
        }
        findViewById<TextView>(R.id.switchTv).text = getString(R.string.switch_other_title)
        findViewById<TextView>(R.id.otherDataDesTV).text = ConfigHelper.getPositionChangeMsg()
        showRejectTips(isAuditFailed())
        bindClickListeners()
        bindOtherData()
    }

    /**
     * Only an auditShowStatus equal to 3 shows the rejection tips, and a null doctorStatus gives
     * false.
     */
    private fun isAuditFailed(): Boolean = doctorStatus?.auditShowStatus == 3

    @SuppressLint("SetTextI18n")
    open fun showRejectTips(isAuditFailed: Boolean) {
        if (isAuditFailed) {
            findViewById<LinearLayout>(R.id.tipsLL).visibility = View.VISIBLE
            // An empty reason clears the text so that no bare "原因：" prefix is shown.
            if (!TextUtils.isEmpty(doctorStatus?.rejectReason)) {
                findViewById<TextView>(R.id.tipRejectTv).text = "原因：" + (doctorStatus?.rejectReason ?: "")
            } else {
                findViewById<TextView>(R.id.tipRejectTv).text = ""
            }
        } else {
            findViewById<LinearLayout>(R.id.tipsLL).visibility = View.GONE
        }
    }

    override fun showTitles(data: List<DoctorTitleInfo>) {
        doctorTitleInfos = data
        onDoctorTitlesLoaded(data)
    }

    open fun bindClickListeners() {
        // 关闭提示
        findViewById<TextView>(R.id.tv_tip).setOnClickListener {
            findViewById<LinearLayout>(R.id.tipsLL).visibility = View.GONE
        }
        // 返回
        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener { handleExit() }
        // 其他证件照
        findViewById<ImageView>(R.id.otherDataIV).setOnClickListener {
            // With no uploaded URL this opens the picker, otherwise it previews the current photo.
            openPickerOrPreviewFor(this, fetchUploadedUrl(this))
        }
        // 切换其他证件照
        findViewById<TextView>(R.id.switchTv).setOnClickListener {
            toggleOtherDataFor(this)
        }
        // 删除其他证件照
        findViewById<ImageView>(R.id.otherDataDeleteIV).setOnClickListener {
            // Passing null clears registerInfo.photo, restores the add icon and hides the delete
            // button, so the submit state has to be recomputed.
            updateOtherDataFor(this, null)
            updateSubmitState()
        }
        // 提交
        findViewById<TextView>(R.id.submitTV).setOnClickListener {
            // The confirm dialog, and so submitData, is reached only when isInputValid returns
            // true.
            if (isInputValid()) {
                showSubmitConfirm()
            }
        }
    }

    /** 更新提交按钮状态 */
    fun updateSubmitState() {
        findViewById<TextView>(R.id.submitTV).isEnabled = isSubmitEnabled()
    }

    private fun fetchUploadedUrl(activity: AbstractModifyActivity): String? {
        return activity.registerInfo.photo?.url
    }

    private fun openPickerOrPreviewFor(activity: AbstractModifyActivity, url: String?) {
        // Empty URL: the picker opens for a result under requestCodeImage. Otherwise the preview
        // opens the single URL at index 0 and returns no result.
        if (TextUtils.isEmpty(url)) {
            ARouter.getInstance()
                .build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", ImagePickerInfo(1, null, ImagePickerInfo.ShowType.SHOW_WINDOW))
                .navigation(activity, activity.requestCodeImage)
        } else {
            ARouter.getInstance()
                .build("/ImagePicker/Preview")
                .withParcelable(
                    "IMAGE_PREVIEW_INFO",
                    ImagePreviewInfo(arrayListOf(url!!), 0, null, 0)
                )
                .navigation(activity)
        }
    }

    private fun toggleOtherDataFor(activity: AbstractModifyActivity) {
        // Each tap flips otherDataRL and switchDesTv between visible and gone, and the subclass
        // hook always receives the opposite of otherDataRL's new visibility.
        if (activity.findViewById<RelativeLayout>(R.id.otherDataRL).visibility == View.GONE) {
            activity.findViewById<RelativeLayout>(R.id.otherDataRL).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.switchDesTv).visibility = View.GONE
            activity.setOtherDataVisible(false)
        } else {
            activity.findViewById<RelativeLayout>(R.id.otherDataRL).visibility = View.GONE
            activity.findViewById<TextView>(R.id.switchDesTv).visibility = View.VISIBLE
            activity.setOtherDataVisible(true)
        }
        activity.updateSubmitState()
    }

    private fun updateOtherDataFor(activity: AbstractModifyActivity, data: UpLoadImage?) {
        activity.registerInfo.photo = data
        // A null image or a null or empty URL falls back to the add icon with no delete button.
        // Otherwise the URL is loaded center-cropped, with the add icon as placeholder.
        if (data?.url.isNullOrEmpty()) {
            activity.findViewById<ImageView>(R.id.otherDataIV).setImageResource(R.mipmap.license_add_icon)
            activity.findViewById<ImageView>(R.id.otherDataDeleteIV).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.otherDataIV)
                .loadImageCenterCrop(data?.url, R.mipmap.license_add_icon)
            activity.findViewById<ImageView>(R.id.otherDataDeleteIV).visibility = View.VISIBLE
        }
    }

    private fun showSubmitConfirm() {
        val confirmDialog = object : ConfirmDialog(this, "确认将医生资料提交认证审核吗？", "取消", "确定") {
            override fun onOk(dialog: Dialog) {
                // The dialog is dismissed before submitData runs.
                dismiss()
                submitData()
            }

            override fun onCancel(dialog: Dialog) {
                dismiss()
            }
        }
        confirmDialog.show()
    }

    fun isOtherDataVisible(): Boolean {
        return findViewById<RelativeLayout>(R.id.otherDataRL).visibility == View.VISIBLE
    }

    private fun handleExit() {
        // Shared by the back button and the system back press, so both ask before discarding
        // changes.
        if (hasUnsavedChanges()) {
            showExitConfirm()
        } else {
            finish()
        }
    }

    private fun showExitConfirm() {
        val confirmDialog = object : ConfirmDialog(this, "内容尚未保存, 确定放弃?", "取消", "确定") {
            override fun onOk(dialog: Dialog) {
                dismiss()
                finish()
            }

            override fun onCancel(dialog: Dialog) {
                dismiss()
            }
        }
        confirmDialog.show()
    }

    override fun onBackPressed() {
        handleExit()
    }

    override fun openWebPage(clickState: Int, orderNum: String?) {
        // This presenter callback stores the uploaded image built from clickState and orderNum as
        // the new photo, then refreshes the submit button.
        updateOtherDataFor(this, UpLoadImage(clickState, orderNum))
        updateSubmitState()
    }

    override fun onRegisterSuccess() {
        ToastUtils.show(this, "提交成功")
        finish()
    }

    companion object {
        val MODIFY_TYPE_EXTRA = "MODIFY_TYPE_EXTRA"
        val MODIFY_AUTH_EXTRA = "MODIFY_AUTH_EXTRA"
    }
}

/*
 * Lets a user submit real-name verification: a name, an ID number and a phone number, plus
 * uploaded front and back ID card photos. Photos chosen in the picker come back through
 * onActivityResult, are compressed if over 200 KB, and are sent via the presenter. The URL
 * returned on upload success is stored in frontPicPath or backPicPath and shown in the matching
 * image view. Every text change, upload or delete re-runs isFormIncomplete to enable or disable
 * the next button. The button opens a confirm dialog whose OK calls verifyRealName, and
 * onSubmitSuccess posts an AuthEvent and closes the screen.
 */
package cn.ralvonia.hospital.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.event.AuthEvent
import cn.ralvonia.hospital.widget.OuthExampleDialog

import cn.ralvonia.hospital.widget.ConfirmWithTitleDialog
import com.ralvonia.ui.widget.CircularImageView
import com.ralvonia.ui.window.ShowProgressDialog

import app.core.common.util.ToastUtils
import app.hospital.common.ClickListenerBinder
import app.hospital.common.FileUtils
import app.hospital.common.LoadingText
import app.contract.LoginContract
import app.hospital.presenter.UploadPicPresenter
import com.alibaba.android.arouter.launcher.ARouter
import lib.common.image.ImageLoader
import lib.media.picker.ImagePickerInfo
import com.ralvonia.imagepicker.ImagePreviewInfo
import org.greenrobot.eventbus.EventBus

import android.widget.TextView
import android.widget.RelativeLayout
import android.widget.EditText

import java.io.File

/**
 * Acts as the UploadView that UploadPicPresenter reports back to, and as the single click handler
 * for every tappable view.
 */
class UploadIDCardActivity : BaseMVPActivity<LoginContract.Presenter>(), View.OnClickListener,
    LoginContract.UploadView {
    /**
     * Views are looked up lazily on first use; the !! throws if an id is missing from the inflated
     * layout.
     */
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val nextRL by lazy { findViewById<RelativeLayout>(R.id.nextRL)!! }
    private val nextTV by lazy { findViewById<TextView>(R.id.nextTV)!! }
    private val nameET by lazy { findViewById<EditText>(R.id.nameET)!! }
    private val idCardNumberET by lazy { findViewById<EditText>(R.id.idCardNumberET)!! }
    private val phoneET by lazy { findViewById<EditText>(R.id.phoneET)!! }
    private val idCardFrontIV by lazy { findViewById<CircularImageView>(R.id.idCardFrontIV)!! }
    private val frontWaterMarkIV by lazy { findViewById<ImageView>(R.id.frontWaterMarkIV)!! }
    private val frontDeleteIV by lazy { findViewById<ImageView>(R.id.frontDeleteIV)!! }
    private val idCardBackIV by lazy { findViewById<CircularImageView>(R.id.idCardBackIV)!! }
    private val backWaterMarkIV by lazy { findViewById<ImageView>(R.id.backWaterMarkIV)!! }
    private val backDeleteIV by lazy { findViewById<ImageView>(R.id.backDeleteIV)!! }

    companion object {
        /**
         * Passed to the picker so onActivityResult can tell which side of the card a returned
         * image is for.
         */
        const val FRONT_REQUEST_CODE = 123
        const val BACK_REQUEST_CODE = 124

        /**
         * Sent to the server as the upload type, and matched again in onUploadSuccess to route the
         * returned URL to the right side.
         */
        const val FRONT_PIC_TYPE = 2
        const val BACK_PIC_TYPE = 3

        /**
         * The only entry point shown; it needs no extras because all prefilled data comes from
         * appContext.
         */
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    UploadIDCardActivity::class.java
                )
            )
        }
    }

    /**
     * After a successful upload these hold the server URL, not the local file path. Null means no
     * picture, which keeps the form incomplete.
     */
    private var frontPicPath: String? = null
    private var backPicPath: String? = null

    /**
     * Set just before compressAndUpload, because submitPicture reads it when the possibly
     * asynchronous compression finishes.
     */
    private var picType: Int = 0

    override fun getLayoutId2() = R.layout.activity_upload_i_d_card

    override fun initData() {
        titleTV.text = "上传身份证"
        nextTV.setText(R.string.outh_examine)
        ClickListenerBinder.setOnClickListeners(
            arrayOf<View>(
                backRL,
                nextRL,
                idCardFrontIV,
                frontDeleteIV,
                idCardBackIV,
                backDeleteIV
            ),
            this
        )
        // The watcher is attached before setText, so the prefill already triggers validation. The
        // field is locked when appContext already has a name.
        nameET.apply {
            addTextChangedListener(textWatcher)
            setText(appContext.userName)
            isEnabled = TextUtils.isEmpty(appContext.userName)
        }

        idCardNumberET.addTextChangedListener(textWatcher)

        phoneET.apply {
            addTextChangedListener(textWatcher)
            setText(appContext.mobile)
            isEnabled = TextUtils.isEmpty(appContext.mobile)
        }

        // Sets the initial button state, for example disabled while the ID number and both photos
        // are still missing.
        updateNextButton()

    }

    /**
     * Guards again on completeness, since the dialog must not open with a missing field even if
     * the button state lags behind.
     */
    private fun showConfirmDialog() {
        if (isFormIncomplete())
            return
        object : ConfirmWithTitleDialog(
            this,
            "确认提交身份证信息吗？",
            "提交后，请耐心等待人工审核",
            "取消",
            "确定",
            false
        ) {

            /**
             * Sends the trimmed-of-nothing raw text of all three fields; the photos are not
             * re-sent because they were uploaded earlier.
             */
            override fun onOk(dialog: Dialog?) {
                dismiss()
                presenter?.verifyRealName(
                    idCardNumberET.text.toString(),
                    nameET.text.toString(),
                    phoneET.text.toString()
                )
            }
        }.show()
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.backRL -> {
                finish()
            }

            R.id.nextRL -> {
                showConfirmDialog()
            }

            R.id.idCardFrontIV -> {
                // With no picture yet, tapping shows the example dialog and then the picker. With
                // a picture, it previews the uploaded image instead.
                if (TextUtils.isEmpty(frontPicPath)) {
                    OuthExampleDialog(this).showIdentityCardFront(object : OuthExampleDialog.KnownListener {
                        override fun onKnown() {
                            // The picker result returns to onActivityResult tagged with
                            // FRONT_REQUEST_CODE.
                            ARouter.getInstance().build("/ImagePicker/Picker")
                                .withParcelable(
                                    "IMAGE_PICKER_INFO",
                                    ImagePickerInfo(
                                        1,
                                        null,
                                        ImagePickerInfo.Mode.SHOW_WINDOW
                                    )
                                )
                                .navigation(
                                    this@UploadIDCardActivity,
                                    FRONT_REQUEST_CODE
                                )
                        }

                    })
                } else {
                    // The preview shows the stored URL from onUploadSuccess, at index 0 of a
                    // one-item list.
                    ARouter.getInstance().build("/ImagePicker/Preview")
                        .withParcelable(
                            "IMAGE_PREVIEW_INFO",
                            ImagePreviewInfo(arrayListOf(frontPicPath!!), 0, null, 0)
                        )
                        .navigation(this@UploadIDCardActivity)

                }
            }

            R.id.idCardBackIV -> {

                if (TextUtils.isEmpty(backPicPath)) {
                    OuthExampleDialog(this).showIdentityCardBack(object : OuthExampleDialog.KnownListener {
                        override fun onKnown() {
                            ARouter.getInstance().build("/ImagePicker/Picker")
                                .withParcelable(
                                    "IMAGE_PICKER_INFO",
                                    ImagePickerInfo(
                                        1,
                                        null,
                                        ImagePickerInfo.Mode.SHOW_WINDOW
                                    )
                                )
                                .navigation(this@UploadIDCardActivity, BACK_REQUEST_CODE)
                        }

                    })
                } else {
                    ARouter.getInstance().build("/ImagePicker/Preview")
                        .withParcelable(
                            "IMAGE_PREVIEW_INFO",
                            ImagePreviewInfo(arrayListOf(backPicPath!!), 0, null, 0)
                        )
                        .navigation(this@UploadIDCardActivity)

                }

            }

            // Clearing the path hides the delete and watermark icons, empties the image and,
            // through updatePicView, disables the next button.
            R.id.frontDeleteIV -> {
                frontPicPath = null
                updatePicView(frontPicPath, frontDeleteIV, frontWaterMarkIV, idCardFrontIV)
            }

            R.id.backDeleteIV -> {
                backPicPath = null
                updatePicView(backPicPath, backDeleteIV, backWaterMarkIV, idCardBackIV)

            }
        }

    }

    /**
     * Checks fields in order and returns on the first empty one. A name containing only spaces
     * counts as filled, because TextUtils.isEmpty tests length only.
     */
    private fun isFormIncomplete(): Boolean {

        if (TextUtils.isEmpty(nameET.text.toString())) {
            return true
        }

        if (TextUtils.isEmpty(idCardNumberET.text.toString())) {
            return true
        }

        if (TextUtils.isEmpty(phoneET.text.toString())) {
            return true
        }

        if (TextUtils.isEmpty(frontPicPath)) {
            return true
        }

        if (TextUtils.isEmpty(backPicPath)) {
            return true
        }
        return false
    }

    /**
     * Only afterTextChanged does anything; each edit re-checks the form so the button tracks the
     * current input.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(e: Editable?) {
            updateNextButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * A null path is skipped silently. The user id and token come from appContext with every call.
     */
    private fun submitPicture(path: String?) {
        path?.let {
            presenter?.uploadPic(
                appContext.userId,
                    picType.toString(),
                appContext.token,
                path
            )
        }
    }

    /**
     * Handles results for both request codes. A cancelled pick, a missing extra or an empty
     * selection returns without changing anything.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK)
            return

        val pickerInfo: ImagePickerInfo? =
            data?.getParcelableExtra("IMAGE_PICKER_INFO")

        if (pickerInfo == null || pickerInfo.selectedPaths
                .isNullOrEmpty()
        )
            return

        // Only the first selected path is used, and an empty string is rejected just below.
        val selectPhotoPath = pickerInfo.selectedPaths[0] as String?

        if (TextUtils.isEmpty(selectPhotoPath))
            return

        // Request codes other than the two picker codes are ignored here.
        when (requestCode) {
            FRONT_REQUEST_CODE -> {
                picType = FRONT_PIC_TYPE
                compressAndUpload(selectPhotoPath)
            }

            BACK_REQUEST_CODE -> {
                picType = BACK_PIC_TYPE
                compressAndUpload(selectPhotoPath)
            }
        }

    }

    /**
     * Called by BaseMVPActivity to build the presenter that backs presenter?.uploadPic and
     * verifyRealName.
     */
    override fun createPresenter(): LoginContract.Presenter {
        return UploadPicPresenter(this)
    }

    /**
     * Shows the shared progress dialog with the presenter's message, passing the same timeout
     * argument used on every call.
     */
    override fun showLoading(msg: String?) {
        ShowProgressDialog.show(
            this,
            msg,
            LoadingText.getEmptyString(),
            false,
            30000
        )
    }

    /**
     * The next button stays clickable-looking only when all five inputs are present; otherwise its
     * text uses the lighter colour.
     */
    private fun updateNextButton() {
        val enabled: Boolean = !isFormIncomplete()
        nextRL.isEnabled = enabled
        nextTV.setTextColor(Color.parseColor(if (enabled) "#ffffff" else "#BDDBFF"))
    }

    /**
     * Visibility uses an emptiness check while loading uses a null check. Passing null clears the
     * image and hides both icons, and it ends by refreshing the button.
     */
    private fun updatePicView(
        path: String?,
        delete: ImageView,
        waterMark: ImageView,
        picView: CircularImageView
    ) {

        val visible = if (TextUtils.isEmpty(path)) View.GONE else View.VISIBLE
        delete.visibility = visible
        waterMark.visibility = visible

        if (path != null) {
            ImageLoader.with(this).load(path).into(picView)
        } else {
            picView.setImageDrawable(null)
        }

        updateNextButton()

    }

    /**
     * The posted AuthEvent(true) lets other subscribers learn that verification was submitted
     * before this screen finishes.
     */
    override fun onSubmitSuccess() {
        ToastUtils.show(this, "提交成功")
        EventBus.getDefault().post(AuthEvent(true))
        finish()
    }

    override fun onSubmitError(msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun onDataError(msg: String?) {
        ToastUtils.show(this, msg)
    }

    /**
     * The type argument picks the side. For example, type 3 stores the URL in backPicPath and
     * fills idCardBackIV, and unknown types are only toasted.
     */
    override fun onUploadSuccess(url: String?, type: Int) {
        ToastUtils.show(this, "上传成功")
        when (type) {
            FRONT_PIC_TYPE -> {
                frontPicPath = url
                updatePicView(url, frontDeleteIV, frontWaterMarkIV, idCardFrontIV)
            }

            BACK_PIC_TYPE -> {
                backPicPath = url
                updatePicView(url, backDeleteIV, backWaterMarkIV, idCardBackIV)
            }
        }
    }

    /**
     * 压缩并上传身份证图片
     * @param filePath 文件路径
     */
    private fun compressAndUpload(filePath: String?) {

        filePath?.let { file1 ->

            val file = File(file1)

            // Size in KB is compared with 200. A 307200-byte file gives 300 and is compressed
            // first, while 204800 bytes gives exactly 200 and is uploaded directly.
            if ((file.length()
                    .toDouble()) / 1024 > 200
            ) {
                // 1. 文件压缩
                val files = arrayListOf<File>(file)
                ShowProgressDialog.show(this, "图片压缩中", LoadingText.getEmptyString(), false, 20000)
                FileUtils.compressFiles(
                    files
                ) {
                    // The compression dialog is closed before the result is checked, so it is
                    // dismissed on both success and failure.
                    if (ShowProgressDialog.isShowing()) {
                        ShowProgressDialog.dismiss()
                    }
                    // A null or empty result counts as failure; otherwise the first compressed
                    // file's absolute path is uploaded.
                    it?.takeIf { it.isNotEmpty() }
                        ?.let {
                            // 2.. 呼叫服务器接口上传文件
                            val imgPath = it[0].absolutePath
                            submitPicture(imgPath)
                        } ?: run {
                        // Shown when compression produced nothing, and no upload is attempted.
                        ToastUtils.show(this@UploadIDCardActivity, "所选文件过大,请重新选择")
                    }
                }
            } else {
                // 2.. 呼叫服务器接口上传文件
                submitPicture(filePath)
            }
        }
    }
}

/*
 * Shows one invite-patient QR template, chosen by position from an InvitePatientQrcodeNew passed
 * in the fragment arguments, and wires its share, copy-link and settings actions. initData reads
 * the arguments into template, doctorInfo and templatePosition, and onViewCreated then binds the
 * template text and click handlers. SharePresenter is built with this fragment as its view, so the
 * InviteCodeView overrides here receive its results. Subclasses supply the code image through
 * onInviteCodeResult and call bindDoctorInfo when they want the doctor lines filled.
 */
package cn.ralvonia.hospital.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import app.contract.InviteCodeContract
import app.fragment.BasePresenterFragment
import app.hospital.common.EventTracker
import app.hospital.presenter.SharePresenter
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.InviteCodeBean
import cn.ralvonia.hospital.model.InvitePatientQrcodeNew
import cn.ralvonia.hospital.model.InviteQrDoctorInfo
import cn.ralvonia.hospital.model.InviteQrTemplate
import cn.ralvonia.hospital.widget.ConfirmDialog
import cn.ralvonia.hospital.widget.SendCodeConfirmDialog
import cn.ralvonia.live.window.LiveSharePopupWindow
import app.core.common.util.ToastUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

abstract class AbstractPatientQrListNewFragment : BasePresenterFragment<SharePresenter>(), InviteCodeContract.InviteCodeView {
    /**
     * Each view property calls requireView and findViewById on every read, so using any of them
     * before the view exists or after onDestroyView throws.
     */
    private val fl_root get() = requireView().findViewById<FrameLayout>(R.id.fl_root)!!
    private val qrHeaderRL get() = requireView().findViewById<RelativeLayout>(R.id.qrHeaderRL)!!
    private val qrTitleTv get() = requireView().findViewById<TextView>(R.id.qrTitleTv)!!
    private val qrSettingTv get() = requireView().findViewById<TextView>(R.id.qrSettingTv)!!
    private val desTV get() = requireView().findViewById<TextView>(R.id.desTV)!!
    private val inviteHospitalTV get() = requireView().findViewById<TextView>(R.id.inviteHospitalTV)!!
    private val inviteNameTV get() = requireView().findViewById<TextView>(R.id.inviteNameTV)!!
    private val titleHospitalTV get() = requireView().findViewById<TextView>(R.id.titleHospitalTV)!!
    private val sendCopyLinkTV get() = requireView().findViewById<TextView>(R.id.sendCopyLinkTV)!!
    private val shareTV get() = requireView().findViewById<TextView>(R.id.shareTV)!!

    /**
     * Stays null when the arguments carry no templates or the position is past the end of the
     * list.
     */
    public var template: InviteQrTemplate? = null
    public var doctorInfo: InviteQrDoctorInfo? = null
    private var confirmDialog: SendCodeConfirmDialog? = null
    /**
     * Picks both the template from the list and the header background.
     */
    private var templatePosition: Int = 0


    companion object {
        const val EXTRA_QR_INFO = "EXTRA_QR_INFO"
        const val EXTRA_QR_TEMPLATE_POSITION = "EXTRA_QR_TEMPLATE_POSITION"

    }

    override fun createPresenter(): SharePresenter {
        return SharePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qr_new
    }

    override fun initListener() {

    }

    private fun showSharePopup() {
        val shareContent = template?.invitePatientsQrCodeShareVO?.shareContent
        val shareTitle = template?.invitePatientsQrCodeShareVO?.shareTitle
        val shareUrl = template?.invitePatientsQrCodeShareVO?.shareUrl
        val shareDoctorHeadImg = template?.invitePatientsQrCodeShareVO?.shareDoctorHeadImg

        // The popup anchors on fl_root; null share fields from a missing template are passed
        // through as they are.
        LiveSharePopupWindow(hostActivity, shareContent, shareTitle, shareUrl, shareDoctorHeadImg).show(fl_root)
    }

    private fun getHeaderBackground(): Drawable? {
        // The three backgrounds cycle by position: 0, 3 and 6 get the push header, 1 and 4 the
        // invite header, and 2 and 5 the download header.
        return when (templatePosition % 3) {
            0 -> ContextCompat.getDrawable(hostActivity, R.drawable.shape_push_qr_header)
            1 -> ContextCompat.getDrawable(hostActivity, R.drawable.shape_invite_qr_header)
            else -> ContextCompat.getDrawable(hostActivity, R.drawable.shape_download_qr_header)
        }
    }

    fun isQrCodeTypeSix(): Boolean {
        return template != null && template!!.qrCodeType == 6
    }

    override fun showInviteCode(inviteCodeBean: InviteCodeBean) {
        onInviteCodeResult(inviteCodeBean)
    }

    /**
     * The invite code the presenter fetched; pages that show the code image override this.
     */
    open fun onInviteCodeResult(inviteCodeBean: InviteCodeBean) {
    }

    override fun showShareLink(link: String) {
        // If the service is not a ClipboardManager, nothing is copied but the confirmation toast
        // still shows.
        val clipboard = hostActivity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText("Label", link)
        clipboard?.setPrimaryClip(clip)
        ToastUtils.show(hostActivity, "已复制至剪贴板")
    }

    @SuppressLint("SetTextI18n")
    fun bindDoctorInfo() {
        // Returns early with no doctor info, leaving the three text views exactly as the layout
        // set them.
        if (doctorInfo == null) {
            return
        }
        val inviteQrDoctorInfo = doctorInfo
        inviteHospitalTV.text = inviteQrDoctorInfo!!.realName ?: ""
        inviteHospitalTV.visibility = if (TextUtils.isEmpty(inviteQrDoctorInfo.realName)) View.GONE else View.VISIBLE
        // Department and title are joined by three spaces; the line hides only when both are
        // empty, so an empty department with a set title still shows the leading spaces.
        inviteNameTV.text = (inviteQrDoctorInfo.departmentName ?: "") + "   " + (inviteQrDoctorInfo.doctorTitle ?: "")
        inviteNameTV.visibility = if (TextUtils.isEmpty(inviteQrDoctorInfo.departmentName) && TextUtils.isEmpty(inviteQrDoctorInfo.doctorTitle))
            View.GONE else View.VISIBLE
        titleHospitalTV.text = inviteQrDoctorInfo.hospitalName ?: ""
        titleHospitalTV.visibility = if (!TextUtils.isEmpty(inviteQrDoctorInfo.hospitalName)) View.VISIBLE else View.GONE
    }

    override fun showErrorMessage(msg: String?) {
        // Empty or null messages are dropped silently; showWarning follows the same rule.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        ToastUtils.show(hostActivity, msg)
    }

    override fun showInfoMessage(msg: String?) {

    }

    override fun showWarning(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        ToastUtils.show(hostActivity, msg)
    }

    override fun initData() {
        super.initData()
        val args = arguments
        val qrInfo = args?.getSerializable(EXTRA_QR_INFO)
        val invitePatientQrcodeNew = qrInfo as? InvitePatientQrcodeNew
        // A missing bundle falls back to position 0.
        templatePosition = args?.getInt(EXTRA_QR_TEMPLATE_POSITION) ?: 0
        doctorInfo = invitePatientQrcodeNew?.doctorInfo
        // Example: with 3 templates, position 3 returns here and leaves template null; position 2
        // selects the last template.
        if (invitePatientQrcodeNew?.templates.isNullOrEmpty() ||
            templatePosition >= (invitePatientQrcodeNew?.templates?.size ?: 0)
        ) {
            return
        }
        template = invitePatientQrcodeNew?.templates?.get(templatePosition)
    }

    override fun showPrescriptionOptions(prescriptionConfirm: Boolean, isCanAddDrug: Boolean) {
        // Dismisses any dialog still open so that only one confirm dialog is ever shown at once.
        if (confirmDialog != null) {
            confirmDialog!!.dismiss()
        }
        confirmDialog = SendCodeConfirmDialog(hostActivity, prescriptionConfirm, isCanAddDrug)
        confirmDialog!!.show()
    }

    fun callPhone(phone: String) {
        object : ConfirmDialog(hostActivity, "是否要拨打：" + phone + " ？", "取消", "呼叫") {
            override fun onOk(dialog: Dialog) {
                dialog.dismiss()
                // ACTION_DIAL only opens the dialer with the number filled in, and only after the
                // user confirms in the dialog.
                mContext.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }
        }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after initData in the fragment flow, so template and templatePosition are already
        // set here.
        qrHeaderRL?.background = getHeaderBackground()
        val qrTemplate = template

        qrTemplate?.let {
            qrTitleTv.text = it!!.showName
            // Any nonzero setUpButtonIsShow shows the settings button; with no template, its
            // layout visibility is kept.
            qrSettingTv.visibility = if (it.setUpButtonIsShow != 0) View.VISIBLE else View.GONE
            desTV.text = it.synopsis
        }

        qrSettingTv?.setOnClickListener {
            // Tracks the click before asking the presenter for the invite code.
            EventTracker.trackInvitePatientsClick("set_a", "设置")
            presenter.shareInviteCode(hostActivity)
        }
        sendCopyLinkTV?.setOnClickListener {
            // The URL is read at click time and may be null when there is no template or share
            // data.
            val shareUrl = template?.invitePatientsQrCodeShareVO?.shareUrl
            presenter.shareLink(hostActivity, shareUrl)
        }
        shareTV?.setOnClickListener {
            showSharePopup()
        }

    }
}

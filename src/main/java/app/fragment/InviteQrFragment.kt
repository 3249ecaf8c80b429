/*
 * Shows a patient-invite QR code and switches between two layouts. One is the normal view with the
 * code, logo and share row. The other is a status panel for a failed load or an invalid code, with
 * a retry action. onViewCreated chooses between them from the template's QR URL. For the type-six
 * path, loadQrImage's listener sends success to refreshQrView and failure to showQrStatus(true).
 * The other path loads without a listener and refreshes at once. The retry text calls
 * presenter.savePoster, and onInviteCodeResult feeds a new image path back into loadQrImage. Every
 * view lookup uses requireView, so these methods must run while the view exists.
 */
package app.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.fragment.AbstractPatientQrListNewFragment
import cn.ralvonia.hospital.model.InviteCodeBean
import cn.ralvonia.hospital.model.PhoneDirectory

import cn.ralvonia.hospital.network.extra.ConstantApi
import app.hospital.common.SpanUtils
import app.core.doctor.util.image.loadImage
import app.clinic.config.util.loadImageCenterCrop
import app.clinic.config.util.loadImageCenterCropWithListener

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory
import com.app.image.ImageLoadListener

class InviteQrFragment : AbstractPatientQrListNewFragment() {


    /**
     * Uses a default placeholder and the invite_qr fallback image. Both listener callbacks return
     * false after switching the layout.
     */
    private fun loadQrImage(url: String?) {
        val qrCodeImageView = requireView().findViewById<ImageView>(R.id.codeIV)
        qrCodeImageView.loadImageCenterCropWithListener(url, R.mipmap.img_invite_patient_default, R.mipmap.invite_qr,
            object : ImageLoadListener<Drawable?> {
                override fun onLoadFailed(): Boolean {
                    // A failed load shows the status panel in load-fail mode, which keeps the scan
                    // hint as the label.
                    showQrStatus(true)
                    return false
                }

                override fun onResourceReady(resource: Drawable?): Boolean {
                    // A successful load restores the normal layout, which also hides any status
                    // panel shown earlier.
                    refreshQrView()
                    return false
                }
            })
    }

    /**
     * The logo and share row follow template, and with no template they keep their current
     * visibility. The status panel is always hidden and the label is reset to the scan hint.
     */
    private fun refreshQrView() {
        template?.let { template ->
            template.logoImageUrl?.let {
                // The let skips a null logo URL and this check also skips an empty one, so only a
                // real URL is loaded.
                if (!TextUtils.isEmpty(template.logoImageUrl)) {
                    val logoImageView = requireView().findViewById<ImageView>(R.id.inviteCodeLogoIV)
                    logoImageView.loadImageCenterCrop(template.logoImageUrl)
                }
            }
            val logoImageView = requireView().findViewById<ImageView>(R.id.inviteCodeLogoIV)
            // Visibility is set whether or not a load happened, so an empty logo URL hides the
            // logo.
            logoImageView.visibility = if (TextUtils.isEmpty(template.logoImageUrl)) View.GONE else View.VISIBLE
            val shareLayout = requireView().findViewById<LinearLayout>(R.id.ll_share)
            // The share row is shown only when the template carries share data.
            shareLayout.visibility = if (template.invitePatientsQrCodeShareVO == null) View.GONE else View.VISIBLE
        }
        val authLayout = requireView().findViewById<LinearLayout>(R.id.authStatusLL)
        authLayout.visibility = View.GONE
        val labelTV = requireView().findViewById<TextView>(R.id.labelTV)

        labelTV.text = resources.getString(R.string.wechat_sweep)
    }

    /**
     * By default the code is treated as invalid. Pass true for a failed image load.
     */
    private fun showQrStatus(loadFail: Boolean = false) {
        val authLayout = requireView().findViewById<LinearLayout>(R.id.authStatusLL)
        authLayout.visibility = View.VISIBLE
        val logoImageView = requireView().findViewById<ImageView>(R.id.inviteCodeLogoIV)
        // The logo and share row are hidden in both modes, because they belong only to a shown
        // code.
        logoImageView.visibility = View.GONE

        val shareLayout = requireView().findViewById<LinearLayout>(R.id.ll_share)
        shareLayout.visibility = View.GONE
        val authGeneratedTV = requireView().findViewById<TextView>(R.id.auth_generated)
        authGeneratedTV.text =
            resources.getString(if (loadFail) R.string.invite_qr_load_fail else R.string.invite_qr_invalid)
        val gotoAuthTV = requireView().findViewById<TextView>(R.id.tv_goto_auth)
        gotoAuthTV.text = resources.getString(R.string.invite_qr_retry)
        if (loadFail) {
            val labelTV = requireView().findViewById<TextView>(R.id.labelTV)
            labelTV.text = resources.getString(R.string.wechat_sweep)
        } else {
            // For an invalid code, the static invite_qr image replaces the code, and the label
            // becomes a description with a clickable customer-service number.
            val qrCodeImageView = requireView().findViewById<ImageView>(R.id.codeIV)
            qrCodeImageView.setImageResource(R.mipmap.invite_qr)
            val phoneDirectory: PhoneDirectory? =
                RemoteConstantFactory.getInstance().getService(ConstantApi::class.java).phoneDirectory
            // With no phone directory or number, the label is the description alone.
            val originContent = resources.getString(R.string.invite_qr_invalid_des) + (phoneDirectory?.customerService ?: "")

            val ss = SpanUtils.applyClickSpan(
                SpannableString(originContent),
                originContent,
                phoneDirectory?.customerService,
                "#5AA5FF",
                object : SpanUtils.OnSpanClickListener {
                    override fun onSpanClick() {
                        // Calls callPhone with the configured number, or with "" if there is none.
                        val customerServicePhone: String = phoneDirectory?.customerService ?: ""
                        callPhone(customerServicePhone)
                    }
                })
            val labelTV = requireView().findViewById<TextView>(R.id.labelTV)
            labelTV.text = ss
            // Without LinkMovementMethod the click span would not react to taps.
            labelTV.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Only imagePath drives the reload. The template's logo URL is overwritten only when the
     * result's logourl is non-empty.
     */
    override fun onInviteCodeResult(inviteCodeBean: InviteCodeBean) {
        if (!TextUtils.isEmpty(inviteCodeBean.logourl)) {
            template?.logoImageUrl = inviteCodeBean.logourl
        }
        loadQrImage(inviteCodeBean.imagePath)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Doctor info is bound only for QR code type six.
        if (isQrCodeTypeSix()) {
            bindDoctorInfo()
        }
        // Shows the code container and label and hides the no-image text before either layout is
        // chosen.
        val codeRL = requireView().findViewById<FrameLayout>(R.id.codeRL)
        codeRL.visibility = View.VISIBLE
        val labelTV = requireView().findViewById<TextView>(R.id.labelTV)
        labelTV.visibility = View.VISIBLE
        val noQrImageTV = requireView().findViewById<TextView>(R.id.noQrImageTV)
        noQrImageTV.visibility = View.GONE

        // A null template or an empty QR URL goes straight to the invalid status.
        if (TextUtils.isEmpty(template?.qrCodeImageUrl)) {
            showQrStatus()
        } else {
            if (isQrCodeTypeSix()) {
                loadQrImage(template?.qrCodeImageUrl)
            } else {
                // No listener is attached here, so refreshQrView runs at once, whatever the
                // outcome of the image load.
                val qrCodeImageView = requireView().findViewById<ImageView>(R.id.codeIV)
                qrCodeImageView.loadImage(template?.qrCodeImageUrl, R.mipmap.img_invite_patient_default)

                refreshQrView()
            }
        }


        val tvGotoAuth = requireView().findViewById<TextView>(R.id.tv_goto_auth)
        tvGotoAuth?.setOnClickListener {
            // The retry text asks the presenter to save the poster with mActivity and type 6.
            presenter.savePoster(mActivity, 6)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

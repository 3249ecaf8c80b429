/*
 * Pairs a presenter that shares an invite code or link and saves a poster with a view. Each
 * presenter call works from an Activity it is given. The view shows the code, the link, the
 * prescription options and nullable messages.
 */
package app.contract

import android.app.Activity
import cn.ralvonia.hospital.model.InviteCodeBean
import com.ralvonia.mvp.presenter.BasePresenter

interface InviteCodeContract {
    interface InviteCodePresenter : BasePresenter {
        fun shareInviteCode(mActivity: Activity)
        /**
         * longUrl is nullable, so an implementation must cope with a missing link.
         */
        fun shareLink(mActivity: Activity, longUrl: String?)
        fun savePoster(mActivity: Activity, picType: Int)
    }

    interface InviteCodeView {
        fun showInviteCode(inviteCodeBean: InviteCodeBean)
        fun showErrorMessage(msg: String?)
        fun showInfoMessage(msg: String?)
        fun showShareLink(link: String)
        fun showPrescriptionOptions(prescriptionConfirm: Boolean, isCanAddDrug: Boolean)
        fun showWarning(msg: String?)
    }
}

/*
 * Pairs a presenter that loads a patient-invite QR code for a nullable doctor id with a
 * LoadingView that shows the code or an error.
 */
package app.contract

import app.callback.LoadingView
import cn.ralvonia.hospital.model.InvitePatientQrcodeNew
import com.ralvonia.mvp.presenter.BasePresenter

interface InvitePatientContract {
    interface InvitePatientPresenter : BasePresenter {
        fun loadQrcode(doctorId: String?)
    }

    interface InvitePatientView : LoadingView {
        fun showQrcode(data: InvitePatientQrcodeNew)
        fun showQrcodeError(msg: String?)
    }
}

/*
 * Requests a patient invitation QR code for a doctor and reports the result to the view. The
 * presenter is itself the RequestListener passed to DoctorApi, so replies come back through its
 * onError and onSuccess.
 */
package app.hospital.presenter

import android.text.TextUtils
import app.clinic.UserSession
import app.api.doctor.ApiEndpoint
import app.api.doctor.ApiException
import app.api.doctor.DoctorApi
import app.api.doctor.RequestListener
import app.contract.InvitePatientContract
import cn.ralvonia.hospital.model.InvitePatientQrcodeNew

class InvitePatientQrcodePresenter(val view: InvitePatientContract.InvitePatientView) : InvitePatientContract.InvitePatientPresenter, RequestListener {

    override fun onError(e: ApiException?, tag: Any?, action: ApiEndpoint?) {
        view.showQrcodeError(e?.message)
    }

    override fun onSuccess(response: Any?, tag: Any?, action: ApiEndpoint?) {
        view.run {
            // A reply of any other type, null included, is treated as no data.
            if (response is InvitePatientQrcodeNew) {
                showQrcode(response)
            } else {
                loadEmpty("暂时没有数据，请稍后再试", 0)
            }
        }
    }

    override fun detach() {

    }

    override fun loadQrcode(doctorId: String?) {
        // A null or empty id reports an error with an empty message and skips both startLoading
        // and the request.
        if (TextUtils.isEmpty(doctorId)) {
            view.showQrcodeError("")
            return
        }
        view.startLoading()
        val connectType: Int
        // The checks run in order: userType 1 gives 2 even for a hospital user, then a hospital
        // user gives 0, and anyone else gets 1.
        if (UserSession.getSession().userType == 1) {
            connectType = 2
        } else if (UserSession.getSession().isHospitalUser) {
            connectType = 0
        } else {
            connectType = 1
        }
        DoctorApi.getInvestPatientQrCodeNew(doctorId, connectType, this)
    }
}

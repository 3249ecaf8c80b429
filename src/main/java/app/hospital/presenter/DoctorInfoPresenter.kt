/*
 * Loads a doctor's introduction, status and profile through DoctorApi listener callbacks, and
 * passes each result or error to the intro view. The status and profile requests use the doctorId
 * read from the current Session at the moment of the call. A successful profile load is also
 * written back onto that Session. Only status loads with isAll set open a progress dialog, and
 * dismissLoading closes it directly. No requests are tracked, so onDestroy does nothing.
 */
package app.hospital.presenter

import android.content.Context
import cn.ralvonia.hospital.Session
import app.api.doctor.ApiEndpoint
import app.api.doctor.ApiException
import app.api.doctor.DoctorApi
import app.api.doctor.RequestListener
import app.contract.DoctorIntroContract
import cn.ralvonia.hospital.model.DoctorInfo
import cn.ralvonia.hospital.model.DoctorStatus
import cn.ralvonia.hospital.model.GetIntroduceResult
import com.ralvonia.ui.window.ShowProgressDialog

class DoctorInfoPresenter(val view: DoctorIntroContract.DoctorIntroView) : DoctorIntroContract.DoctorIntroPresenter {

    override fun onDestroy() {
    }

    override fun loadIntroduce() {
        DoctorApi.getIntroduceUser(object : RequestListener {
            override fun onError(e: ApiException?, tag: Any?, api: ApiEndpoint?) {
                view.showWarning(e?.message)
            }

            override fun onSuccess(res: Any?, tag: Any?, api: ApiEndpoint?) {
                // Any result that is not a GetIntroduceResult, including null, is shown as a
                // warning with an empty message.
                if (res is GetIntroduceResult) {
                    view.showIntroduce(res)
                } else {
                    view.showWarning("")
                }
            }
        })
    }

    override fun loadDoctorStatus(context: Context, isAll: Boolean) {
        // Each callback below repeats the isAll check, so a call with isAll false never opens or
        // dismisses the shared progress dialog.
        if (isAll) ShowProgressDialog.showProgress(context, "", "")
        val doctorId = Session.getSession().doctorId
        DoctorApi.getDoctorStatus(doctorId, object : RequestListener {
            override fun onError(e: ApiException?, tag: Any?, api: ApiEndpoint?) {
                if (isAll) ShowProgressDialog.dismissProgress()
                view.showMessage(e?.message)
            }

            override fun onSuccess(res: Any?, tag: Any?, api: ApiEndpoint?) {
                if (isAll) ShowProgressDialog.dismissProgress()
                // A null or non-DoctorStatus result is dropped without any message to the view,
                // although the dialog has already been dismissed.
                if (res is DoctorStatus) {
                    view.showDoctorStatus(res)
                }
            }

        })

    }

    override fun dismissLoading() {
        ShowProgressDialog.dismissProgress()
    }

    override fun checkLogin() {
        val myDoctorId = Session.getSession().doctorId
        DoctorApi.getDoctorInfo(myDoctorId, object : RequestListener {
            override fun onError(e: ApiException?, tag: Any?, api: ApiEndpoint?) {
                view.showDoctorInfoError(e?.message)
            }

            override fun onSuccess(res: Any?, tag: Any?, api: ApiEndpoint?) {
                if (res is DoctorInfo) {
                    // The profile is stored on the shared Session before it is shown, so later
                    // reads of the session's doctorInfo return this result.
                    Session.getSession().doctorInfo = res
                    view.showDoctorInfo(res)

                } else {
                    // An unexpected or null result type is reported through the same error path as
                    // a failed request, with an empty message.
                    view.showDoctorInfoError("")
                }
            }
        })
    }
}

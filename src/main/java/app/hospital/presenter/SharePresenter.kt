/*
 * Drives the invite-code sharing screen with two request styles. shareInviteCode and savePoster
 * show a progress dialog and call HospitalApi with this presenter as RequestListener; onSuccess
 * and onError dismiss the dialog and branch on the ApiEndpoint. shareLink instead subscribes to a
 * short-URL request, keeping the subscription in a composite that onDestroy clears.
 */
package app.hospital.presenter

import android.app.Activity
import android.text.TextUtils
import app.api.doctor.ApiEndpoint
import app.api.doctor.ApiException
import app.api.doctor.DoctorApi as HospitalApi
import app.api.doctor.RequestListener
import app.clinic.request.api.ApiFactory
import app.hospital.common.LoadingText
import app.contract.InviteCodeContract.InviteCodePresenter
import app.contract.InviteCodeContract.InviteCodeView
import cn.ralvonia.hospital.model.DoctorSwitch
import cn.ralvonia.hospital.model.InviteCodeBean
import cn.ralvonia.hospital.model.ShortUrlInfo
import com.ralvonia.ui.window.ShowProgressDialog
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import rx.subscriptions.CompositeSubscription

class SharePresenter(val view: InviteCodeView) : InviteCodePresenter, RequestListener {
    private val subscriptions = CompositeSubscription()


    override fun onDestroy() {
        // clear, unlike unsubscribe, leaves the composite usable for later shareLink calls.
        subscriptions.clear()
    }

    override fun shareInviteCode(mActivity: Activity) {
        ShowProgressDialog.show(mActivity, LoadingText.getLoadingTitle(), null)
        // Requests the two switch types that onSuccess reads for FIND_DOCTOR_SWITCH_USER.
        HospitalApi.getDoctorSwitch("5,14", this)
    }

    override fun onError(errorMessage: ApiException?, tag: Any?, action: ApiEndpoint?) {
        // Every failure only closes the dialog; no endpoint reports anything to the view.
        if (ShowProgressDialog.isShowing()) ShowProgressDialog.dismiss()
        when (action) {
            ApiEndpoint.REFRESHQRCODE_USER -> {

            }
            else -> {
            }
        }
    }

    override fun onSuccess(response: Any?, tag: Any?, action: ApiEndpoint?) {
        if (ShowProgressDialog.isShowing()) ShowProgressDialog.dismiss()
        when (action) {
            ApiEndpoint.FIND_DOCTOR_SWITCH_USER -> {
                // Types missing from the list stay false, and for a repeated type the last entry
                // wins. Example: [(5, true), (14, false)] gives showPrescriptionOptions(true,
                // false). An empty list calls nothing.
                if (response != null && response is java.util.ArrayList<*> && response.size > 0) {
                    var couselorSwitchStatus = false
                    var sprSwitchStatus = false
                    for (ds in (response as ArrayList<DoctorSwitch>)) {
                        when(ds.switchType) {
                            5 -> {
                                couselorSwitchStatus = ds.isSwitchStatus
                            }
                            14 -> {
                                sprSwitchStatus = ds.isSwitchStatus
                            }
                        }
                    }
                    view.showPrescriptionOptions(couselorSwitchStatus, sprSwitchStatus)
                }
            }
            ApiEndpoint.REFRESHQRCODE_USER -> {
                if (response != null && response is InviteCodeBean) {
                    view.showInviteCode(response)
                }
            }
            else -> {
            }
        }
    }


    override fun shareLink(mActivity: Activity, longUrl: String?) {
        // Null or empty URLs return before any dialog is shown.
        if (TextUtils.isEmpty(longUrl)) {
            return
        }

        val subUrls = ArrayList<String>()
        longUrl?.let { subUrls.add(it) }
        val param = HashMap<String, Any?>()
        // The single long URL is sent as a one-element list under longUrlList.
        param.put("longUrlList", subUrls)
        ShowProgressDialog.show(
                mActivity,
                LoadingText.getLoadingTitle(),
                LoadingText.getEmptyString()
        )
        val subscription =
                ApiFactory.getUserApi()
                        .shortUrl(param)
                        .map(ResponseMapper::pretreat)
                        .subscribe(object : RequestCallback<List<ShortUrlInfo>>() {

                            override fun onCompleted() {
                                if (ShowProgressDialog.isShowing()) ShowProgressDialog.dismiss()
                            }

                            override fun onNext(shortUrlInfos: List<ShortUrlInfo>?) {
                                // Only the first result is used, and only if its shortUrl is
                                // non-empty.
                                if (shortUrlInfos != null && shortUrlInfos.isNotEmpty()) {
                                    if (!TextUtils.isEmpty(shortUrlInfos[0].shortUrl)) {
                                        view.showShareLink(shortUrlInfos[0].shortUrl)
                                    }
                                }
                            }

                        })
        subscriptions.add(subscription)
    }

    override fun savePoster(mActivity: Activity, picType: Int) {
        ShowProgressDialog.show(mActivity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString())
        // The result comes back through onSuccess as REFRESHQRCODE_USER and reaches
        // showInviteCode.
        HospitalApi.refreshQrCode(picType, this)
    }
}

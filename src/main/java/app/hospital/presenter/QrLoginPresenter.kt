/*
 * Drives a QR code login from a scanned url. openUrl submits the url and, on success, hands the
 * returned login data to the view with the url attached. onLoginSuccess later parses a login id
 * from that url and cancels the pending login, and cancelLogin logs out the session user. All
 * three add their subscriptions to one CompositeSubscription that detach cancels. Replies are
 * judged by the string code in msg, and problems surface through the view's error dialog or typed
 * message.
 */
package app.hospital.presenter

import android.text.TextUtils
import app.clinic.UserSession
import app.clinic.request.api.ApiFactory
import app.clinic.request.api.ErrorAction
import app.contract.QrLoginContract
import cn.ralvonia.hospital.model.QrLoginInfo
import com.ralvonia.rx.RxProgress
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class QrLoginPresenter(val view: QrLoginContract.QrLoginView) : QrLoginContract.QrLoginPresenter {
    private val subscriptions = CompositeSubscription()
    /**
     * Takes the login id from the scanned url's "&" separated parameters and sends it to
     * cancelLogin.
     */
    override fun onLoginSuccess(mData: QrLoginInfo.DataBean, isSilent: Boolean) {
        val url = mData.url
        // A url without any '&' cannot carry the id, so it goes straight to an error dialog with
        // an empty message.
        if (!TextUtils.isEmpty(url) && url!!.contains("&")) {
            val strings = url.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var loginId = ""
            // The last segment holding "id=" but not "deviceUuid=" wins: for example,
            // "x?a=1&id=42&deviceUuid=9" splits into three segments and yields 42.
            for (value in strings) {
                if (value.contains("id=") && !value.contains("deviceUuid=")) {
                    val splits = value.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (splits.size > 1) {
                        loginId = splits[1]
                    }
                }
            }
            if (!TextUtils.isEmpty(loginId)) {
                subscriptions.add(ApiFactory.getQrLoginApi().cancelLogin(loginId)
                        .compose { observable -> if (!isSilent) observable.compose(RxProgress.bindNonCancelable()) else observable }
                        .subscribe(object : Action1<QrLoginInfo> {
                            override fun call(qrLoginInfo: QrLoginInfo) {
                                if (qrLoginInfo.msg?.code == "10000") {
                                    // 已经取消了二维码登录
                                    view.showErrorDialog("您已取消登录", isSilent)
                                } else {
                                    view.showErrorDialog(qrLoginInfo.msg?.info, isSilent)
                                }
                            }
                        }, object : ErrorAction<Throwable>() {
                            override fun showError(errMsg: String?) {
                                view.showErrorDialog(errMsg, isSilent)
                            }
                        }
                        ))
            } else {
                // A url with '&' but no usable id is reported through showTypedMessage with type 2
                // instead of a dialog.
                view.showTypedMessage(2, "")
            }
        } else {
            view.showErrorDialog("", isSilent)
        }
    }


    override fun detach() {
        subscriptions.unsubscribe()
    }

    override fun cancelLogin() {
        val params = HashMap<String, Any>()
        // Logs out the current session user with logoutType 3. A reply code of "0" is the only one
        // that reaches onLoginScanned, and any other code shows its info.
        params["logoutType"] = 3
        params["userId"] = UserSession.getSession().userId
        subscriptions.add(ApiFactory.getQrLoginApi().logout(params)
                .compose { it.compose(RxProgress.bindNonCancelable()) }
                .subscribe(object : Action1<QrLoginInfo> {
                    override fun call(qrLoginInfo: QrLoginInfo) {
                        if (qrLoginInfo.msg?.code == "0") {
                            view.onLoginScanned()
                        } else {
                            view.showErrorDialog(qrLoginInfo.msg?.info, false)
                        }
                    }
                }, object : ErrorAction<Throwable>() {
                    override fun showError(errMsg: String?) {
                        view.showErrorDialog(errMsg, false)
                    }
                }
                ))
    }

    override fun openUrl(url: String, type: Int) {
        val params = HashMap<String, Any>()
        params["url"] = url
        params["type"] = type

        subscriptions.add(ApiFactory.getQrLoginApi().qrCodeLogin(params)
                .compose { it.compose(RxProgress.bindNonCancelable()) }
                .map {
                    if (it.msg?.code == "10000") {
                        return@map it.data
                    } else {
                        if (!TextUtils.isEmpty(it.msg?.info)) {
                            view.showTypedMessage(type, it.msg?.info!!)
                        }
                    }
                    return@map null
                }
                .subscribe(object : Action1<QrLoginInfo.DataBean?> {
                    override fun call(dataBean: QrLoginInfo.DataBean?) {
                        if (dataBean != null) {
                            // The scanned url is stored on the bean so that a later onLoginSuccess
                            // call with this bean can pull the login id out of it.
                            dataBean.url = url
                            view.showLoginData(type, dataBean)
                        }
                    }
                }, object : ErrorAction<Throwable>() {
                    override fun showError(errMsg: String?) {
                        view.showErrorDialog(errMsg, false)
                    }
                }
                ))
    }
}

/*
 * Drives QR-code login for a view: qrLogin sends the scanned url and a type to the server,
 * cancelLogin pulls an id out of that url to cancel the login, and qrLoginOut logs the current
 * user out. Every request's subscription goes into one shared CompositeSubscription. Results and
 * errors reach the view only through its callbacks, such as qrLoginSuccess, qrLoginFail and
 * showToast. The url that qrLogin stores on the returned data is the one cancelLogin later reads,
 * so cancelLogin depends on data from a successful qrLogin.
 */
package cn.ralvonia.hospital.presenter

import android.text.TextUtils

import cn.ralvonia.hospital.Session
import cn.ralvonia.hospital.contract.QrLoginContract
import cn.ralvonia.hospital.model.QrLoginInfo
import cn.ralvonia.hospital.network.extra.ErrorAction
import cn.ralvonia.hospital.network.extra.ExtraApiClient

import com.ralvonia.rx.RxProgress

import rx.Observable
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * 扫码登录Presenter
 */
class QrLoginPresenter(view: QrLoginContract.IView) : QrLoginContract.IPresenter {
    /**
     * Holds each request subscription so that onUnSubscribe can end them together; in RxJava 1,
     * once this is unsubscribed, anything added to it later is unsubscribed at once.
     */
    private val subscriptions = CompositeSubscription()
    
    
    private val view: QrLoginContract.IView

    /**
     * Returns the same view as the private field.
     */
    val iView: QrLoginContract.IView
        get() = view

    init {
        this.view = view
    }

    override fun qrLogin(url: String, type: Int) {
        val map = HashMap<String, Any>()
        map["url"] = url
        map["type"] = type
        // The map passes the data on only when msg.code is "10000". Any other code yields null,
        // and qrLoginFail is called only when msg.info is non-empty, so a failure with empty info
        // shows nothing.
        subscriptions.add(ExtraApiClient.getQrLoginApi().qrLogin(map)
                .compose { observable -> observable.compose(RxProgress.bindDisableCancel()) }
                .map { qrLoginInfo: QrLoginInfo ->
                    if (qrLoginInfo.msg?.code == "10000") {
                        return@map  qrLoginInfo.data
                    } else {
                        if (!TextUtils.isEmpty(qrLoginInfo.msg?.info)) {
                            view.qrLoginFail(type, qrLoginInfo.msg!!.info!!)
                        }
                    }
                    return@map null
                }
                .subscribe(Action1<QrLoginInfo.DataBean?> { dataBean: QrLoginInfo.DataBean? ->
                    if (dataBean != null) {
                        // Keeps the scanned url on the result because cancelLogin reads the id
                        // back out of it.
                        dataBean.url = url
                        iView.qrLoginSuccess(type, dataBean)
                    }
                }, object : ErrorAction<Throwable?>() {
                    override fun errorMsg(errMsg: String?) {
                        view.showToast(errMsg, false)
                    }
                }))
    }

    override fun cancelLogin(mData: QrLoginInfo.DataBean, cancelable: Boolean) {
        val url = mData.url
        if (!TextUtils.isEmpty(url)) {
            // A url without "&" gets the same handling as an empty one: it falls through to the
            // toast below with an empty message.
            if (url!!.contains("&")) {
                val split = url.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var id = ""
                for (str in split) {
                    // The text "deviceUuid=" itself contains "id=", so it is excluded. For
                    // example, "x?id=42&deviceUuid=9" splits into "x?id=42" and "deviceUuid=9".
                    // Only the first piece matches, and splitting it on "=" gives "42". If several
                    // pieces match, the last one wins.
                    if (str.contains("id=") && !str.contains("deviceUuid=")) {
                        val split1 = str.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (split1.size > 1) {
                            id = split1[1]
                        }
                    }
                }
                if (!TextUtils.isEmpty(id)) {
                    subscriptions.add(ExtraApiClient.getQrLoginApi().qrCancelLogin(id)
                            .compose { observable: Observable<QrLoginInfo> ->
                                if (!cancelable) {
                                    observable.compose(RxProgress.bindDisableCancel())
                                } else {
                                    observable
                                }
                            }
                            .subscribe(Action1<QrLoginInfo> { qrLoginInfo: QrLoginInfo ->
                                if (qrLoginInfo.msg?.code == "10000") {
                                    view.showToast("您已取消登录", cancelable)
                                } else {
                                    view.showToast(qrLoginInfo.msg?.info, cancelable)
                                }
                            }, object : ErrorAction<Throwable?>() {
                                override fun errorMsg(errMsg: String?) {
                                    view.showToast(errMsg, cancelable)
                                }
                            }))
                } else {
                    // When no id is found, this is reported as a login failure with type 2 and an
                    // empty message.
                    view.qrLoginFail(2, "")
                }
                return
            }
        }
        view.showToast("", cancelable)
    }

    override fun qrLoginOut() {
        val map = HashMap<String, Any>()
        // Logout counts as successful on code "0", unlike the "10000" that the login calls check.
        map["logoutType"] = 3
        map["userId"] = Session.getUserId()
        subscriptions.add(ExtraApiClient.getQrLoginApi().qrLoginOut(map)
                .compose { observable -> observable.compose(RxProgress.bindDisableCancel()) }
                .subscribe(Action1<QrLoginInfo> { qrLoginInfo ->
                    if (qrLoginInfo.msg?.code == "0") {
                        view.qrLoginOutSuccess()
                    } else {
                        view.showToast(qrLoginInfo.msg?.info, false)
                    }
                }, object : ErrorAction<Throwable?>() {
                    override fun errorMsg(errMsg: String?) {
                        view.showToast(errMsg, false)
                    }
                }))
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}

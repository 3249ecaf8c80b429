/*
 * Runs the network requests behind a view: QR-code login and logout, a check of the user's state,
 * advert loading, and the decision to show a scan entry. Each request method builds its
 * parameters, calls an ExtraApiClient API and adds the resulting subscription to one shared
 * CompositeSubscription. Results reach the screen only through IView callbacks. Adverts are
 * fetched, their image is downloaded into the Glide cache on an IO thread, and the outcome is
 * stored through AdvertUtils. Only the "homePageCenter" type also reports to the view.
 * onUnSubscribe cancels every pending request.
 */
package cn.ralvonia.hospital.presenter

import android.text.TextUtils
import cn.ralvonia.hospital.Session
import cn.ralvonia.hospital.contract.MyServiceContract
import cn.ralvonia.hospital.model.AdvertInfo
import cn.ralvonia.hospital.model.QrLoginInfo
import cn.ralvonia.hospital.network.extra.ConstantApi
import cn.ralvonia.hospital.network.extra.ErrorAction
import cn.ralvonia.hospital.network.extra.ExtraApiClient
import cn.ralvonia.hospital.utils.AdvertUtils
import com.bumptech.glide.Glide
import com.ralvonia.bj.network.impl.Pretreat
import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory
import com.ralvonia.core.context.ContextManager
import com.ralvonia.rx.RxProgress
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.io.File

class MyServicePresenter(val iView: MyServiceContract.IView) : MyServiceContract.IPresenter {

    /**
     * Holds every request subscription so that onUnSubscribe can cancel them together. Once
     * unsubscribed, a CompositeSubscription unsubscribes anything added later, so this presenter
     * cannot issue new requests after onUnSubscribe.
     */
    private val subscriptions: CompositeSubscription = CompositeSubscription()

    override fun qrLogin(url: String, type: Int) {
        val params: MutableMap<String, Any> = HashMap()
        params["url"] = url
        params["type"] = type
        subscriptions.add(
            ExtraApiClient.getQrLoginApi()
                .qrLogin(params)
                .compose(RxProgress.bindDisableCancel<QrLoginInfo>())
                .map { info: QrLoginInfo ->
                    if (info.msg?.code == "10000") {
                        return@map info.data
                    }
                    // The failure callback runs inside map, so the view is notified here and not
                    // in the subscriber.
                    iView.qrLoginFail(type, info)
                    null
                }
                .subscribe(object : Action1<QrLoginInfo.DataBean?> {
                    override fun call(bean: QrLoginInfo.DataBean?) {
                        // A null bean here means qrLoginFail has already been called, so nothing
                        // more is shown.
                        if (bean != null) {
                            // The view receives the scanned url together with the returned data.
                            bean.url = url
                            iView.qrLoginSuccess(type, bean)
                        }
                    }
                }, object : ErrorAction<Throwable?>() {
                    override fun errorMsg(errMsg: String?) {
                        iView.showToast(errMsg, false)
                    }
                })
        )
    }

    override fun qrLoginOut() {
        val params: MutableMap<String, Any> = HashMap()
        // Sends the current session's user id; it is read at call time, not stored.
        params["logoutType"] = 3
        params["userId"] = Session.getUserId()
        subscriptions.add(
            ExtraApiClient.getQrLoginApi()
                .qrLoginOut(params)
                .compose(RxProgress.bindDisableCancel<QrLoginInfo>())
                .subscribe(object : Action1<QrLoginInfo> {
                    override fun call(info: QrLoginInfo) {
                        // Logout treats "0" as success, unlike the "10000" used by qrLogin. On any
                        // other code the server's info text is shown as the toast.
                        if (info.msg?.code == "0") {
                            iView.showToast("PC端退出登录成功", false)
                        } else {
                            iView.showToast(info.msg?.info, false)
                        }
                    }
                }, object : ErrorAction<Throwable?>() {
                    override fun errorMsg(errMsg: String?) {
                        iView.showToast(errMsg, false)
                    }
                })
        )
    }

    override fun getUserState(userId: String) {
        subscriptions.add(ExtraApiClient.getQrLoginApi()
            .getUserState(userId)
            .compose(RxProgress.bindDisableCancel<QrLoginInfo>())
            .subscribe(object : Action1<QrLoginInfo?> {
                override fun call(info: QrLoginInfo?) {
                    // The view is told the user is logged in only when the code is "10001". A null
                    // response or msg counts as not logged in.
                    iView.isPCLogin(info?.msg?.code == "10001")
                }
            }, object : ErrorAction<Throwable?>() {
                override fun errorMsg(errMsg: String?) {
                    // A request error is reported as not logged in rather than as an error
                    // message.
                    iView.isPCLogin(false)
                }
            }))
    }

    override fun getAdvertByType(type: String, screenHeight: Int, screenWidth: Int) {
        val advert = ExtraApiClient.getBaseApi().getAdvert(type, screenHeight, screenWidth)
        subscriptions.add(
            advert.map { response: BaseResponse<AdvertInfo> ->
                Pretreat.pretreat(
                    response
                )
            }
                .flatMap { element: AdvertInfo? ->
                    return@flatMap if ((element == null || TextUtils.isEmpty(element.imageUrl))) {
                        // With no advert or no image url, an empty AdvertInfo goes downstream,
                        // which the subscriber treats as a failure.
                        Observable.just<AdvertInfo?>(AdvertInfo())
                    } else Observable.create(
                        Observable.OnSubscribe<AdvertInfo?> { subscriber: Subscriber<in AdvertInfo?> ->
                            try {
                                // Blocks while Glide downloads the image, which is why this inner
                                // observable is subscribed on Schedulers.io(). Results are
                                // switched back to the main thread before the view is touched.
                                cacheAdvertImage(element, type)
                                subscriber.onNext(element)
                            } catch (e: Exception) {
                                // Any exception becomes an empty AdvertInfo, so the subscriber
                                // takes its failure path instead of onError.
                                subscriber.onNext(AdvertInfo())
                            }
                        }
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe(object : Action1<AdvertInfo?> {
                    override fun call(info: AdvertInfo?) {
                        // A usable advert needs both an image url and a cached file path.
                        // cacheAdvertImage blanks the url when the download fails, so such adverts
                        // land here as failures.
                        if (info == null || TextUtils.isEmpty(info.imageUrl) || TextUtils.isEmpty(
                                info.imgFileCachePath
                            )
                        ) {
                            // Stores an empty advert for the type, replacing whatever was stored
                            // before for that type.
                            AdvertUtils.setAdvertInfoByType(type, AdvertInfo())
                            // Only the home-page-centre type has view callbacks; other types are
                            // just stored.
                            if (type == "homePageCenter")
                                iView.showHomeAdvertFail()
                        } else {
                            AdvertUtils.setAdvertInfoByType(type, info)
                            if (type == "homePageCenter") {
                                // A cached advert without a previewUrl is stored but still shown
                                // to the view as a failure.
                                if (!TextUtils.isEmpty(info.previewUrl))
                                    iView.showHomeAdvert(info)
                                else if (TextUtils.isEmpty(info.previewUrl)) {
                                    iView.showHomeAdvertFail()
                                }

                            }

                        }
                    }
                }, object : ErrorAction<Throwable?>() {
                    override fun errorMsg(errMsg: String?) {
                        // On a stream error nothing is stored for the type; only the
                        // home-page-centre view is told.
                        if (type == "homePageCenter")
                            iView.showHomeAdvertFail()
                    }
                }))
    }

    // Downloads the advert image into the Glide cache; clears the image url on failure
    private fun cacheAdvertImage(info: AdvertInfo?, type: String?) {
        try {
            val cacheFile = Glide.with(ContextManager.getContext())
                .load(info?.imageUrl)
                .downloadOnly(Int.MIN_VALUE, Int.MIN_VALUE)
                .get() as File
            info?.imgFileCachePath = cacheFile.getAbsoluteFile().toString()
            // Whether the jump url can be reached is decided during the same background step,
            // before the advert is stored.
            info?.isJump = AdvertUtils.isUrlConnect(info?.jumpUrl)
        } catch (e: Exception) {
            // An empty imageUrl is the signal the subscriber uses to reject this advert.
            info?.imageUrl = ""
        }
    }

    /**
     * Calls showScan only when a user is logged in and the user's id is in the remote list of scan
     * doctor ids. In every other case, including a null list, the view is not called.
     */
    override fun isShowScan() {
        if (!TextUtils.isEmpty(Session.getUserId())) {
            val constantInfos =
                RemoteConstantFactory.getInstance().obtain(ConstantApi::class.java).getScanDoctorIds()
            if (constantInfos != null) {
                if (constantInfos.contains(Session.getUserId()))
                    iView.showScan()
            }
        }
    }

    override fun onUnSubscribe() {
        // Cancels all in-flight requests, including any advert image download still running.
        subscriptions.unsubscribe()
    }

    companion object {
        /**
         * Returns a fixed JSON array of eight entries, ranked 1 to 8, each with a title, big and
         * small icon urls and an in-app jump url. trimIndent removes the indentation shared by the
         * lines of the raw string.
         */
        fun getIcons(): String {
            return """
        [
            {
                "appCode": "jkHospital",
                "title": "邀请患者",
                "bigIcon": "https://img.example/hospital/icon/big_icon_invitations.png",
                "smallIcon": "https://img.example/hospital/icon/icon_invitations.png",
                "jumpUrl": "hospitalapp://hospital.example?page=invitepatient",
                "rank": 1
            },
            {
                "appCode": "jkHospital",
                "title": "我的药房",
                "bigIcon": "https://img.example/hospital/icon/big_icon_pharmacy.png",
                "smallIcon": "https://img.example/hospital/icon/icon_pharmacy.png",
                "jumpUrl": "hospitalapp://hospital.example?page=mypharmacy",
                "rank": 2
            },
            {
                "appCode": "jkHospital",
                "title": "我的账户",
                "bigIcon": "https://img.example/hospital/icon/big_icon_account.png",
                "smallIcon": "https://img.example/hospital/icon/icon_account.png",
                "jumpUrl": "hospitalapp://hospital.example?page=myaccount",
                "rank": 3
            },
            {
                "appCode": "jkHospital",
                "title": "数据统计",
                "bigIcon": "https://img.example/hospital/icon/big_icon_data.png",
                "smallIcon": "https://img.example/hospital/icon/icon_data.png",
                "jumpUrl": "hospitalapp://hospital.example?page=datastatistics",
                "rank": 4
            },
            {
                "appCode": "jkHospital",
                "title": "接诊设置",
                "bigIcon": "https://img.example/hospital/icon/big_icon_set.png",
                "smallIcon": "https://img.example/hospital/icon/icon_set.png",
                "jumpUrl": "hospitalapp://hospital.example?page=receptionsettings",
                "rank": 5
            },
            {
                "appCode": "jkHospital",
                "title": "群发消息",
                "bigIcon": "https://img.example/hospital/icon/big_icon_message.png",
                "smallIcon": "https://img.example/hospital/icon/icon_message.png",
                "jumpUrl": "hospitalapp://hospital.example?page=massmessaging",
                "rank": 6
            },
            {
                "appCode": "jkHospital",
                "title": "邀请医生",
                "bigIcon": "https://img.example/hospital/icon/big_icon_doctor.png",
                "smallIcon": "https://img.example/hospital/icon/icon_doctor.png",
                "jumpUrl": "hospitalapp://hospital.example?page=invitedoctor",
                "rank": 7
            },
            {
                "appCode": "jkHospital",
                "title": "直播讲堂",
                "bigIcon": "https://img.example/hospital/icon/big_icon_live.png",
                "smallIcon": "https://img.example/hospital/icon/icon_live.png",
                "jumpUrl": "hospitalapp://hospital.example?page=livelist",
                "rank": 8
            }
        ]
    """.trimIndent()
        }
    }
}

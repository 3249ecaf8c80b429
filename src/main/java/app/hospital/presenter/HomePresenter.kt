/*
 * Drives the home screen's network work: advert fetch and image pre-download per slot type,
 * QR-based PC login and logout, PC login state, and a remote-configured check that tells the view
 * to show no advert. Each request's subscription goes into one composite that onDestroy cancels,
 * and every outcome is pushed to the view given in the constructor. Prepared adverts are stored
 * per type through AdvertUtils.
 */
package app.hospital.presenter

import android.text.TextUtils
import cn.ralvonia.hospital.Session
import cn.ralvonia.hospital.utils.AdvertUtils
import app.contract.HomeAdvertContract.HomeAdvertPresenter
import app.contract.HomeAdvertContract.HomeAdvertView
import app.clinic.request.api.ApiFactory
import cn.ralvonia.hospital.network.extra.ConstantApi
import app.clinic.request.api.ErrorAction
import cn.ralvonia.hospital.model.AdvertInfo
import cn.ralvonia.hospital.model.QrLoginInfo
import com.ralvonia.rx.RxProgress
import lib.base.core.context.AppContextHolder
import lib.common.image.ImageLoader
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory
import lib.common.network.support.callback.ResponseMapper
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 *
 *@desc 主页
 */
class HomePresenter(private val iView: HomeAdvertView) : HomeAdvertPresenter {

    /**
     * Shared by all four request methods and cancelled once in onDestroy.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * 广告预处理
     */
    private fun prepareAdvert(advertPre: AdvertInfo, type: String) {
        // downloadOnly blocks until the image file is available, so this must run off the main
        // thread; reportScreen calls it inside an Observable subscribed on the IO scheduler.
        try {
            val file = ImageLoader.with(AppContextHolder.getContext())
                    .load(advertPre.imageUrl)
                    .downloadOnly()
            advertPre.imgFileCachePath = file.absoluteFile.toString()
            // The cached file path set above is what reportScreen's subscriber checks before
            // treating the advert as usable.
            advertPre.isJump = AdvertUtils.jumpNative(advertPre.jumpUrl)
        } catch (e: Exception) {
            // Any failure, including a failed download, blanks imageUrl, so reportScreen's
            // subscriber takes its no-advert branch and stores an empty AdvertInfo.
            advertPre.imageUrl = ""
        }

    }

    /**
     * 当前用户在远程配置的名单中时通知视图
     */
    override fun loadAdvert() {
        // Only a non-empty user id is checked against the remotely configured id list; if the id
        // is empty, the list is null, or it lacks the id, the view gets no call at all.
        val userId = Session.getUserId()
        if (!TextUtils.isEmpty(userId)) {
            val appConfig = RemoteConstantFactory.getInstance().getApi(ConstantApi::class.java)
            val ids = appConfig.getScanDoctorIds()
            if (ids != null && ids.contains(Session.getUserId())) {
                getView().showAdvertEmpty()
            }
        }
    }

    /**
     * 释放资源
     */
    override fun onDestroy() {
        subscriptions.unsubscribe()
    }

    fun getView(): HomeAdvertView {
        return iView
    }

    /**
     * 退出PC端登录
     */
    override fun release() {
        val map = HashMap<String, Any>()
        // Sends logoutType 3 with the current user id; reply code "0" shows a fixed success text,
        // other codes show the server's info, and errors show their message.
        map["logoutType"] = 3
        map["userId"] = Session.getUserId()
        subscriptions.add(ApiFactory.getQrLoginApi().logout(map)
                .compose(RxProgress.bindNonCancelable())
                .subscribe({ t: QrLoginInfo ->
                    if (t.msg?.code == "0") {
                        getView().showDialog("PC端退出登录成功", false)
                    } else {
                        getView().showDialog(t.msg?.info, false)
                    }
                }, object : ErrorAction<Throwable>() {
                    override fun showError(errMsg: String?) {
                        getView().showDialog(errMsg, false)
                    }
                }))

    }

    override fun openUrl(url: String, type: Int) {
        val map = HashMap<String, Any>()
        map["url"] = url
        map["type"] = type
        subscriptions.add(ApiFactory.getQrLoginApi().qrCodeLogin(map)
                .compose(RxProgress.bindNonCancelable())
                .map { t: QrLoginInfo ->
                    if (t.msg?.code == "10000") {
                        // Only code "10000" lets the data object through; any other code hands the
                        // whole response to onQrLoginInfo and emits null, which RxJava 1 permits,
                        // so the subscriber below skips onQrLoginData.
                        return@map t.data
                    } else {
                        getView().onQrLoginInfo(type, t)
                        return@map null
                    }
                }
                .subscribe({ t: QrLoginInfo.DataBean? ->
                    if (t != null) {
                        // The data is stamped with the url that was sent before the view gets it.
                        t.url = url
                        getView().onQrLoginData(type, t)
                    }
                }, object : ErrorAction<Throwable>() {
                    override fun showError(errMsg: String?) {
                        getView().showDialog(errMsg, false)
                    }
                }))
    }

    override fun loadUserInfo(userId: String) {
        // PC login counts as active only when the reply code is "10001"; a null reply, any other
        // code, or a request error all report false.
        subscriptions.add(ApiFactory.getQrLoginApi().getUserState(userId)
                .compose(RxProgress.bindNonCancelable())
                .subscribe({ t: QrLoginInfo? ->
                    getView().onPcLoginChanged(t?.msg?.code == "10001")
                }, object : ErrorAction<Throwable>() {
                    override fun showError(errMsg: String?) {
                        getView().onPcLoginChanged(false)
                    }

                }))
    }

    override fun reportScreen(type: String, screenHeight: Int, screenWidth: Int) {
        // The advert for this slot type is requested with the screen size, then pretreated; only a
        // non-null advert with a non-empty imageUrl goes on to the image download, others become
        // an empty AdvertInfo.
        subscriptions.add(ApiFactory.getMessageApi().getAdvert(type, screenHeight, screenWidth)
                .map(ResponseMapper::pretreat)
                .flatMap { t: AdvertInfo? ->
                    if (t != null && !TextUtils.isEmpty(t.imageUrl)) {
                        // The download runs on the IO scheduler and the result is switched back to
                        // the main thread before the subscriber touches the view; a failure emits
                        // an empty AdvertInfo rather than an error.
                        return@flatMap Observable.create<AdvertInfo> { n: Subscriber<in AdvertInfo> ->
                            try {
                                prepareAdvert(t, type)
                                n.onNext(t)
                            } catch (e: Exception) {
                                n.onNext(AdvertInfo())
                            }
                        }.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    } else {
                        Observable.just(AdvertInfo())
                    }
                }
                .subscribe({ t: AdvertInfo? ->
                    if (t == null || TextUtils.isEmpty(t.imageUrl) || TextUtils.isEmpty(t.imgFileCachePath)) {
                        // An advert without an image url or a cached file replaces whatever was
                        // stored for this type with an empty AdvertInfo, so an earlier advert is
                        // not reused.
                        AdvertUtils.setAdvertInfoByType(type, AdvertInfo())
                        // Only the "homePageCenter" slot drives the view; other types are just
                        // stored.
                        if (type == "homePageCenter") {
                            getView().onAdvertClosed()
                        }
                    } else {
                        AdvertUtils.setAdvertInfoByType(type, t)
                        // For the centre slot a usable advert is shown only if it also has a
                        // previewUrl; with no previewUrl it is stored but the view is told the
                        // advert is closed.
                        if (type == "homePageCenter" && !TextUtils.isEmpty(t.previewUrl)) {
                            getView().showAdvert(t)
                        } else if (type == "homePageCenter" && TextUtils.isEmpty(t.previewUrl)) {
                            getView().onAdvertClosed()
                        }
                    }
                }, object : ErrorAction<Throwable>() {
                    override fun showError(errMsg: String?) {
                        if (type == "homePageCenter") {
                            // On error nothing is stored, so the value kept by AdvertUtils for
                            // this type is left as it was.
                            getView().onAdvertClosed()
                        }
                    }
                }))
    }


    companion object {
        /**
         * Returns a constant JSON array of eight menu entries, each with appCode, title, two icon
         * links, a jump link and a rank from 1 to 8 in array order.
         */
        fun getMenuJson(): String {
            return """     [
         {
             "appCode": "jkHospital",
             "title": "邀请患者",
             "bigIcon": "https://img.hospital.example/hospital/icon/big_icon_invitations.png",
             "smallIcon": "https://img.hospital.example/hospital/icon/icon_invitations.png",
             "jumpUrl": "examplehospital://hospital.example?page=invitepatient",
             "rank": 1
         },
         {
             "appCode": "jkHospital",
             "title": "我的药房",
             "bigIcon": "https://img.hospital.example/hospital/icon/big_icon_pharmacy.png",
             "smallIcon": "https://img.hospital.example/hospital/icon/icon_pharmacy.png",
             "jumpUrl": "examplehospital://hospital.example?page=mypharmacy",
             "rank": 2
         },
         {
             "appCode": "jkHospital",
             "title": "我的账户",
             "bigIcon": "https://img.hospital.example/hospital/icon/big_icon_account.png",
             "smallIcon": "https://img.hospital.example/hospital/icon/icon_account.png",
             "jumpUrl": "examplehospital://hospital.example?page=myaccount",
             "rank": 3
         },
         {
             "appCode": "jkHospital",
             "title": "数据统计",
             "bigIcon": "https://img.hospital.example/hospital/icon/big_icon_data.png",
             "smallIcon": "https://img.hospital.example/hospital/icon/icon_data.png",
             "jumpUrl": "examplehospital://hospital.example?page=datastatistics",
             "rank": 4
         },
         {
             "appCode": "jkHospital",
             "title": "接诊设置",
             "bigIcon": "https://img.hospital.example/hospital/icon/big_icon_set.png",
             "smallIcon": "https://img.hospital.example/hospital/icon/icon_set.png",
             "jumpUrl": "examplehospital://hospital.example?page=receptionsettings",
             "rank": 5
         },
         {
             "appCode": "jkHospital",
             "title": "群发消息",
             "bigIcon": "https://img.hospital.example/hospital/icon/big_icon_message.png",
             "smallIcon": "https://img.hospital.example/hospital/icon/icon_message.png",
             "jumpUrl": "examplehospital://hospital.example?page=massmessaging",
             "rank": 6
         },
         {
	"appCode": "jkHospital",
	"title": "续方设置",
	"bigIcon": "https://img.hospital.example/hospital/icon/big_icon_continuesettingsy.png",
	"smallIcon": "https://img.hospital.example/hospital/icon/icon_continuesettingsy.png",
	"jumpUrl": "examplehospital://hospital.example?page=continuesettingsy",
	"rank": 7
},
         {
             "appCode": "jkHospital",
             "title": "直播讲堂",
             "bigIcon": "https://img.hospital.example/hospital/icon/big_icon_live.png",
             "smallIcon": "https://img.hospital.example/hospital/icon/icon_live.png",
             "jumpUrl": "examplehospital://hospital.example?page=livelist",
             "rank": 8
         }
     ]"""
        }
    }
}

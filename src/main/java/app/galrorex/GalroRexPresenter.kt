/*
 * Base presenter for a feed screen: it sends like, unlike, follow, unfollow and share requests and
 * reports each outcome back to the view it was built with. Every action here picks the patient API
 * for roleType 1 and the doctor API for roleType 2, maps the response through a Pretreat function
 * and subscribes with a RequestCallback. All subscriptions go into one CompositeSubscription that
 * release() clears. The paging fields are shared between the subclass's loader and the feeds
 * callback.
 */
package app.galrorex

import android.text.TextUtils
import lib.common.network.support.callback.RequestCallback
import app.feeds.ApiHolder
import app.contract.FeedsContract.FeedsPresenterContract
import app.contract.FeedsContract.FeedsView
import cn.ralvonia.api.utils.LogUtils
import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.healthnews.model.HnPatientRecord
import rx.subscriptions.CompositeSubscription
import rx.Observable

abstract class GalroRexPresenter<T : FeedsView>(val view: T) :
    FeedsPresenterContract {

    /**
     * Holds every request's subscription so release() can drop them together.
     */
    val subscriptions = CompositeSubscription()  // 持有订阅

    var patientRecord: HnPatientRecord? = null   // 用户信息

    /**
     * Set by the feeds callback to the timeAxis of the last item on the latest non-empty page.
     */
    var lastTimeAxis: Long = 0                   // 上次的时间轴

    /**
     * Next page to request; loadGalroRex resets it to 1 on refresh. The feeds callback advances it
     * only after a non-empty page, so an empty or failed page is requested again with the same
     * index.
     */
    var pageIndex = 1                            // 当前页码

    val pageSize = 10                            // 每页的大小

    /**
     * isRefresh is passed to every view call. Example: after a refresh sets pageIndex to 1, a page
     * of 10 items moves it to 2 and stores the tenth item's timeAxis.
     */
    fun createFeedsCallback(isRefresh: Boolean): RequestCallback<List<GalroRexBean>?> =
        object : RequestCallback<List<GalroRexBean>?>() {
            override fun onSuccess(items: List<GalroRexBean>?) {
                // A null list and an empty list are both reported as empty feeds, and the paging
                // state stays unchanged.
                if (items.isNullOrEmpty()) {
                    LogUtils.i("get doctor feeds success, but the list is empty")
                    view.showEmptyFeeds(isRefresh)
                } else {
                    LogUtils.i("get doctor feeds success")
                    pageIndex++ // 增加页码
                    lastTimeAxis = items[items.size - 1].timeAxis // get timestamp of last item
                    view.showFeeds(items, isRefresh)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                LogUtils.i("get doctor feeds error: ${e?.localizedMessage}")
                view.loadFeedsFailed(e?.localizedMessage, isRefresh)
            }
        }

    /**
     * Sends a like for originId with the given type. Any roleType other than 1 or 2 reports
     * likeFailed without making a request.
     */
    override fun like(roleType: Int, originId: String, type: Int) {
        val params = HashMap<String, Any?>()
        params["originId"] = originId
        params["type"] = type

        val mapper = when (roleType) {
            1 -> ApiHolder.patientApi.like(params)
            2 -> ApiHolder.doctorApi.like(params)
            else -> null
        }

        if (mapper == null) {
            view.likeFailed()
            return
        }

        val subscription = mapper
            .map(PretreatLikeFn)
            ?.subscribe(object : RequestCallback<Any>() {
                override fun onSuccess(r: Any?) {
                    view.likeSucceeded()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    view.likeFailed()
                }
            })
        subscriptions.add(subscription)
    }

    /**
     * Mirrors like, using the unlike endpoints and the cancel-like view callbacks.
     */
    override fun cancelLike(roleType: Int, originId: String, type: Int) {
        val params = HashMap<String, Any?>()
        params["originId"] = originId
        params["type"] = type

        val mapper = when (roleType) {
            1 -> ApiHolder.patientApi.unlike(params)
            2 -> ApiHolder.doctorApi.unlike(params)
            else -> null
        }

        if (mapper == null) {
            view.cancelLikeFailed()
            return
        }

        val subscription = mapper
            .map(PretreatCancelLikeFn)
            ?.subscribe(object : RequestCallback<Any>() {
                override fun onSuccess(r: Any?) {
                    view.cancelLikeSucceeded()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    view.cancelLikeFailed()
                }
            })
        subscriptions.add(subscription)
    }

    override fun follow(roleType: Int, followId: String?, idolName: String?) {
        val params = HashMap<String, Any?>()
        // Null arguments are left out of params instead of being sent as null values.
        followId?.let { params["idolId"] = it }
        idolName?.let { params["idolName"] = it }

        val mapper = when (roleType) {
            1 -> ApiHolder.patientApi.addAttention(params)
            2 -> ApiHolder.doctorApi.addAttention(params)
            else -> null
        }

        if (mapper == null) {
            view.followFailed()
            return
        }
        val subscription = mapper
            .map(PretreatFollowFn)
            ?.subscribe(object : RequestCallback<Any>() {
                override fun onSuccess(r: Any?) {
                    // followId goes through toString(), so a null followId reaches the view as the
                    // text "null".
                    view.followSucceeded(followId.toString())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.followFailed()
                }
            })

        subscriptions.add(subscription)
    }

    override fun unfollow(roleType: Int, followerId: String?) {
        val params = HashMap<String, Any?>()
        // Only idolId goes in params.
        followerId?.let { params["idolId"] = it }

        // A roleType other than 1 or 2 returns here without calling the view.
        val mapper = when (roleType) {
            1 -> ApiHolder.patientApi.removeAttention(params)
            2 -> ApiHolder.doctorApi.removeAttention(params)
            else -> return
        }

        if (mapper == null) {
            view.unfollowFailed()
            return
        }
        val subscription = mapper
            .map(PretreatObjectFn)
            ?.subscribe(object : RequestCallback<Any>() {
                override fun onSuccess(r: Any?) {
                    view.unfollowSucceeded(followerId)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.unfollowFailed()
                }
            })
        subscriptions.add(subscription)
    }

    /**
     * Requests a share for the bean's content, sending contentId as originId and contentType as
     * type.
     */
    override fun share(roleType: Int, galroRexBean: GalroRexBean) {
        val params = HashMap<String, Any>()
        params["originId"] = galroRexBean.contentId
        params["type"] = galroRexBean.contentType

        // Unlike the other actions, any other roleType falls back to galroRexApi instead of
        // failing.
        val mapper: Observable<BaseResponse<String>>? = when (roleType) {
            2 -> ApiHolder.doctorApi.share(params)
            1 -> ApiHolder.patientApi.share(params)
            else -> ApiHolder.galroRexApi.share(params)
        }

        val subscription = mapper?.map(PretreatStringFn)?.subscribe(object : RequestCallback<String>() {
            override fun onSuccess(shareUrl: String?) {
                // A successful response whose share URL is null or empty is still reported as
                // shareFailed.
                if (TextUtils.isEmpty(shareUrl)) {
                    view.shareFailed()
                } else {
                    view.shareSucceeded(shareUrl, galroRexBean)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view.shareFailed()
            }
        })
        subscriptions.add(subscription)
    }

    /**
     * clear() unsubscribes every held request but leaves the composite usable, so later calls can
     * still add subscriptions.
     */
    override fun release() {
        subscriptions.clear()
    }
}

/*
 * Fetches paged video lists from the video API and reports each page to the list view as loaded,
 * empty or failed. Both load methods build one parameter map, send it through getVideoList, pass
 * the response through ResponseMapper.pretreat and handle the result in a RequestCallback. Each
 * request subscription goes into one CompositeSubscription, and onDestroy clears it so that
 * pending requests stop.
 */
package app.video.list.presenter

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.ralvonia.api.utils.LogUtils
import com.ralvonia.shortvideo.bean.VideoListBean
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import com.ralvonia.core.account.AccountService
import app.base.video.config.UserRoleConfig
import app.base.video.api.VideoApiFactory
import app.video.list.contract.VideoListContract
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VideoListPresenter(val videoListView: VideoListContract.View) : VideoListContract.Presenter {
    private val compositeDisposable: CompositeSubscription
    private var handler: Handler
    private var executor: ExecutorService

    /**
     * Passes a null doctorId, so no doctorId parameter is ever sent from here.
     */
    override fun loadVideoList(isRefresh: Boolean, page: Int, pageSize: Int) {
        loadDoctorVideoList(isRefresh, page, null, pageSize)
    }

    override fun loadDoctorVideoList(isRefresh: Boolean, page: Int, doctorId: String?, pageSize: Int) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["pageSize"] = pageSize.toString()
        // userType is the configured role only when an account service exists and reports a login.
        // In every other case it is 3.
        if (AccountService.getInstance() != null) {
            if (AccountService.getInstance().isLogin) {
                params["userType"] = UserRoleConfig.roleConfig.role.toString()
            } else {
                params["userType"] = 3.toString()
            }
        } else {
            params["userType"] = 3.toString()
        }
        // doctorId is sent only when the configured role is 2 and the id is non-empty. The role
        // check reads UserRoleConfig directly, whatever the login state.
        if (UserRoleConfig.roleConfig.role == 2 && !TextUtils.isEmpty(doctorId)) {
            params["doctorId"] = doctorId!!
        }

        val subscription = VideoApiFactory.instance.videoApi!!.getVideoList(params)
            .map<VideoListBean>(ResponseMapper::pretreat)
            .subscribe(object : RequestCallback<VideoListBean>() {
                public override fun onSuccess(result: VideoListBean?) {
                    // A null result, null records or an empty records list all go to
                    // onVideoListEmpty, so the view gets exactly one of the three callbacks.
                    if (result?.records != null && result.records!!.size > 0) {
                        videoListView.onVideoListLoaded(result, isRefresh, page)
                    } else {
                        LogUtils.i("SV-TAG", "get video list empty")
                        videoListView.onVideoListEmpty(isRefresh, page)
                    }
                }

                public override fun onError(throwable: Throwable?) {
                    // The base handling runs first. A null throwable or missing message falls back
                    // to a fixed text, so the view always gets a non-null string.
                    super.onError(throwable)
                    val errorMsg = throwable?.localizedMessage ?: "get video list error"
                    LogUtils.i("SV-TAG", errorMsg)
                    videoListView.onVideoListError(errorMsg, page)
                }
            })
        // Registering the subscription lets onDestroy cancel a request that is still in flight.
        compositeDisposable.add(subscription)
    }

    public override fun onDestroy() {
        // clear unsubscribes every added request but leaves the composite usable, so later loads
        // can still be added.
        compositeDisposable.clear()
    }

    init {
        // The fields are assigned here, after the declarations above, and before any load method
        // can run.
        this.compositeDisposable = CompositeSubscription()
        this.executor = Executors.newFixedThreadPool(5)
        this.handler = Handler(Looper.getMainLooper())
    }
}

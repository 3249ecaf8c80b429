/*
 * Presenter for a short-video screen that owns one VideoPlayer and a set of network requests, and
 * reports their results back to the VideoPlayContract.View. The player is built by initPlayer and
 * then fed a path by attachPlayerView. pausePlayback and onResume share the resumeAfterPause flag,
 * and releasePlayer stops and destroys the player. Each request method fills a parameter map,
 * picks an API by role, runs the response through ResponseMapper::pretreat and subscribes with a
 * RequestCallback. Every request that gets started is added to one CompositeSubscription, which
 * clearSubscriptions empties.
 */
package com.ralvonia.shortvideo.ui.presenter

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import com.ralvonia.core.account.AccountService
import app.feeds.ApiHolder
import lib.common.network.support.callback.RequestCallback
import lib.common.network.support.callback.ResponseMapper
import app.base.player.core.PlayerEventHandler
import app.base.player.core.VideoPlayer
import app.base.player.event.OnPlayerEventListener
import app.base.player.touch.TouchGestureListener
import thirdplatform.PlatformType
import app.base.video.api.VideoApiFactory
import app.base.video.config.UserRoleConfig
import app.base.video.player.PlayerConfigFactory
import app.video.list.contract.VideoPlayContract
import cn.ralvonia.api.utils.LogUtils
import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.playerbase.entity.DataSource
import com.ralvonia.shortvideo.bean.VideoRecordBean
import rx.Observable
import rx.subscriptions.CompositeSubscription

class ShortVideoPresenter(val view: VideoPlayContract.View) : VideoPlayContract.Presenter {
    /**
     * Starts true, so onResume resumes the player even if pausePlayback has not run yet.
     */
    private var resumeAfterPause = true
    /**
     * Stays null until initPlayer runs; every use goes through a safe call, so player methods
     * called earlier do nothing.
     */
    private var player: VideoPlayer? = null
    private val videoRecords = ArrayList<VideoRecordBean>()
    /**
     * In RxJava 1, clear() unsubscribes the held subscriptions but keeps the composite usable for
     * later requests.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Follows the video's doctor: role 1 uses patientApi and role 2 uses doctorApi. Any other role
     * calls onFollowSuccess(false, position) right away and sends no request.
     */
    override fun onVideoItemClick(roleType: Int, videoRecordBean: VideoRecordBean, position: Int) {
        val map = HashMap<String, Any?>().apply {
            put("idolId", videoRecordBean.doctorId)
            // idolName is only added when doctorName is non-null, so the key is left out rather
            // than sent as null.
            videoRecordBean.doctorName?.also { put("idolName", it) }
        }
        val request: Observable<BaseResponse<Any?>>? = when (roleType) {
            1 -> ApiHolder.patientApi.addAttention(map)
            2 -> ApiHolder.doctorApi.addAttention(map)
            else -> null
        }
        request ?: run {
            view.onFollowSuccess(false, position)
            return
        }
        // On success the view gets onFollowStatusChanged(true, position); on failure it gets
        // onFollowSuccess(false, position) after the base callback's own handling.
        subscriptions.add(request
                .map(ResponseMapper::pretreat)
                ?.subscribe(object : RequestCallback<Any>() {
                    override fun onSuccess(cancelResult: Any?) {
                        view.onFollowStatusChanged(true, position)
                    }

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        view.onFollowSuccess(false, position)
                    }
                })
        )
    }

    override fun releasePlayer() {
        // Stops playback before destroying the player.
        player?.stop()
        player?.destroy()
    }

    /**
     * Wraps the path in a DataSource and starts playback before attaching the player to the
     * container; with no player, none of the three calls run.
     */
    override fun attachPlayerView(container: ViewGroup, path: String) {
        player?.setDataSource(DataSource().apply {
            data = path
        })
        player?.play()
        player?.attachContainer(container, true)
    }

    override fun followUser(userId: String, videoId: String) {
    }

    override fun clearSubscriptions() {
        subscriptions.clear()
    }

    /**
     * Sends a like request for originId with type 3. The role comes from UserRoleConfig, not a
     * parameter: role 2 uses patientApi and role 1 uses doctorApi. Any other role reports
     * onLikeStatusChanged(false, position) with no request.
     */
    override fun playVideo(videoId: String, position: Int) {
        val map = HashMap<String, Any?>().apply {
            put("originId", videoId)
            put("type", 3)
        }
        val request: Observable<BaseResponse<Any?>>? = when (UserRoleConfig.currentRole()) {
            2 -> ApiHolder.patientApi.like(map)
            1 -> ApiHolder.doctorApi.like(map)
            else -> null
        }
        request ?: run {
            view.onLikeStatusChanged(false, position)
            return
        }
        // Success reports onLikeSuccess(true, position); failure logs the message and reports
        // onLikeStatusChanged(false, position).
        subscriptions.add(request!!
                .map(ResponseMapper::pretreat)!!
                .subscribe(object : RequestCallback<Any>() {
                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        LogUtils.i("SV-TAG", "like video fail: ${e?.localizedMessage}")
                        view.onLikeStatusChanged(false, position)
                    }

                    override fun onSuccess(t: Any?) {
                        view.onLikeSuccess(true, position)
                    }
                })
        )
    }

    override fun stopAllPlayers() {

    }

    /**
     * Sends an unlike request with the same map and role choice as playVideo, with the booleans
     * inverted. An unknown role or a failure reports onLikeStatusChanged(true, position), and
     * success reports onLikeSuccess(false, position).
     */
    override fun likeVideo(videoId: String, position: Int) {
        val map = HashMap<String, Any?>().apply {
            put("originId", videoId)
            put("type", 3)
        }
        val request: Observable<BaseResponse<Any?>>? = when (UserRoleConfig.currentRole()) {
            2 -> ApiHolder.patientApi.unlike(map)
            1 -> ApiHolder.doctorApi.unlike(map)
            else -> null
        }
        request ?: run {
            view.onLikeStatusChanged(true, position)
            return
        }
        subscriptions.add(request!!
                .map(ResponseMapper::pretreat)!!
                .subscribe(object : RequestCallback<Any>() {
                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        LogUtils.i("SV-TAG", "unlike video fail: ${e?.localizedMessage}")
                        view.onLikeStatusChanged(true, position)
                    }

                    override fun onSuccess(t: Any?) {
                        view.onLikeSuccess(false, position)
                    }
                })
        )
    }

    override fun recordVideoView(position: Int) {
        // The !! throws NullPointerException if the factory returns null.
        val api = VideoApiFactory.create()!!
        // The position is passed as the argument to queryVideoDetail.
        val request = api.queryVideoDetail(position)
        subscriptions.add(request
                .map(ResponseMapper::pretreat)
                .subscribe(object : RequestCallback<VideoRecordBean>() {
                    // Failure is only logged; the view is not told.
                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        LogUtils.i("SV-TAG", "query video detail error: ${e?.localizedMessage}")
                    }

                    override fun onSuccess(t: VideoRecordBean?) {
                        LogUtils.i("SV-TAG", "query video detail success: $position")
                        // A null body is skipped, so onVideoDetailLoaded only ever gets a non-null
                        // bean.
                        t?.also {
                            view.onVideoDetailLoaded(t)
                        }
                    }
                })
        )
    }

    override fun resumePlayback(needSeekToPosition: Boolean) {
    }

    override fun pausePlayback() {
        // With no player the flag keeps its last value.
        player?.let {
            val state = it.getState()
            // Playback is resumed later only if the player was in state 2 or 3 when paused.
            resumeAfterPause = state == 2 || state == 3
            it.pause()
        }
    }

    override fun onResume() {
        // Pairs with pausePlayback: the player resumes only if the flag was left true.
        if (resumeAfterPause) {
            player?.resume()
        }
    }

    /**
     * Each call creates a new VideoPlayer and replaces the held reference. The config from
     * PlayerConfigFactory may be null because of the safe calls, and is passed on as it is.
     */
    override fun initPlayer(context: Context, onPlayerEventListener: OnPlayerEventListener) {
        val playerConfig = PlayerConfigFactory.instance()?.createConfig(context)
        player = VideoPlayer(context)
        player?.setLooping(false)
        player?.setPlayerConfig(playerConfig)
        player?.setEventHandler(PlayerEventHandler())
        player?.setRenderType(0)
        // gestureListener is declared further down. As a property initializer, it is already set
        // when the constructor finishes, so it is non-null here.
        player?.getSuperContainer()?.setOnTouchGestureListener(gestureListener)
        player?.setOnPlayerEventListener(onPlayerEventListener)
    }

    /**
     * Queries the status of the given doctors in one request with comma-separated ids.
     */
    override fun queryDoctorVideos(roleType: Int, doctorIds: List<String>) {
        // Returns without a request if the user is not logged in or has no userInfo.
        val accountService = AccountService.getInstance()
        if (!accountService.isLoggedIn()) {
            return
        }
        accountService.userInfo ?: return
        // Joins the ids with commas and adds no trailing comma; for ids a, b and c the result is
        // "a,b,c".
        val buffer = StringBuffer()
        for (i in doctorIds.indices) {
            buffer.append(doctorIds[i])
            if (i != doctorIds.size - 1) {
                buffer.append(",")
            }
        }
        // Role 1 uses patientApi and role 2 uses doctorApi; any other role sends nothing and gives
        // the view no callback.
        val request: Observable<BaseResponse<Map<String, Boolean>>>? = when (roleType) {
            1 -> ApiHolder.patientApi.isFan(buffer.toString())
            2 -> ApiHolder.doctorApi.isFan(buffer.toString())
            else -> null
        }
        request ?: return
        subscriptions.add(request
                .map(ResponseMapper::pretreat)
                ?.subscribe(object : RequestCallback<Map<String, Boolean>>() {
                    // The returned id-to-Boolean map goes to the view as is; a failure only gets
                    // the base callback's handling.
                    override fun onSuccess(map: Map<String, Boolean>) {
                        view.onLikeStatusLoaded(map)
                    }

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                    }
                })
        )
    }

    /**
     * Any role other than 1 or 2 falls through to galroRexApi, so a request is built for every
     * role. The safe calls only matter if an API returns null.
     */
    override fun shareVideo(roleType: Int, videoId: String, position: Int, platform: PlatformType.ShareTarget) {
        val map = HashMap<String, Any>()
        map["originId"] = videoId
        map["type"] = 3
        val request: Observable<BaseResponse<String>>?
        request = when (roleType) {
            1 -> ApiHolder.patientApi.share(map)
            2 -> ApiHolder.doctorApi.share(map)
            else -> ApiHolder.galroRexApi.share(map)
        }
        subscriptions.add(request
                ?.map(ResponseMapper::pretreat)
                ?.subscribe(object : RequestCallback<String>() {
                    override fun onSuccess(t: String?) {
                        LogUtils.i("SV-TAG", "add share num success: $videoId")
                        // A null result is passed as an empty string, together with the position
                        // and the chosen platform.
                        view.onShareResult(t ?: "", position, platform)
                    }

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        LogUtils.i("SV-TAG", "add share num fail: " + e?.localizedMessage)
                        // A failure with no message is reported as an empty string.
                        val msg = e?.localizedMessage ?: ""
                        view.onRequestFailed(msg, position)
                    }
                }))
    }

    /**
     * Posts the videoId to addPlayNum; PlayNumCallback only logs the outcome.
     */
    override fun reportVideo(videoId: String) {
        val map = HashMap<String, String>()
        map["videoId"] = videoId

        val api = VideoApiFactory.create()!!
        val request = api.addPlayNum(map)
        subscriptions.add(request
                .map(ResponseMapper::pretreat)
                .subscribe(PlayNumCallback(videoId))
        )
    }

    /**
     * Only a double tap does anything here, by calling view.onRefreshComplete; the other overrides
     * just defer to the interface's defaults.
     */
    private val gestureListener = object : TouchGestureListener {
        override fun onSingleTapConfirmed(event: MotionEvent) {
            super.onSingleTapConfirmed(event)
        }

        override fun onDoubleTap(event: MotionEvent) {
            view.onRefreshComplete()
        }

        override fun onEndGesture() {
            super.onEndGesture()
        }

        override fun onScroll(firstEvent: MotionEvent, secondEvent: MotionEvent, distanceX: Float, distanceY: Float) {
            super.onScroll(firstEvent, secondEvent, distanceX, distanceY)
        }

        override fun onLongPress(event: MotionEvent) {
            super.onLongPress(event)
        }

        override fun onDown(event: MotionEvent) {
            super.onDown(event)
        }
    }

    /**
     * A nested class, not inner, so it holds no reference to the presenter and only logs the
     * result for its videoId.
     */
    class PlayNumCallback(private val videoId: String) : RequestCallback<Any>() {
        override fun onSuccess(t: Any?) {
            LogUtils.i("SV-TAG", "add play num success: $videoId")
        }

        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            LogUtils.i("SV-TAG", "add play num fail: " + e?.localizedMessage)
        }
    }
}

/*
 * Runs a vertically paged short-video player. It shows a list of video records, taken from a
 * shared live-data holder or loaded page by page, through a paging adapter, and each selected page
 * gets its cover, the player view and its follow badge. A ViewPager2 callback passes each
 * selection, delayed when the page view is not bound yet, to onPageSelected, which calls
 * setCoverVisible, preparePlayer, updateFollowViews and setVideoViewVisible in that order. datas
 * and followStates are shared between list loading, the adapter and click handling, so page
 * positions are always mapped to data indices through adapter.getDataPosition. Like, share and
 * follow clicks change counts and views locally and call the presenter, whose callbacks and
 * EventBus follow events return to the same update methods.
 */
package com.ralvonia.shortvideo.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.base.player.event.OnPlayerEventListener
import thirdplatform.PlatformType
import thirdplatform.ThirdPlatformManager
import com.ralvonia.core.account.AccountService
import app.base.user.callback.UserInfoCallback
import app.common.account.loader.AccountLoader
import cn.ralvonia.api.utils.DensityUtil
import app.base.video.config.UserRoleConfig
import app.base.video.track.GuideHelper
import app.base.video.track.TrackHelper
import app.base.video.ui.adapter.VideoListAdapter
import app.video.list.contract.VideoListContract
import app.video.list.contract.VideoPlayContract
import app.base.video.ui.data.VideoLiveData
import app.video.list.presenter.VideoListPresenter
import app.base.video.widget.LoopViewPager
import app.base.video.widget.SharePopup
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvonia.api.thirdplatform.model.ShareImage
import com.ralvonia.api.thirdplatform.model.ShareUrl
import com.ralvonia.core.account.entity.UserInfo
import com.ralvonia.shortvideo.net.model.AttentionStateBean
import com.ralvonia.mvp.ui.JkApiBaseActivity
import com.ralvonia.shortvideo.R
import com.ralvonia.shortvideo.bean.VideoListBean
import com.ralvonia.shortvideo.bean.VideoRecordBean
import com.ralvonia.shortvideo.ui.presenter.ShortVideoPresenter
import com.opensource.svgaplayer.SVGAImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Other screens open this activity through this ARouter path. handleIntentExtras reads the
 * sv_extra_position and sv_extra_doctor_id extras.
 */
@Route(path = "/shortvideo/SVShortVideoActivity")
class SVShortVideoActivity : JkApiBaseActivity<VideoPlayContract.Presenter>(), VideoPlayContract.View, VideoListContract.View, VideoListAdapter.Listener, OnPlayerEventListener {

    /**
     * Data index of the video to open on. seekToStart uses it only when it lies in 0 until
     * realCount, and pageChangeListener uses it to ignore the first selection of page 0.
     */
    private var startPosition: Int = 0
    /**
     * Wraps the ViewPager2 and is created in the first setupViewPager call. Code that runs earlier
     * finds it null, and the safe calls then do nothing.
     */
    private var loopViewPager: LoopViewPager<VideoRecordBean>? = null
    private var adapter: VideoListAdapter? = null
    /**
     * List-page loader built in createPresenter. Its results come back through onVideoListLoaded,
     * onVideoListEmpty and onVideoListError.
     */
    private var videoLoader: VideoListPresenter? = null
    /**
     * Video records in data order. Clicks, the cover and the follow badge reach this list through
     * adapter.getDataPosition(pagePosition), never by indexing it with a page position directly.
     */
    private var datas: ArrayList<VideoRecordBean>? = null
    /**
     * Guards reportVideoDetail. Only the first prepared video is reported as a detail view for
     * this activity instance.
     */
    private var detailReported: Boolean = false
    //key: 用户id-医生id  --> value: 是否已关注，传给adapter
    private var followStates: ArrayMap<String, Boolean> = ArrayMap()
    /**
     * Holds only delayed page-selection runnables, so removeCallbacksAndMessages(null) can clear
     * all of them at once.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Id recorded at one tracking player event and reported at the next one.
     */
    private var currentVideoId = ""
    /**
     * The first page number requested, and the fallback value of computePageCount when datas is
     * null.
     */
    private var startPage = 1
    private val pageSize = 10
    private var doctorId: String? = null


    /**
     * Turns ViewPager2 selections into calls to the activity's private onPageSelected, either now
     * or after a delay.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Attaching the adapter first selects page 0 before seekToStart moves to
            // startPosition. With startPosition 3 the callbacks arrive as 0, which is skipped,
            // then 3, which is handled and clears the flag. Until a selection gets past this
            // check, a selection of page 0 keeps being skipped.
            if (isInitialPage && startPosition != 0 && position == 0) return
            isInitialPage = false
            //页面已创建则直接处理，否则延迟处理
            if (loopViewPager?.findViewByTag<View>("sv_item_view_page:" + position) != null) {
                // Dropping any pending delayed selection keeps a quick swipe from running an older
                // page's setup after this one.
                mainHandler.removeCallbacksAndMessages(null)
                this@SVShortVideoActivity.onPageSelected(position)
            } else {
                mainHandler.removeCallbacksAndMessages(null)
                var runnable: Runnable = (object : Runnable {
                    override fun run() {
                        this@SVShortVideoActivity.onPageSelected(position)
                    }
                })
                // The retry happens only once. If the view is still missing after 300 ms,
                // preparePlayer returns early and no player is attached to that page.
                mainHandler.postDelayed(runnable, 300)
            }

        }
    }

    /**
     * Writes an entry only when the user is logged in, user info exists and both datas and adapter
     * are set. For user "42" and doctor "7" the key is "42-7". Views are not refreshed here;
     * callers follow up with updateFollowViews.
     */
    private fun updateFollowState(doctorId: String?, isFollow: Boolean) {
        if (AccountService.getInstance().isLogin) {
            if (AccountService.getInstance().userInfo != null) {
                if (datas != null) {
                    if (adapter != null) {
                        var key = "${AccountService.getInstance().userInfo.userid}-$doctorId"
                        followStates!![key] = isFollow
                    }
                }
            }
        }
    }

    /**
     * position is a page position. The record's like flag is set and its count moves by one. For
     * example, likedNum 0 plus a like gives "1", and unliking back to 0 shows the placeholder
     * label instead of a number.
     */
    private fun updateLikeState(isLike: Boolean, position: Int) {
        if (datas != null && adapter != null) {
            //先 根据 position（页面标识position ），找到videoRecordBean的position（在数据源里的位置）
            val videoRecordBean = datas!![adapter!!.getDataPosition(position)]
            videoRecordBean.isLiked = isLike
            if (isLike) {
                videoRecordBean.likedNum = videoRecordBean.likedNum + 1
            } else {
                videoRecordBean.likedNum = videoRecordBean.likedNum - 1
            }
            // 更新显示的点赞数量
            var pageView: View? = loopViewPager?.findViewByTag("sv_item_view_page:" + position)
            var likeNumTV = pageView?.findViewById<TextView?>(R.id.svLikeNumTV)
            var imageView: ImageView? = pageView?.findViewById<ImageView?>(R.id.svLikeNumIV)

            likeNumTV?.text = if (videoRecordBean.likedNum > 0) videoRecordBean.likedNum.toString() else "点赞"

            val resId = if (videoRecordBean.isLiked) {
                R.mipmap.sv_btn_like_selected
            } else {
                R.mipmap.sv_btn_like_normal//如果已经取消点赞，则显示灰色点赞按钮
            }
            imageView?.setImageResource(resId)
        }
    }

    /**
     * The videoRecordBean parameter is shadowed: only the record looked up from datas for this
     * page is changed. An increment shows a chosen share, and a decrement from onRequestFailed
     * takes it back.
     */
    private fun updateShareState(shareSuccess: Boolean, position: Int, videoRecordBean: VideoRecordBean) {
        //显示的第几个Page就更新第几个Page 的标记.

        if (datas != null && adapter != null) {
            //先 根据 position（页面标识position ），找到videoRecordBean的position（在数据源里的位置）
            val videoRecordBean = datas!![adapter!!.getDataPosition(position)]
            if (shareSuccess) {
                videoRecordBean.sharedNum = videoRecordBean.sharedNum + 1
            } else {
                videoRecordBean.sharedNum = videoRecordBean.sharedNum - 1
            }
            // 更新显示的 分享 数量
            var pageView: View? = loopViewPager?.findViewByTag("sv_item_view_page:" + position)
            var sharedNumTV = pageView?.findViewById<TextView?>(R.id.svShareNumTV)

            // A count of 0 or less shows the placeholder label instead of a number.
            sharedNumTV?.text = if (videoRecordBean.sharedNum > 0) videoRecordBean.sharedNum.toString() else "分享"
        }

    }

    private fun reportVideoDetail(bean: VideoRecordBean) {
        if (detailReported) {
            return
        }
        detailReported = true
        TrackHelper.trackDetail(this, R.string.app_video_b, "短视频详情页", bean.id)
    }



    /**
     * Maps the session to a code for presenter calls: 0 when logged out or without user info, 1
     * for role 2, and 2 for any other role.
     */
    private fun getUserType(): Int {
        return if (!AccountService.getInstance().isLogin || AccountService.getInstance().userInfo == null) {
            0
        } else {
            if (UserRoleConfig.getRole() == 2) {
                1
            } else {
                2
            }
        }
    }

    /**
     * Gives the page number for the next load-more request. For 23 loaded items, (23 + 9) / 10 + 1
     * = 4, and for 20 items, 29 / 10 + 1 = 3. When datas is null it returns startPage.
     */
    private fun computePageCount(): Int {
        return if (datas != null) {
            (datas!!.size + pageSize - 1) / pageSize + 1
        } else {
            startPage
        }
    }

    /**
     * True until a page selection gets past the startPosition check in pageChangeListener.
     */
    private var isInitialPage = true

    /**
     *
     * 调接口，批量获取医生是否被关注
     */
    private fun fetchFollowStatus(response: List<VideoRecordBean>?) {
        // Runs only when user info exists. The HashSet removes duplicate doctor ids, so ten videos
        // from two doctors send two ids. A null response sends an empty list.
        if (AccountService.getInstance() != null && AccountService.getInstance().userInfo != null) {
            //获取医生id, 批量查询关注状态
            val doctorIds: MutableSet<String> = HashSet()
            if (response != null) {
                for (bean in response) {
                    doctorIds.add(bean.doctorId.toString())
                }
            }
            val doctorIdList: MutableList<String> = ArrayList()
            doctorIdList.addAll(doctorIds)
            presenter.queryDoctorVideos(getUserType(), doctorIdList)
        }
    }

    /**
     * Undoes the share count that onShareClick's listener added when a platform was picked.
     */
    override fun onRequestFailed(error: String, position: Int) {
        if (datas != null && adapter != null) {
            //先 根据 position（页面标识position ），找到videoRecordBean的position（在数据源里的位置）
            val videoRecordBean = datas?.get(adapter!!.getDataPosition(position))
            updateShareState(false, position, videoRecordBean!!)
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.sv_activity_short_video
    }

    /**
     * Reads the extras first, which may start the first page load, then resumes playback and asks
     * it to seek.
     */
    override fun initViews() {
        super.initViews()
        handleIntentExtras()
        resumePlayback(true)
    }

    /**
     * Order matters: the player is created with this activity as its event listener before the
     * pager exists. EventBus registration is paired with unregister in onDestroy. The first
     * setupViewPager call builds the pager with no range to notify.
     */
    override fun initData() {
        presenter.initPlayer(this, this)
        EventBus.getDefault().register(this)
        //播放引导
        initGuide()
        //返回键
        initBackButton()
        //状态栏处理
        initStatusBar()
        //页面
        setupViewPager(true, 0, 0)
    }

    /**
     * The like call goes out only when the video is not liked yet. A liked video is unliked only
     * when enableUnlike is true; otherwise nothing happens. The local view updates before the
     * presenter call.
     */
    override fun onLikeClick(position: Int, videoRecordBean: VideoRecordBean, enableUnlike: Boolean) {
        //当前点赞状态为false时，或 启用点赞取消，才能继续操作。
        if (!videoRecordBean.isLiked) {
            //UI更新点赞状态
            updateLikeState(true, position)
            presenter.playVideo(videoRecordBean.id.toString(), position)
        } else if (enableUnlike) {
            //UI更新点赞状态
            updateLikeState(false, position)
            presenter.likeVideo(videoRecordBean.id.toString(), position)
        }

    }

    /**
     * For role 2, openUserType 1 picks the third-party detail route and other values pick the
     * normal one. Role 1 navigates only when logged in and the doctor is not the current user, and
     * passes role 2 plus a flag for openUserType 1. Other roles do nothing.
     */
    override fun onDoctorAvatarClick(openUserType: Int?, doctorID: Int) {
        if (UserRoleConfig.getRole() == 2) {
            val path = if (openUserType != null && openUserType == 1) "/medicalinterrogationshell/ThirdDoctorDetail" else "/medicalinterrogationshell/DoctorDetail"
            ARouter.getInstance().build(path)
                    .withString("doctorId", doctorID.toString())
                    .withString("EXTRA_DOCTOR_ID", doctorID.toString())
                    .navigation()
        } else if (UserRoleConfig.getRole() == 1) {
            if (AccountService.getInstance().isLogin && AccountService.getInstance()
                            .userInfo != null && AccountService.getInstance().userInfo.userid != doctorID.toString()) {
                //打开医生详情页
                ARouter.getInstance().build("/doctor/ThirdDoctorDetail")
                        .withString("doctorId", doctorID.toString())
                        .withString("EXTRA_DOCTOR_ID", doctorID.toString())
                        .withInt("EXTRA_ROLE_ID", 2).withBoolean("EXTRA_ISTHIRD", openUserType != null && openUserType == 1).navigation()
            }
        }


    }

    /**
     * Builds the link as "<shareUrl>?id=<id>&source=android&app=<doctor|patient>". For example,
     * role 1 and video 5 give "...?id=5&source=android&app=doctor". The logo follows the same role
     * check. The popup is dismissed after the share is handed off.
     */
    override fun onShareResult(shareUrl: String, position: Int, platform: PlatformType.ShareTarget) {
        datas?.let { tmpDatas ->
            adapter?.let { tmpAdapter ->
                //方法里的position是ViewPager Page position,.
                val videoRecordBean = tmpDatas[tmpAdapter.getDataPosition(position)] ?: return
                val source = if (UserRoleConfig.getRole() == 1) "doctor" else "patient"
                val logo = if (UserRoleConfig.getRole() == 1) R.mipmap.sv_logo_doctor else R.mipmap.sv_icon_launcher
                val shareContent = ShareUrl(videoRecordBean.title, "示例小课堂\n${videoRecordBean.doctorName}医生为您带来的科普小课堂，快来围观吧~", "$shareUrl?id=${videoRecordBean.id}&source=android&app=${source}", ShareImage(logo))
                ThirdPlatformManager.shareUrl(platform, shareContent)
                sharePopup?.dismiss()
            }
        }
    }

    /**
     * The popup is created once and reused. Its listener is replaced on every click so it captures
     * this page's position and record. The record comes from datas, not from the parameter.
     */
    override fun onShareClick(position: Int, videoRecordBean: VideoRecordBean) {
        val dataBean = datas!![adapter!!.getDataPosition(position)]
        if (sharePopup == null) {
            sharePopup = SharePopup.create(this)
        }
        sharePopup!!.setShareListener(object : SharePopup.OnShareClickListener {
            override fun onWeChat() {
                presenter.shareVideo(getUserType(), dataBean.id.toString(), position, PlatformType.ShareTarget.WE_CHAT)
                // The share count goes up as soon as a platform is chosen.
                // onRequestFailed takes it back down.
                updateShareState(true, position, dataBean)
            }

            override fun onWeChatCircle() {
                presenter.shareVideo(getUserType(), dataBean.id.toString(), position, PlatformType.ShareTarget.WE_CHAT_CIRCLE)
                updateShareState(true, position, dataBean)
            }

            override fun onCancel() {

            }
        })
        // The popup is shown against the page container view.
        sharePopup?.show(findViewById(R.id.svContainerFL))
    }

    /**
     * Without user info the click is ignored. The presenter receives the user type, the record and
     * the page position.
     */
    override fun onFollowClick(position: Int, videoRecordBean: VideoRecordBean) {
        if (AccountService.getInstance() != null && AccountService.getInstance().userInfo != null) {
            presenter.onVideoItemClick(getUserType(), videoRecordBean, position)
        }
    }

    /**
     * When logged out, old follow states are cleared, then re-queried for the current list once
     * user info returns. When logged in, the current page goes through onLikeClick with
     * enableUnlike false, so an already liked video stays liked.
     */
    override fun onRefreshComplete() {
        if (AccountService.getInstance() == null || !AccountService.getInstance().isLogin) {
            followStates.clear()
            // User info is loaded again, and the current datas are passed back through
            // onVideosLoaded so follow states are queried for the new user.
            AccountLoader.loadUserInfo(object : UserInfoCallback {
                override fun onUserInfo(info: UserInfo) {
                    onVideosLoaded(datas)
                }
            })
        } else {
            val currentPosition: Int = loopViewPager?.currentItem ?: return
            if (adapter != null) {
                if (datas != null) {
                    val pos = adapter!!.getDataPosition(currentPosition)
                    // The bounds check skips the call when the mapped index falls outside the
                    // current list.
                    if (pos >= 0 && pos < datas!!.size) {
                        onLikeClick(currentPosition, datas!![pos], false)
                    }
                }
            }
        }
    }

    /**
     * For a non-empty batch, a refresh first clears the list and the follow states, then follow
     * status is queried and the records are appended. keepShowPlay is true only when the list
     * holds just this batch, as on the first load or a refresh. With 10 old and 10 new records it
     * is false, and items 10 to 19 are notified as inserted.
     */
    override fun onVideoListLoaded(response: VideoListBean?, isRefresh: Boolean, page: Int) {
        if (response != null && response.records != null && response.records.size > 0) {
            if (isRefresh) {
                datas?.clear()
                followStates.clear()
            }
            fetchFollowStatus(response.records)
            datas?.addAll(response.records!!)
            val keepShowPlay = datas != null && datas!!.size == response.records!!.size
            setupViewPager(keepShowPlay, datas!!.size - response.records!!.size, response.records!!.size)
            loopViewPager?.setHasMore(response.records!!.size > 0)
        } else {
            // A null or empty batch turns load-more off.
            loopViewPager?.setHasMore(false)
        }
    }

    /**
     * An empty result turns load-more off. An error, handled below, turns it back on so loading
     * can be retried.
     */
    override fun onVideoListEmpty(isRefresh: Boolean, page: Int) {
        loopViewPager?.setHasMore(false)
    }

    override fun onVideosLoaded(dataBeans: List<VideoRecordBean>?) {
        fetchFollowStatus(dataBeans)
    }

    /**
     * Creates videoLoader as a side effect. Until this runs, videoLoader is null and its safe
     * calls do nothing.
     */
    override fun createPresenter(): VideoPlayContract.Presenter {
        videoLoader = VideoListPresenter(this)
        return ShortVideoPresenter(this)
    }

    /**
     * Each entry maps a doctor id to a followed flag. Only the current page's badge is redrawn;
     * other pages pick up the new state when they are selected. loopViewPager must already exist.
     */
    override fun onLikeStatusLoaded(map: Map<String, Boolean>) {
        for ((key, value) in map) {
            updateFollowState(key, value)
        }
        updateFollowViews(loopViewPager!!.getCurrentItem())
    }

    /**
     * Only a new follow is handled. It plays the star animation, stores the state and posts an
     * AttentionStateBean. This activity is subscribed too, so onMessageEvent also receives the
     * post and redraws the current badge.
     */
    override fun onFollowStatusChanged(isFollow: Boolean, position: Int) {
        //关注成功后播放动画
        if (isFollow) {
            val svgaImageView = loopViewPager?.findViewByTag<View>("sv_item_view_page:" + position)?.findViewById<SVGAImageView>(R.id.svAnimStarSVGA)
            svgaImageView?.startAnimation()
            datas?.let { tmpDatas ->
                adapter?.let { tmpAdapter ->
                    //方法里的position是ViewPager Page position,.
                    val videoRecordBean = tmpDatas[tmpAdapter.getDataPosition(position)]
                    val doctorId = videoRecordBean.doctorId!!.toString()
                    updateFollowState(doctorId, isFollow)
                    //发送关注状态事件
                    val followBean = AttentionStateBean(doctorId, isFollow)
                    EventBus.getDefault().post(followBean)
                }
            }
        }
    }

    override fun onVideoListError(localizedMessage: String, page: Int) {
        // Keeps load-more on so a failed page can be requested again.
        loopViewPager?.setHasMore(true)
    }

    override fun onFollowSuccess(isFollow: Boolean, position: Int) {

    }

    override fun onVideoDetailLoaded(datas: VideoRecordBean) {
    }

    override fun onLikeSuccess(isLike: Boolean, position: Int) {
    }

    override fun onLikeStatusChanged(isLike: Boolean, position: Int) {
        updateLikeState(isLike, position)
    }

    /**
     * Looks up the system status bar height by its resource name and returns its pixel size.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Moves the back button below the status bar with a top margin, so its parent must be a
     * FrameLayout. Tapping it finishes the activity.
     */
    private fun initBackButton() {
        findViewById<ImageView>(R.id.svBtnBack).let {
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = getStatusBarHeight(this)
            it.layoutParams = layoutParams
            it.setOnClickListener { finish() }
        }
    }

    private fun resumePlayback(needSeekToPosition: Boolean) {
        presenter?.resumePlayback(needSeekToPosition)
    }

    /**
     * 初始化引导layer
     */
    private fun initGuide() {
        // The guide overlay is shown only while GuideHelper's flag is unset, and it sets the flag
        // at the same time. Tapping the overlay hides it.
        findViewById<ImageView>(R.id.svGuideIV).let {
            it.setOnClickListener { v: View ->
                v.visibility = View.GONE
            }
            //判断引导是否已经显示过
            if (GuideHelper.getInstance().isShown) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                //标注已经显示过
                GuideHelper.getInstance().isShown = true
            }
        }

    }

    /**
     * 页面传参的处理
     */
    private fun handleIntentExtras() {
        //设置启播的位置，从第几个视频开始播放
        startPosition = intent.getIntExtra("sv_extra_position", 0)
        //医生id
        doctorId = intent.getStringExtra("sv_extra_doctor_id")
        //取传入的视频列表，没有则请求第一页
        datas = VideoLiveData.getInstance().value as ArrayList<VideoRecordBean>?
        if (datas == null || datas!!.size == 0) {
            // Without a passed-in list, the activity starts with an empty one and requests page 1
            // as a refresh. Follow status for that case is queried in onVideoListLoaded.
            datas = ArrayList()
            videoLoader?.loadVideoList(true, startPage, pageSize)
        }

        // Clears the shared holder so a later opening does not reuse this list.
        VideoLiveData.getInstance().value = null
        //请求是否关注接口
        if (!datas.isNullOrEmpty()) fetchFollowStatus(datas)
    }

    /**
     *
     * 状态栏处理
     *
     */
  private fun initStatusBar() {
        // Sets dark status bar mode and a status bar color of 0 with alpha 0.
        com.jaeger.library.StatusBarUtil.setDarkMode(this)
        com.jaeger.library.StatusBarUtil.setColor(this, 0, 0)
    }

    /**
     * The first call builds the pager, adapter, callbacks and load-more hook, then seeks. Later
     * calls only report the appended range and seek. seekToStart moves the pager only when
     * keepShowPlay is true.
     */
    private fun setupViewPager(keepShowPlay: Boolean, startNotifyPosition: Int, notifyNum: Int) {
        if (adapter == null) {
            loopViewPager = LoopViewPager(findViewById<ViewPager2>(R.id.svShortVideoViewPager))
            adapter = VideoListAdapter(this, loopViewPager!!)
            adapter!!.setViewCallback(this)
            adapter?.setLoop(false)
            adapter!!.setFollowStates(followStates)
            adapter!!.setData(datas)
            // One page kept on each side offscreen, and preloading two pages ahead, keep nearby
            // pages bound so their tag lookups usually succeed.
            loopViewPager!!.setOffscreenPageLimit(1)
            loopViewPager!!.addPageChangeCallback(pageChangeListener)
            loopViewPager!!.setAdapter(adapter)
            loopViewPager?.setPreloadCount(2)
            loopViewPager?.setHasMore(true)

            loopViewPager?.setOnLoadMoreListener(object : LoopViewPager.OnLoadMoreListener {
                override fun onLoadMore() {
                    // Load-more requests are never refreshes, and the page number comes from the
                    // current list size.
                    videoLoader?.loadVideoList(false, computePageCount(), pageSize)
                }

            })

            seekToStart(keepShowPlay)
        } else {
            keepShowPlay?.let {
                adapter!!.notifyItemRangeInserted(startNotifyPosition, notifyNum)
                seekToStart(keepShowPlay)
            }
        }
    }

    //获取视频的url，初始化播放器
    private fun preparePlayer(position: Int) {
        if (adapter == null) {
            return
        }
        if (adapter!!.isLoop()) {
            //开启循环时，首尾为虚拟页，不处理
            if (position == 0) {
                return
            }
            if (position == adapter!!.getRealCount() - 1) {
                return
            }
        }

        var itemView = loopViewPager?.findViewByTag<View>("sv_item_view_page:" + position)
        itemView ?: return

        adapter ?: return
        adapter?.datasource ?: return

        val dataBean = adapter!!.datasource!![adapter!!.getDataPosition(position)]
        val videoUrl = dataBean!!.videoUrl
        val videoId = dataBean!!.id
        /**
         * 绑定播放相关UI
         */
        if (presenter != null) {
            val playerContainer = itemView.findViewById<FrameLayout>(R.id.svItemVideoView)
            presenter.attachPlayerView(playerContainer, videoUrl)
        }

        /**
         * 视频准备播放点，上报播放记录
         */
        presenter?.reportVideo(videoId.toString())
        /**
         * 视频准备播放点，上报详情页统计
         */
        reportVideoDetail(dataBean)

    }


    private fun releasePlayer() {
        presenter?.releasePlayer()
    }

    private fun removePageListener() {
        loopViewPager?.removeOnPageChangeCallback(pageChangeListener)
    }


    /**
     * Hides or shows the page's cover. When showing it, a null coverImg clears the image.
     * Otherwise the cover is set in a runnable posted to the ImageView, after the view is
     * measured.
     */
    private fun setCoverVisible(position: Int, visible: Boolean) {
        var itemView = loopViewPager?.findViewByTag<View>("sv_item_view_page:" + position)
        itemView?.findViewById<ImageView?>(R.id.svItemCoverImage)?.visibility = if (visible) View.VISIBLE else View.GONE
        if (datas != null && adapter != null) {
            val videoRecordBean = datas!![adapter!!.getDataPosition(position)]
            if (visible) {
                if (videoRecordBean.coverImg == null) {
                    itemView?.findViewById<ImageView?>(R.id.svItemCoverImage)?.setImageBitmap(null)
                } else {
                    // Posting lets the runnable read the ImageView's measured width and height.
                    itemView?.findViewById<ImageView?>(R.id.svItemCoverImage)?.post(CoverImageRunnable(itemView!!, videoRecordBean!!))
                }
            }
        }
    }

    /**
     *  设置当前页封面是否可见
     */
    private fun setCurrentCoverVisible(visible: Boolean) {
        // Does nothing before the pager exists.
        val position = loopViewPager?.currentItem ?: return
        setCoverVisible(position, visible)
    }

    /**
     * 关注按钮的状态更新
     */
    private fun updateFollowViews(position: Int) {
        // Handles three cases. A role 1 user viewing their own video sees no follow UI. A
        // logged-out role 2 user, or any user without user info, sees the animation views.
        // Otherwise the stored state decides: followed shows the tag and hides the animation,
        // while not followed or unknown does the opposite.
        var itemView: View? = loopViewPager?.findViewByTag("sv_item_view_page:" + position)
        if (UserRoleConfig.getRole() == 1 && AccountService.getInstance().isLogin
                && AccountService.getInstance().userInfo != null
                && AccountService.getInstance().userInfo.userid == datas!![adapter!!.getDataPosition(position)]!!.doctorId.toString()) {
            itemView?.findViewById<TextView?>(R.id.svItemTvFollowTag)?.visibility = View.GONE
            itemView?.findViewById<SVGAImageView?>(R.id.svAnimStarSVGA)?.visibility = View.GONE
            itemView?.findViewById<FrameLayout?>(R.id.svAnimStarSVGALayout)?.visibility = View.GONE
            return
        }
        if ((UserRoleConfig.getRole() == 2 && !AccountService.getInstance().isLogin) || AccountService.getInstance().userInfo == null) {
            itemView?.findViewById<TextView?>(R.id.svItemTvFollowTag)?.visibility = View.GONE
            itemView?.findViewById<SVGAImageView?>(R.id.svAnimStarSVGA)?.visibility = View.VISIBLE
            itemView?.findViewById<FrameLayout?>(R.id.svAnimStarSVGALayout)?.visibility = View.VISIBLE
            return
        }
        var key = AccountService.getInstance().userInfo.userid + "-" + datas!![adapter!!.getDataPosition(position)]!!.doctorId
        val isFollow = followStates[key]
        if (isFollow != null) {
            val followTagState = if (isFollow) View.GONE else View.VISIBLE
            val followTagStateBtn = if (isFollow) View.VISIBLE else View.GONE
            itemView?.findViewById<TextView?>(R.id.svItemTvFollowTag)?.visibility = followTagStateBtn
            itemView?.findViewById<SVGAImageView?>(R.id.svAnimStarSVGA)?.visibility = followTagState
            itemView?.findViewById<FrameLayout?>(R.id.svAnimStarSVGALayout)?.visibility = followTagState
        } else {
            itemView?.findViewById<TextView?>(R.id.svItemTvFollowTag)?.visibility = View.GONE
            itemView?.findViewById<SVGAImageView?>(R.id.svAnimStarSVGA)?.visibility = View.VISIBLE
            itemView?.findViewById<FrameLayout?>(R.id.svAnimStarSVGALayout)?.visibility = View.VISIBLE
        }

    }

    /**
     * Keeps the cover on and the player container hidden until the player reports progress, which
     * reveals the video.
     */
    private fun onPageSelected(position: Int) {
        //防止空指针异常
        if (adapter == null) return
        //显示覆盖视图
        setCoverVisible(position, true)
        //头尾判断 预加载player
        preparePlayer(position)
        updateFollowViews(position)
        //设置VideoView是否可见
        setVideoViewVisible(position, false)
    }

    private fun setVideoViewVisible(position: Int, visible: Boolean) {
        //获取position对应的界面view，有可能为null
        var itemView = loopViewPager?.findViewByTag<View>("sv_item_view_page:" + position)
        if (itemView != null) {
            val playerContainer = itemView.findViewById<FrameLayout?>(R.id.svItemVideoView)
            playerContainer?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Unregisters EventBus, detaches the page callback and cancels delayed selections before
     * releasing the player, so no queued selection can reach a released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        removePageListener()
        mainHandler.removeCallbacksAndMessages(null)
        releasePlayer()
    }

    /**
     * Created on the first share click and reused after that.
     */
    private var sharePopup: SharePopup? = null

    /**
     * Posted so it runs after the adapter is attached and laid out. It moves without animation,
     * and getPageIndex turns the data index into a page index.
     */
    private fun seekToStart(keepShowPlay: Boolean) {
        if (adapter == null || adapter!!.realCount <= 0) return
        loopViewPager?.post(object : Runnable {
            override fun run() {
                if (keepShowPlay && startPosition >= 0 && startPosition < adapter!!.realCount) {
                    loopViewPager?.setCurrentItem(adapter!!.getPageIndex(startPosition), false)
                }
            }
        })
    }

    /**
     * Passes coverImg and the ImageView's size, converted from px with px2dp, to VideoCoverHelper.
     * The bitmap it returns is then set on the cover.
     */
    inner class CoverImageRunnable(private val userItemView: View, private val videoRecordBean: VideoRecordBean) : Runnable {
        override fun run() {
            val bitmap: Bitmap? = VideoCoverHelper.zoomBitmap(VideoCoverHelper.cacheBitmap(this@SVShortVideoActivity, videoRecordBean.coverImg), DensityUtil.px2dp(this@SVShortVideoActivity, userItemView.findViewById<ImageView>(R.id.svItemCoverImage).width.toFloat()), DensityUtil.px2dp(this@SVShortVideoActivity, userItemView.findViewById<ImageView>(R.id.svItemCoverImage).height.toFloat()))
            if (userItemView.findViewById<ImageView?>(R.id.svItemCoverImage) != null) {
                userItemView.findViewById<ImageView>(R.id.svItemCoverImage).setImageBitmap(bitmap)
            }
        }

    }


    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(attentionStateBean: AttentionStateBean) {

        // Runs on the main thread because of the subscription. Posts from onFollowStatusChanged
        // and from other screens both arrive here, and they are ignored while logged out.
        if (!AccountService.getInstance().isLogin) {
            return
        }
        //关注后将当前医生关注状态更新
        updateFollowState(attentionStateBean.doctorId, attentionStateBean.isAttention)


        updateFollowViews(loopViewPager!!.currentItem)


    }

    /**
     * Paired with the presenter's onResume in onResume.
     */
    override fun onPause() {
        super.onPause()
        //暂停播放
        presenter?.pausePlayback()
    }

    /**
     * Handles player event codes. One code reveals the video once progress is above 0. Another
     * advances to the next page and tracks it. Another tracks the previous video and records the
     * current one. Two more start and end page tracking.
     */
    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99019 -> {
                //处理播放器的进度
                val progress = bundle?.get("int_arg1") as Int
                // The first positive progress shows the container that onPageSelected hid.
                if (progress > 0) {
                    setVideoViewVisible(loopViewPager!!.currentItem, true)
                }
            }

            -99016 -> {
                // Posted so the page change runs on the pager after the player callback returns.
                findViewById<ViewPager2>(R.id.svShortVideoViewPager).post {
                    adapter ?: return@post
                    if (adapter!!.isLoop) {
                        //开启循环的时候：循环ViewPager
                        findViewById<ViewPager2>(R.id.svShortVideoViewPager).setCurrentItem((findViewById<ViewPager2>(R.id.svShortVideoViewPager).currentItem + 1) / adapter!!.realCount, true)
                    } else {
                        /**
                         * 不开循环，ViewPager2滑到当前position+1
                         */
                        if (findViewById<ViewPager2>(R.id.svShortVideoViewPager).currentItem + 1 < adapter!!.realCount) {
                            // Without loop mode it stops at the last loaded page, since
                            // currentItem + 1 must be less than realCount.
                            findViewById<ViewPager2>(R.id.svShortVideoViewPager).setCurrentItem(findViewById<ViewPager2>(R.id.svShortVideoViewPager).currentItem + 1, true)
                        }
                    }
                    // Tracking waits until the exposure branch has set trackPageName.
                    if (!TextUtils.isEmpty(trackPageName)) {
                        val map = HashMap<String, String>()
                        map["videotype"] = "小视频"
                        map["videosource"] = "示例问诊"
                        map["videoid"] = datas!![loopViewPager!!.currentItem].id.toString()
                        TrackHelper.trackEvent(trackPageName!!, map)
                    }
                }

            }
            //视频曝光埋点
            -99015 -> {
                // Reports the video recorded by the previous event of this code before recording
                // the current one.
                if (!TextUtils.isEmpty(trackPageName) && !TextUtils.isEmpty(currentVideoId)) {
                    if (!TextUtils.isEmpty(trackPageName)) {
                        val map1 = HashMap<String, String>()
                        map1["videotype"] = "小视频"
                        map1["videosource"] = "示例问诊"
                        map1["videoid"] = currentVideoId
                        TrackHelper.trackEvent(trackPageName!!, map1)
                    }
                }
                // The page name depends on whether the user is a doctor.
                trackPageName = TrackHelper.getPageName(if (UserRoleConfig.isDoctor()) "app_doctor_watchvideo" else "health_doctor_watchvideo")

                loopViewPager?.let {
                    datas?.get(it.currentItem)?.let { bean ->
                        currentVideoId = bean.id.toString()
                    }
                }
            }
            //进入、退出视频时的埋点
            -99006 -> {
                TrackHelper.onPageStart(trackPageName)
            }

            -99005 -> {
                TrackHelper.onPageEnd(trackPageName)
            }
        }
    }

    /**
     * Pairs with pausePlayback in onPause.
     */
    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    /**
     * Stays null until the first exposure event sets it. The page start and end tracking calls
     * receive it as it is.
     */
    private var trackPageName: String? = null
}

/*
 * Hosts a vertical pager of short videos that starts from one video, plays the selected page, and
 * keeps each page's like, share and follow controls in line with what the presenter reports back.
 * The id from the intent goes to the presenter, and the loaded detail comes back through
 * onVideoDetailLoaded into appendVideos, which fills videoList and asks for follow states. Page
 * selection drives the cover, playback and follow view. Page views are found by the tag
 * "sv_item_view_page:" plus the pager position, and adapter.getDataPosition turns a pager position
 * into a videoList index. videoList and followStates are shared by every handler here, and
 * followStates is also handed to the adapter.
 */
package com.ralvonia.shortvideo.ui.activity

import android.content.Context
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
import app.base.user.callback.UserInfoCallback
import app.common.account.loader.AccountLoader
import com.ralvonia.core.account.AccountService
import app.base.player.event.OnPlayerEventListener
import thirdplatform.PlatformType as SharePlatform
import thirdplatform.ThirdPlatformManager
import app.base.video.config.UserRoleConfig
import app.base.video.track.TrackHelper
import app.base.video.ui.adapter.VideoListAdapter
import app.video.list.contract.VideoPlayContract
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
import com.ralvonia.shortvideo.bean.VideoRecordBean
import com.ralvonia.shortvideo.ui.presenter.ShortVideoPresenter
import com.opensource.svgaplayer.SVGAImageView
import com.jaeger.library.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Other modules reach this screen through this ARouter path rather than through an explicit intent
 * class.
 */
@Route(path = "/shortvideo/SVShortVideoDetailActivity")
class SVShortVideoDetailActivity : JkApiBaseActivity<VideoPlayContract.Presenter>(), VideoPlayContract.View, VideoListAdapter.Listener, OnPlayerEventListener {
    /**
     * Created on the first share click and reused after that; its listener is replaced on every
     * click so it acts on the page that was tapped.
     */
    private var shareDialog: SharePopup? = null
    /**
     * Stays null until the first setupViewPager call; many handlers below use !! on it, so they
     * rely on that setup having run.
     */
    private var loopViewPager: LoopViewPager<VideoRecordBean?>? = null
    private var adapter: VideoListAdapter? = null
    /**
     * Read from the "sv_extra_video_id" extra and defaults to 0 when the extra is absent.
     */
    private var videoId = 0
    /**
     * Created on event -99015 and used to start, end and report watch tracking; it is null before
     * that, so the reporting paths check it with TextUtils.isEmpty.
     */
    private var trackKey: String? = null
    private var isSeekPending = false
    /**
     * Maps "userId-doctorId" to whether that user follows that doctor; a missing key means the
     * state is unknown, and updateFollowView shows the follow star in that case.
     */
    private var followStates = ArrayMap<String?, Boolean?>()
    private var videoList = ArrayList<VideoRecordBean>()
    /**
     * Posts only the delayed page-selection retry; every new selection and onDestroy clear it so a
     * stale retry can't act on an old page.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the id of the video that was current when trackKey was last created, so the next
     * -99015 event can report that video under the old key.
     */
    private var lastVideoId = ""
    /**
     * Changes the stored share count by one and redraws the label on the visible page. For
     * example, a count of 4 with shareSuccess true becomes 5 and the label reads "5"; when the
     * count is not positive, the fixed text label is shown instead.
     */
    private fun updateShareCount(shareSuccess: Boolean, position: Int, videoRecordBean: VideoRecordBean) {
        if (adapter != null) {
            // position is a pager position, so it is mapped to a videoList index before the bean
            // is read.
            var pos: Int = adapter!!.getDataPosition(position)
            val bean: VideoRecordBean = videoList[pos]
            if (shareSuccess) {
                bean.setSharedNum(bean.getSharedNum() + 1)
            } else {
                bean.setSharedNum(bean.getSharedNum() - 1)
            }
            // When no page view carries this tag, only the model changes and no label is touched.
            val view = loopViewPager?.getPageView("sv_item_view_page:" + position)
            if (view != null) {
                val shareNumTV: TextView? = view.findViewById<TextView>(R.id.svShareNumTV)
                if (shareNumTV != null) {
                    shareNumTV.text = if (bean.getSharedNum() > 0) bean.getSharedNum().toString() else "分享"
                }
            }
        }
    }

    /**
     * Returns 0 when logged out or when there is no user info, 1 for role 2 and 2 for any other
     * role; for example, a logged-in role-1 user gives 2. The value is passed to the presenter for
     * follow queries, follow clicks and shares.
     */
    private val userType: Int
        private get() {
            val accountService: AccountService = AccountService.getInstance()
            if (accountService.isLogin) {
                if (accountService.getUserInfo() != null) {
                    return if (UserRoleConfig.getRole() == 2) 1 else 2
                }
            }
            return 0
        }

    /**
     * Runs only when user info is present. A HashSet removes duplicate doctor ids, so each doctor
     * is asked about once: videos by doctors 7, 7 and 9 send two ids, "7" and "9", in no fixed
     * order. Null or empty input still sends an empty list.
     */
    private fun queryFollowState(videoRecordBeans: List<VideoRecordBean>?) {
        if (AccountService.getInstance() != null) {
            if (AccountService.getInstance().getUserInfo() != null) {
                val doctorIdSet = HashSet<String?>()
                if (!videoRecordBeans.isNullOrEmpty()) {
                    for (bean in videoRecordBeans) {
                        doctorIdSet.add(bean.getDoctorId().toString())
                    }
                }
                val doctorIdList = ArrayList<String?>()
                for (s in doctorIdSet) {
                    doctorIdList.add(s)
                }
                presenter.queryDoctorVideos(userType, doctorIdList.filterNotNull())
            }
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if that resource is missing,
     * the identifier is 0 and getDimensionPixelSize throws.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val resourceId: Int = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        return context.getResources().getDimensionPixelSize(resourceId)
    }

    /**
     * The status bar is made transparent in initStatusBar, so the back button is moved down by the
     * status bar height to stay clear of it; the button's parent must be a FrameLayout or the cast
     * fails.
     */
    private fun initBackButton() {
        val layoutParams: FrameLayout.LayoutParams = findViewById<ImageView>(R.id.svBtnBack).getLayoutParams() as FrameLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(this)
        findViewById<ImageView>(R.id.svBtnBack).setLayoutParams(layoutParams)
        findViewById<ImageView>(R.id.svBtnBack).setOnClickListener(View.OnClickListener { finish() })
    }

    /**
     * The safe call on presenter means nothing happens if the presenter isn't created yet.
     */
    private fun requestVideoList(needSeekToPosition: Boolean) {
        presenter?.resumePlayback(needSeekToPosition)
    }

    private fun loadVideoInfo() {
        // The view is recorded once, using the id as it stands, including 0 when the extra was
        // missing.
        videoId = getIntent().getIntExtra("sv_extra_video_id", 0)
        presenter.recordVideoView(videoId)
    }

    private fun initStatusBar() {
        // StatusBarUtil.setColor with color 0 and alpha 0 gives a fully transparent status bar, so
        // content draws beneath it.
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setColor(this, 0, 0)
    }

    /**
     * The first call builds the pager and adapter over videoList; later calls only announce an
     * inserted range. For example, if 2 videos are appended to 3, videoList.size is 5, so the call
     * notifies an insert at 3 with a count of 2.
     */
    private fun setupViewPager(needSeekToPosition: Boolean, startNotifyPosition: Int, notifyNum: Int) {
        if (adapter == null) {
            loopViewPager = LoopViewPager<VideoRecordBean?>(findViewById<ViewPager2>(R.id.svShortVideoViewPager))
            adapter = VideoListAdapter(this, loopViewPager!!)
            adapter!!.setListener(this)
            // Looping is turned off here, so the isLoop branches in playVideo and in the -99016
            // handler take their non-loop path for this screen.
            adapter!!.setLoopEnabled(false)
            adapter!!.setCurrentVideoId(followStates)
            adapter!!.setDataList(videoList)
            loopViewPager!!.setCacheSize(1)
            loopViewPager!!.addPageCallback(pageChangeCallback)
            loopViewPager!!.setAdapter(adapter)
            loopViewPager!!.setOffscreenCount(2)
            // More pages are marked as unavailable until appendVideos receives a non-empty batch.
            loopViewPager!!.setHasMore(false)
        } else {
            adapter!!.notifyItemRangeInserted(startNotifyPosition, notifyNum)
        }
    }

    /**
     * An empty or null batch only turns off "has more" and returns, leaving the current list in
     * place even on a refresh. A refresh first clears both the list and the follow states, so
     * stale follow flags don't carry over.
     */
    private fun appendVideos(videos: List<VideoRecordBean>?, isRefresh: Boolean) {
        if (videos.isNullOrEmpty()) {
            loopViewPager?.setHasMore(false)
            return
        }
        if (isRefresh) {
            videoList.clear()
            followStates.clear()
        }
        // Follow states are requested for the new batch before it is added, and the replies are
        // stored later through saveFollowState.
        queryFollowState(videos)
        videoList.addAll(videos)
        setupViewPager(false, videoList.size - videos.size, videos.size)
        loopViewPager?.setHasMore(videos.size > 0)
    }

    /**
     * Attaches the player to the selected page's video container and reports the video id. With
     * looping on, the first and last pager positions are skipped. Playback is also skipped when
     * the page view isn't bound yet or the URL is empty.
     */
    private fun playVideo(position: Int) {
        if (adapter == null) {
            return
        }
        if (adapter!!.isLoop()) {
            if (position == 0) {
                return
            }
            if (position == adapter!!.itemCount - 1) {
                return
            }
        }
        val view = loopViewPager?.getPageView("sv_item_view_page:" + position)
        if (view != null) {
            if (adapter!!.getDataList() != null) {
                val list = adapter!!.getDataList()
                // The adapter's list is indexed by data position, not by pager position.
                val dataPos: Int = adapter!!.getDataPosition(position)
                val bean: VideoRecordBean? = list!![dataPos]
                val url = bean!!.getVideoUrl()
                val id: String = bean.getId()
                if (TextUtils.isEmpty(url)) {
                    return
                }
                presenter?.attachPlayerView(view.findViewById<FrameLayout>(R.id.svItemVideoView), url)
                presenter?.reportVideo(id.toString())
            }
        }
    }

    private fun releasePresenter() {
        presenter?.releasePlayer()
    }

    /**
     * If the selected page's view already exists, it is handled at once; if not, it is retried
     * once after 300 ms. Both paths first cancel any pending retry, so after a swipe to page 2 and
     * then to page 3 within 300 ms, only page 3 is handled.
     */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (loopViewPager?.getPageView("sv_item_view_page:" + position) != null) {
                mainHandler.removeCallbacksAndMessages(null)
                this@SVShortVideoDetailActivity.onPageSelected(position)
            } else {
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed({ this@SVShortVideoDetailActivity.onPageSelected(position) }, 300)
            }
        }
    }

    /**
     * Called from onDestroy so the pager stops calling back into a destroyed activity.
     */
    private fun unregisterPageCallback() {
        loopViewPager?.removePageCallback(pageChangeCallback)
    }

    /**
     * Shows or hides the cover image on the page at this pager position. When the cover is shown
     * and the bean has no cover image, the bitmap is cleared so an earlier image doesn't stay on a
     * reused view.
     */
    private fun setCoverVisible(position: Int, visible: Boolean) {
        val view = loopViewPager?.getPageView("sv_item_view_page:" + position)
        if (view != null) {
            val img: ImageView? = view.findViewById(R.id.svItemCoverImage)
            if (img != null) {
                img.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
        if (adapter != null) {
            // The bean lookup needs a valid data index; an out-of-range position would throw here.
            val pos: Int = adapter!!.getDataPosition(position)
            val bean: VideoRecordBean = videoList[pos]
            if (visible) {
                if (bean.getCoverImg() == null) {
                    if (view != null) {
                        val img: ImageView? = view.findViewById(R.id.svItemCoverImage)
                        img?.setImageBitmap(null)
                    }
                } else {
                    if (view != null) {
                        val img: ImageView? = view.findViewById(R.id.svItemCoverImage)
                        img?.post(object : Runnable {
                            override fun run() {
                            }
                        })
                    }
                }
            }
        }
    }

    private fun setCurrentCoverVisible(visible: Boolean) {
        if (loopViewPager != null) {
            // Applies to whichever pager position is current when this is called.
            setCoverVisible(loopViewPager!!.currentPosition(), visible)
        }
    }

    /**
     * There are three cases. In role 1, when the logged-in user is the video's doctor, all follow
     * controls are hidden. In role 2 while logged out, or without user info, the follow star is shown. Otherwise the
     * stored state decides, and an unknown state shows the star.
     */
    private fun updateFollowView(position: Int) {
        val view = loopViewPager?.getPageView("sv_item_view_page:" + position)
        // User and doctor are compared as strings, so the user id must match the doctor id's
        // toString form exactly.
        if ((UserRoleConfig.getRole() == 1) && AccountService.getInstance().isLogin && (AccountService.getInstance().getUserInfo() != null) && AccountService.getInstance().getUserInfo().getUserid() == videoList[adapter!!.getDataPosition(position)].getDoctorId().toString()) {
            view?.findViewById<TextView>(R.id.svItemTvFollowTag)?.visibility = View.GONE
            view?.findViewById<SVGAImageView>(R.id.svAnimStarSVGA)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.svAnimStarSVGALayout)?.visibility = View.GONE
            return
        }
        if (((UserRoleConfig.getRole() == 2) && !AccountService.getInstance().isLogin) || (AccountService.getInstance().getUserInfo() == null)) {
            view?.findViewById<TextView>(R.id.svItemTvFollowTag)?.visibility = View.GONE
            view?.findViewById<SVGAImageView>(R.id.svAnimStarSVGA)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.svAnimStarSVGALayout)?.visibility = View.VISIBLE
            return
        }
        // Uses the same "userId-doctorId" format as saveFollowState; user "15" and doctor 42 give
        // the key "15-42".
        val key: String? = AccountService.getInstance().getUserInfo().getUserid() + "-" + videoList[adapter!!.getDataPosition(position)].getDoctorId()
        val isFollowNullable = followStates[key]
        if (isFollowNullable != null) {
            val isFollow = isFollowNullable!!
            // Followed shows the text tag and hides the star and its layout; not followed does the
            // reverse.
            val svgaVis = if (isFollow) View.GONE else View.VISIBLE
            val tvVis = if (isFollow) View.VISIBLE else View.GONE
            view?.findViewById<TextView>(R.id.svItemTvFollowTag)?.visibility = tvVis
            view?.findViewById<SVGAImageView>(R.id.svAnimStarSVGA)?.visibility = svgaVis
            view?.findViewById<FrameLayout>(R.id.svAnimStarSVGALayout)?.visibility = svgaVis
        } else {
            view?.findViewById<TextView>(R.id.svItemTvFollowTag)?.visibility = View.GONE
            view?.findViewById<SVGAImageView>(R.id.svAnimStarSVGA)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.svAnimStarSVGALayout)?.visibility = View.VISIBLE
        }
    }

    /**
     * The order matters: the cover is shown and the video container hidden before and around
     * playback, and only the -99019 player event with a positive int_arg1 makes the container
     * visible again. Until then the cover stays in view.
     */
    private fun onPageSelected(position: Int) {
        if (adapter == null) {
            return
        }
        setCoverVisible(position, true)
        playVideo(position)
        updateFollowView(position)
        setVideoViewVisible(position, false)
    }

    private fun setVideoViewVisible(position: Int, visible: Boolean) {
        val view = loopViewPager?.getPageView("sv_item_view_page:" + position)
        if (view != null) {
            view.findViewById<FrameLayout>(R.id.svItemVideoView)?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Drops the value silently when logged out, when there is no user info, or before the adapter
     * exists. A repeated doctor overwrites the earlier entry, so the last value wins.
     */
    private fun saveFollowState(doctorId: String?, isFollow: Boolean) {
        if (!AccountService.getInstance().isLogin) {
            return
        }
        if (AccountService.getInstance().getUserInfo() == null) {
            return
        }
        if (adapter == null) {
            return
        }
        val userId: String = AccountService.getInstance().getUserInfo().getUserid()
        followStates.put("$userId-$doctorId", isFollow)
    }

    /**
     * Updates the liked flag and count in videoList first, then redraws the number and icon on the
     * page if it is bound. For example, 9 likes with isLike true becomes 10 and the selected icon
     * is shown.
     */
    private fun updateLikeState(isLike: Boolean, position: Int) {
        if (adapter != null) {
            val dataPosition: Int = adapter!!.getDataPosition(position)
            val recordBean: VideoRecordBean = videoList[dataPosition]
            recordBean.setLiked(isLike)
            if (isLike) {
                recordBean.setLikedNum(recordBean.getLikedNum() + 1)
            } else {
                recordBean.setLikedNum(recordBean.getLikedNum() - 1)
            }
            val view = loopViewPager?.getPageView("sv_item_view_page:" + position)
            if (view != null) {
                val svLikeNumTV: TextView? = view.findViewById<TextView>(R.id.svLikeNumTV)
                if (svLikeNumTV != null) {
                    svLikeNumTV.text = if (recordBean.getLikedNum() > 0) recordBean.getLikedNum().toString() else "点赞"
                }
            }
            val image: Int = if (recordBean.isLiked()) R.mipmap.sv_btn_like_selected else R.mipmap.sv_btn_like_normal
            if (view != null) {
                val svLikeNumIV: ImageView? = view.findViewById<ImageView>(R.id.svLikeNumIV)
                svLikeNumIV?.setImageResource(image)
            }
        }
    }

    override fun getLayoutId2(): Int = R.layout.sv_activity_short_video

    /**
     * The id has to be read before requestVideoList so that the presenter has recorded which video
     * this screen is for.
     */
    override fun initViews() {
        super.initViews()
        loadVideoInfo()
        requestVideoList(true)
    }

    override fun initData() {
        // The player is set up before the pager is built, and EventBus registration here is paired
        // with the unregister in onDestroy.
        presenter.initPlayer(this, this)
        EventBus.getDefault().register(this)
        initBackButton()
        initStatusBar()
        // Builds the pager once over the current videoList, which may still be empty; later
        // batches arrive as range inserts.
        setupViewPager(true, 0, 0)
    }

    /**
     * Takes one share back off the count of the failed position, balancing the increment made when
     * the share target was picked.
     */
    override fun onRequestFailed(error: String, position: Int) {
        if (adapter != null) {
            val dataPos: Int = adapter!!.getDataPosition(position)
            val recordBean: VideoRecordBean = videoList[dataPos]
            updateShareCount(false, position, recordBean)
        }
    }

    override fun createPresenter(): VideoPlayContract.Presenter {
        return ShortVideoPresenter(this)
    }

    /**
     * A loaded detail is treated as a refresh with one item, so it replaces any earlier list and
     * follow states.
     */
    override fun onVideoDetailLoaded(videoRecordBean: VideoRecordBean) {
        appendVideos(arrayListOf(videoRecordBean), true)
    }

    /**
     * The like state is changed locally before the presenter call, so the UI responds at once. A
     * liked video changes only when enableUnlike is true; otherwise only tracking runs.
     */
    override fun onLikeClick(position: Int, videoRecordBean: VideoRecordBean, enableUnlike: Boolean) {
        if (!videoRecordBean.isLiked()) {
            updateLikeState(true, position)
            presenter.playVideo(videoRecordBean.getId().toString(), position)
        } else if (enableUnlike) {
            updateLikeState(false, position)
            presenter.likeVideo(videoRecordBean.getId().toString(), position)
        }
        if (loopViewPager != null) {
            val cp: Int = loopViewPager!!.currentPosition()
            // Tracking reads the record at the pager's current position, not at the tapped
            // position.
            val recordBean: VideoRecordBean = videoList[cp]
            TrackHelper.trackAction("点赞", recordBean.getId().toString(), recordBean.getDoctorId().toString() + "")
        }
    }

    /**
     * The click reaches the presenter only when user info exists, but tracking runs whenever the
     * pager exists.
     */
    override fun onFollowClick(position: Int, videoRecordBean: VideoRecordBean) {
        if (AccountService.getInstance() != null) {
            if (AccountService.getInstance().getUserInfo() != null) {
                presenter.onVideoItemClick(userType, videoRecordBean, position)
            }
        }
        if (loopViewPager != null) {
            val cp: Int = loopViewPager!!.currentPosition()
            val recordBean: VideoRecordBean = videoList[cp]
            TrackHelper.trackAction("关注", recordBean.getId().toString(), recordBean.getDoctorId().toString() + "")
        }
    }

    /**
     * Each platform choice asks the presenter to share and raises the visible count right away;
     * cancel changes nothing. The popup is anchored on the root container.
     */
    override fun onShareClick(position: Int, videoRecordBean: VideoRecordBean) {
        val pos: Int = adapter!!.getDataPosition(position)
        val recordBean: VideoRecordBean = videoList[pos]
        if (shareDialog == null) {
            shareDialog = SharePopup.create(this)
        }
        shareDialog!!.setShareListener(object : SharePopup.OnShareClickListener {
            override fun onWeChat() {
                presenter.shareVideo(userType, recordBean.getId().toString(), position, SharePlatform.ShareTarget.WE_CHAT)
                updateShareCount(true, position, recordBean)
            }

            override fun onWeChatCircle() {
                presenter.shareVideo(userType, recordBean.getId().toString(), position, SharePlatform.ShareTarget.WE_CHAT_CIRCLE)
                updateShareCount(true, position, recordBean)
            }

            override fun onCancel() {}
        })
        shareDialog?.show(findViewById<FrameLayout>(R.id.svContainerFL))
        TrackHelper.trackAction("分享", recordBean.getId().toString(), recordBean.getDoctorId().toString() + "")
    }

    /**
     * Only a change to followed is handled: the star animation plays, the state is stored, and an
     * AttentionStateBean is posted. Because this activity is registered, it receives its own event
     * in onMessageEvent and redraws the current page's follow view.
     */
    override fun onFollowStatusChanged(isFollow: Boolean, position: Int) {
        if (isFollow) {
            val view = loopViewPager?.getPageView("sv_item_view_page:" + position)
            if (view != null) {
                val animView: SVGAImageView? = view.findViewById<SVGAImageView>(R.id.svAnimStarSVGA)
                animView?.startAnimation()
            }
            if (adapter != null) {
                val dataPosition: Int = adapter!!.getDataPosition(position)
                val recordBean: VideoRecordBean = videoList[dataPosition]
                val doctorId: String = recordBean.getDoctorId().toString()
                saveFollowState(doctorId, isFollow)
                EventBus.getDefault().post(AttentionStateBean(doctorId, isFollow))
            }
        }
    }

    /**
     * Role 2 opens the doctor detail page, using the third-party route when openUserType is 1.
     * Role 1 needs a login and user info, and opens nothing when the avatar is the user's own. Any
     * other role only records tracking.
     */
    override fun onDoctorAvatarClick(openUserType: Int?, doctorID: Int) {
        if (loopViewPager != null) {
            val cp: Int = loopViewPager!!.currentPosition()
            val recordBean: VideoRecordBean = videoList[cp]
            TrackHelper.trackAction("医生头像", recordBean.getId().toString(), recordBean.getDoctorId().toString() + "")
        }
        if (UserRoleConfig.getRole() == 2) {
            var path: String = "/medicalinterrogationshell/DoctorDetail"
            if (openUserType != null) {
                if (openUserType == 1) {
                    path = "/medicalinterrogationshell/ThirdDoctorDetail"
                }
            }
            ARouter.getInstance().build(path)
                    .withString("doctorId", doctorID.toString())
                    .withString("EXTRA_DOCTOR_ID", doctorID.toString())
                    .navigation()
        } else if (UserRoleConfig.getRole() == 1) {
            if (!AccountService.getInstance().isLogin) {
                return
            }
            if (AccountService.getInstance().getUserInfo() == null) {
                return
            }
            if (AccountService.getInstance().getUserInfo().getUserid() != doctorID.toString()) {
                val isThirdParty = openUserType != null && openUserType == 1
                ARouter.getInstance().build("/doctor/ThirdDoctorDetail")
                        .withString("doctorId", doctorID.toString())
                        .withString("EXTRA_DOCTOR_ID", doctorID.toString())
                        .withInt("EXTRA_ROLE_ID", 2)
                        .withBoolean("EXTRA_ISTHIRD", isThirdParty)
                        .navigation()
            }
        }
    }

    /**
     * Builds the shared link from the presenter's URL plus query parameters. For example, with URL
     * U, id 12 and role 1, the link is U?id=12&source=android&app=doctor. The logo also depends on
     * role, and the popup is dismissed after the share is handed off.
     */
    override fun onShareResult(shareUrl: String, position: Int, platform: SharePlatform.ShareTarget) {
        if (adapter != null) {
            val dataPosition: Int = adapter!!.getDataPosition(position)
            val recordBean: VideoRecordBean = videoList[dataPosition]
            val source: String = if (UserRoleConfig.getRole() == 1) "doctor" else "patient"
            val logoResId: Int = if (UserRoleConfig.getRole() == 1) R.mipmap.sv_logo_doctor else R.mipmap.sv_icon_launcher
            ThirdPlatformManager.shareUrl(platform, ShareUrl(
                    recordBean.getTitle(),
                    """示例讲堂
${recordBean.getDoctorName()}医生为您带来的科普小课堂，快来围观吧~""",
                    shareUrl + "?id=" + recordBean.getId() + "&source=android&app=" + source,
                    ShareImage(logoResId)))
            shareDialog?.dismiss()
        }
    }

    /**
     * Each entry is stored as a doctorId-to-follow flag for the current user, then only the
     * current page is redrawn; the pager must already exist.
     */
    override fun onLikeStatusLoaded(map: Map<String, Boolean>) {
        for (entry in map.entries) {
            saveFollowState(entry.key, entry.value)
        }
        updateFollowView(loopViewPager!!.currentPosition())
    }

    override fun onLikeSuccess(isLike: Boolean, position: Int) {}
    override fun onLikeStatusChanged(isLike: Boolean, position: Int) {
        updateLikeState(isLike, position)
    }

    /**
     * Asks again for follow states for the given list; onRefreshComplete passes the whole
     * videoList here after reloading the user.
     */
    override fun onVideosLoaded(dataBeans: List<VideoRecordBean>?) {
        queryFollowState(dataBeans)
    }

    override fun onFollowSuccess(isFollow: Boolean, position: Int) {}
    /**
     * Unregisters from the bus and the page callback and clears pending retries before the player
     * is released, so no late callback reaches a released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterPageCallback()
        mainHandler.removeCallbacksAndMessages(null)
        releasePresenter()
    }

    /**
     * When logged in, this re-applies a like to the current page with enableUnlike false, so an
     * unliked video becomes liked and a liked one stays as it is; an out-of-range index does
     * nothing. When logged out, follow states are cleared, the user info is reloaded, and follow
     * states are queried again for the whole list.
     */
    override fun onRefreshComplete() {
        if (AccountService.getInstance() != null) {
            if (AccountService.getInstance().isLogin) {
                if (loopViewPager == null) {
                    return
                }
                val cp: Int = loopViewPager!!.currentPosition()
                if (adapter != null) {
                    val pos: Int = adapter!!.getDataPosition(cp)
                    if (pos >= 0) {
                        if (pos < videoList.size) {
                            val recordBean: VideoRecordBean = videoList[pos]
                            onLikeClick(cp, recordBean, false)
                            return
                        }
                    }
                }
                return
            }
        }
        followStates.clear()
        AccountLoader.loadUserInfo(object : UserInfoCallback {
            override fun onUserInfo(info: UserInfo) {
                onVideosLoaded(videoList)
            }
        })
    }

    /**
     * Delivered on the main thread, so it is safe for it to touch views. It is ignored when logged
     * out, and otherwise stores the state and redraws the current page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(attentionStateBean: AttentionStateBean) {
        if (!AccountService.getInstance().isLogin) {
            return
        }
        var followerId: String? = attentionStateBean.doctorId
        saveFollowState(followerId, attentionStateBean.isAttention)
        updateFollowView(loopViewPager!!.currentPosition())
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused whenever the screen leaves the foreground and is picked up again
        // through onResume.
        presenter?.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    /**
     * Dispatches on the player's numeric event codes. Apart from the view and tracking updates
     * below, every other code is ignored.
     */
    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99019 -> if ((bundle?.get("int_arg1") as Int) > 0) {
                setVideoViewVisible(loopViewPager!!.currentPosition(), true)
            }
            -99016 -> findViewById<ViewPager2>(R.id.svShortVideoViewPager).post(object : Runnable {
                override fun run() {
                    if (adapter == null) {
                        return
                    }
                    if (adapter!!.isLoop()) {
                        findViewById<ViewPager2>(R.id.svShortVideoViewPager).setCurrentItem((findViewById<ViewPager2>(R.id.svShortVideoViewPager).currentItem + 1) / adapter!!.itemCount, true)
                    } else {
                        if (findViewById<ViewPager2>(R.id.svShortVideoViewPager).currentItem + 1 < adapter!!.itemCount) {
                            findViewById<ViewPager2>(R.id.svShortVideoViewPager).setCurrentItem(findViewById<ViewPager2>(R.id.svShortVideoViewPager).currentItem + 1, true)
                        }
                    }
                    if (!TextUtils.isEmpty(trackKey)) {
                        val paramsMap: HashMap<String?, String?> = HashMap<String?, String?>()
                        paramsMap.put("videotype", "小视频")
                        paramsMap.put("videosource", "示例来源")
                        // The reported id comes from the pager's current position, used directly
                        // as a videoList index.
                        paramsMap.put("videoid", videoList[loopViewPager!!.currentPosition()].getId().toString())
                        TrackHelper.trackWatchVideo(trackKey, paramsMap)
                    }
                }
            })
            -99006 -> TrackHelper.endTrack(trackKey)
            -99005 -> TrackHelper.startTrack(trackKey)
            -99015 -> {
                // Reports the previous video under the old key, then creates a new key and
                // remembers the current video. On the first occurrence lastVideoId is empty, so
                // nothing is reported; on the second, the first video's id is reported.
                if (!TextUtils.isEmpty(trackKey)) {
                    if (!TextUtils.isEmpty(lastVideoId)) {
                        if (!TextUtils.isEmpty(trackKey)) {
                            val paramsMap: HashMap<String?, String?> = HashMap<String?, String?>()
                            paramsMap.put("videotype", "小视频")
                            paramsMap.put("videosource", "示例来源")
                            paramsMap.put("videoid", lastVideoId)
                            TrackHelper.trackWatchVideo(trackKey, paramsMap)
                        }
                    }
                }
                trackKey = TrackHelper.createTrackKey(if (UserRoleConfig.isApp()) "app_doctor_watchvideo" else "health_doctor_watchvideo")
                if (loopViewPager != null) {
                    val cp: Int = loopViewPager!!.currentPosition()
                    val bean: VideoRecordBean? = videoList[cp]
                    if (bean != null) {
                        lastVideoId = bean.getId().toString()
                    }
                }
            }
            else -> {
            }
        }
    }
}

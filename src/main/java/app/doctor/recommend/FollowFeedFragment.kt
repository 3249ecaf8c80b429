/*
 * A feed tab for followed content whose loading depends on the account being logged in with a
 * patient. When logged in with a patient it passes mode 2 to the presenter, otherwise mode 0.
 * After every refresh, whether it succeeds or fails, it saves the current feeds as the time axis
 * and re-checks the empty state. Login, follow-state and new-follow events clear or reload the
 * feeds. Loads after a visibility change are posted to a main-thread handler with a delay and
 * dropped in onDestroy.
 */
package app.doctor.recommend

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.core.common.util.ToastUtils
import com.ralvonia.shortvideo.net.model.AttentionStateBean
import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.healthnews.model.HnHasNewFollowBean
import com.ralvonia.healthnews.model.HnRedPointBean
import com.ralvonia.healthnews.model.LoginStateBean
import com.ralvonia.healthnews.model.RecommendDoctorInfo
import com.ralvonia.core.account.AccountService
import app.contract.RecommendContract.RecommendPresenterContract
import app.contract.RecommendContract.RecommendView
import app.galrorex.HealthFeedsPresenter
import module.feeds.track.TrackingHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowFeedFragment : HealthFeedFragment<RecommendPresenterContract>(), RecommendView {
    /**
     * Backs isLoaded/setLoaded and starts false, so the first isLoaded() check reports not loaded.
     */
    private var loaded: Boolean = false
    /**
     * Bound to the main looper, so delayed loads run on the UI thread; onDestroy removes anything
     * still queued.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    companion object {
        @JvmStatic
        fun newInstance(labelName: String?): FollowFeedFragment = FollowFeedFragment().apply {
            arguments = Bundle().apply {
                // readArguments reads this key back into pageSource.
                putString("extra.column.name", labelName)
            }
        }
    }

    override fun isLoaded(): Boolean = loaded

    override fun setLoaded(y: Boolean) {
        this.loaded = y
    }

    override fun onRefreshData(isRefresh: Boolean) {
        super.onRefreshData(isRefresh)
        // Only a refresh saves the time axis and re-checks the empty state; a load-more call skips
        // both.
        if (isRefresh) {
            var feeds = getFeedsStore()?.getFeeds()
            presenter.saveTimeAxis(feeds)
            refreshRedPoint()
        }
    }

    /**
     * With no feed store or an empty list, it asks the presenter for the patient record; with at
     * least one feed it calls showEmptyState with an empty message instead.
     */
    private fun refreshRedPoint() {
        var feeds = getFeedsStore()?.getFeeds()
        if (feeds == null || feeds.isEmpty()) {
            // For example, a logged-in account with a patient sends 2, and a logged-out account
            // sends 0.
            presenter.loadPatientRecord(if (AccountService.getInstance().isLogin
                        && AccountService.getInstance().patient != null) 2 else 0)
        } else {
            this.showEmptyState("")
        }
    }

    override fun showRecommendDoctors(list: MutableList<RecommendDoctorInfo>?) {
        showRecommendList(list)
    }

    override fun createPresenter(): RecommendPresenterContract = HealthFeedsPresenter(this)

    override fun onFeedsLoaded(list: List<GalroRexBean>, isRefresh: Boolean) {
        super.onFeedsLoaded(list, isRefresh)
        if (isRefresh) {
            var feeds = getFeedsStore()?.getFeeds()
            // Posted on each successful refresh, before the time axis is saved.
            EventBus.getDefault().post(HnRedPointBean(false))
            presenter.saveTimeAxis(feeds)
            refreshRedPoint()
        }
    }

    override fun onLoadError(msg: String?, isRefresh: Boolean) {
        super.onLoadError(msg, isRefresh)
        if (isRefresh) {
            // A failed refresh still re-checks, so an empty list still leads to a patient-record
            // request.
            refreshRedPoint()
        }
    }

    override fun showMessage(msg: String?) {
        this.showEmptyState(msg)
    }

    override fun setupRefreshButton() {
        super.setupRefreshButton()
        getRefreshButton()?.setOnClickListener {
            // Uses the same mode rule as refreshRedPoint, then refreshes the list and records the
            // click with sourceTag.
            presenter.loadPatientRecord(if (AccountService.getInstance().isLogin
                        && AccountService.getInstance().patient != null) 2 else 0)
            refreshList()
            TrackingHelper.trackEvent("换一换", sourceTag)
        }
    }

    override fun readArguments() {
        arguments?.apply {
            pageSource = getString("extra.column.name")
        }
        super.readArguments()
    }

    override fun onDestroy() {
        // Passing null removes every pending callback, so a delayed loadDataIfNeeded cannot run
        // after destruction.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override val isRecommendMode: Boolean get() = false

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Posted on both hide and show, 500 ms later; loadDataIfNeeded returns early if the tab is
        // not visible by then.
        mainHandler.postDelayed({
            loadDataIfNeeded()
        }, 500L)
    }

    override fun loadDataIfNeeded() {
        // Skips loading when the tab is not visible to the user, the view is not ready or a
        // refresh is already running.
        if (!userVisibleHint || !isViewReady() || isRefreshing()) {
            return
        }
        // Only a logged-in account with a patient refreshes the follow feeds; every other case
        // falls through to the login prompt.
        if (AccountService.getInstance().isLogin && AccountService.getInstance().patient != null) {
            refreshFollowFeeds()
        } else if (AccountService.getInstance().isLogin && AccountService.getInstance().patient != null) {
        } else {
            showLoginPrompt()
        }

    }

    override fun onResume() {
        super.onResume()
        if (isVisibleToUser()) {
            loadDataIfNeeded()
        }
        TrackingHelper.trackPageView("app_fzylgzpage_b", "星河诊所关注页")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(hasNewFollowBean: HnHasNewFollowBean) {
        if (hasNewFollowBean.hasNew) {
            reloadFeeds(false)
        }
    }

    override fun showLoginPrompt() {
        // Ends both the refresh and the load-more indicators before the feeds are cleared and the
        // toast is shown.
        getRefreshLayout()?.finishRefresh()
        getRefreshLayout()?.finishLoadmore()
        handleLoginRequired()
        ToastUtils.showToast(context, "请登录后查看精彩内容")
    }


    override fun onAttentionChanged(attentionStateBean: AttentionStateBean) {
        super.onAttentionChanged(attentionStateBean)
        // Reloads on every follow change, and also calls loadData(true, false) when the tab is
        // visible, resumed and logged in.
        reloadFeeds(false)
        if (isVisibleToUser()) {
            if (isResumed && AccountService.getInstance().isLogin) {
                loadData(true, false)
            }
        }
    }

    override fun onLoginStateChanged(loginStateBean: LoginStateBean) {
        // On login, stored feeds are emptied before reloading so items from the earlier state are
        // not kept; logout takes the same path as the login prompt, without the toast.
        if (loginStateBean.isLogin) {
            getFeedsStore()?.apply {
                if (feedList != null) {
                    // removeAll on the list itself empties it before clear() runs on the store.
                    feedList!!.removeAll(feedList!!)
                }
                clear()
            }
            reloadFeeds(false)
            refreshFollowFeeds()
        } else {
            handleLoginRequired()
        }
    }


    /**
     * Empties the stored feeds, shows the not-logged-in message as the empty state and refreshes
     * the empty view.
     */
    private fun handleLoginRequired() {
        getFeedsStore()?.apply {
            if (feedList != null) {
                feedList!!.removeAll(feedList!!)
            }
            clear()
        }
        showMessage("用户未登录")
        updateEmptyView()
    }


    override fun loadData(isRefresh: Boolean, isNeedLoading: Boolean) {
        // Same login-and-patient rule as elsewhere: 2 or 0.
        val mode = if (AccountService.getInstance().isLogin && AccountService.getInstance().patient != null) 2 else 0
        presenter?.loadGalroRex(mode, isRefresh, isNeedLoading)
    }

}

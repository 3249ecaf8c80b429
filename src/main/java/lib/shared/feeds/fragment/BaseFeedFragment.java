/*
 * Shows a doctor-content feed in a RecyclerView inside a SmartRefreshLayout, with an empty layout,
 * a refresh button and a banner that is hidden by default. Requests go through the presenter T
 * made in onCreate, and the FeedsView callbacks end the refresh and load-more animations, change
 * the FeedsStore and copy it into the FeedAdapter. The adapter's row count decides whether the
 * empty layout shows. The store belongs to the fragment, so its items outlive a recreated view.
 * The refreshing and loaded flags limit loadDataIfNeeded to one first-page request, and follow
 * changes go out over EventBus so every registered BaseFeedFragment, this one included, updates
 * its items.
 */
package lib.shared.feeds.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvonia.healthnews.model.GalroRexBean;
import com.ralvonia.healthnews.model.LoginStateBean;
import com.ralvonia.healthnews.model.RecommendDoctorInfo;
import com.ralvonia.shortvideo.net.model.AttentionStateBean;
import com.ralvonia.shortvideo.net.model.CombinationBannerBean;
import com.ralvonia.ui.widget.seniorbanner.SeniorAdsLooper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.contract.FeedsContract;
import app.core.common.util.ToastUtils;
import cn.ralvonia.hospital.R;
import lib.base.ui.widget.banner.BannerAdapter;
import lib.base.ui.widget.banner.BannerItem;
import lib.shared.feeds.store.FeedsStore;
import lib.shared.feeds.ui.adapter.FeedAdapter;
import lib.shared.feeds.ui.adapter.FeedItemListener;

/**
 * A paged feed list under pull-to-refresh, with an optional banner on top and an empty state with
 * a refresh button. The page loads when it is first shown; the presenter answers through the
 * FeedsView callbacks.
 */
public abstract class BaseFeedFragment<T extends FeedsContract.FeedsPresenterContract> extends Fragment
        implements FeedsContract.FeedsView {
    /** Role of the logged-in doctor in the feed requests. */
    private static final int ROLE_DOCTOR = 2;

    private T presenter;
    /**
     * Owned by the fragment, not the view, so loaded items survive onDestroyView and onViewCreated
     * shows them again.
     */
    private final FeedsStore feedsStore = new FeedsStore();
    private FeedAdapter feedAdapter;
    private SmartRefreshLayout refreshLayout;
    private SeniorAdsLooper bannerLayout;
    private View emptyLayout;
    private TextView emptyTextView;
    private View refreshButton;
    /**
     * True between onViewCreated and onDestroyView; loadDataIfNeeded requests nothing outside that
     * span.
     */
    private boolean viewReady;
    /**
     * Set when a request starts and cleared by stopLoading or onFollowResult; while it is set,
     * loadDataIfNeeded does nothing.
     */
    private boolean refreshing;
    /**
     * Set before the first automatic load; in this class only setLoaded changes it, so the
     * automatic load happens once per fragment instance unless a subclass resets it.
     */
    private boolean loaded;

    protected abstract T createPresenter();

    protected abstract FeedItemListener createFeedListener();

    public abstract void followDoctor(String doctorId, String doctorName);

    public abstract void shareLesson(String shareUrl, GalroRexBean galroRexBean);

    public abstract void openDoctorHome(Integer openUserType, String doctorId);

    public T getPresenter() {
        return presenter;
    }

    public T getFeedPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before createPresenter so a subclass can build its presenter from the arguments it
        // read.
        readArguments();
        presenter = createPresenter();
        // Registered for the whole fragment life and unregistered in onDestroy, so follow and
        // login events keep the store current even while the view is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the page's arguments before the presenter is made.
     */
    protected void readArguments() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.feeds_fragment_base, container, false);
        bannerLayout = root.findViewById(R.id.feeds_banner);
        refreshLayout = root.findViewById(R.id.feeds_refresh_layout);
        emptyLayout = root.findViewById(R.id.feeds_empty_layout);
        emptyTextView = root.findViewById(R.id.feeds_empty_tv);
        refreshButton = root.findViewById(R.id.feeds_refresh_btn);
        RecyclerView recyclerView = root.findViewById(R.id.feeds_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        feedAdapter = new FeedAdapter(createFeedListener());
        recyclerView.setAdapter(feedAdapter);
        // Pull-down reloads the first page and pull-up asks for the next one; both pass
        // needLoading false.
        refreshLayout.setOnRefreshListener(layout -> onRefreshData(true));
        refreshLayout.setOnLoadmoreListener(layout -> onRefreshData(false));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here so that loadDataIfNeeded, reached from onResume after this, passes its view
        // check.
        viewReady = true;
        initBanner();
        setupRefreshButton();
        // Renders whatever the store already holds, for example items kept across a recreated
        // view, and shows the empty layout if the store is empty.
        reloadFeeds(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment, or one whose user-visible hint is false, defers its first load.
        if (isVisibleToUser()) {
            loadDataIfNeeded();
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Guards against createPresenter having returned null.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    /**
     * Loads the first page once, when the page is shown and its views are ready.
     */
    protected void loadDataIfNeeded() {
        // Example: the first onResume, with views ready, nothing in flight and loaded false,
        // passes; a later onResume finds loaded true and returns.
        if (!getUserVisibleHint() || !isViewReady() || isRefreshing() || isLoaded()) {
            return;
        }
        // Marked before the request, and no failure path here clears it, so a failed first load is
        // not retried automatically; refreshList or pull-down can still reload.
        setLoaded(true);
        loadData(true);
    }

    protected boolean isLoaded() {
        return loaded;
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Loads the first page again.
     */
    protected void loadData(boolean needLoading) {
        // Always the first page; needLoading is passed to the presenter unchanged.
        loadData(true, needLoading);
    }

    protected void loadData(boolean isRefresh, boolean isNeedLoading) {
        // Cleared again when showFeeds, showEmptyFeeds, loadFeedsFailed, showError or
        // showNotLoggedIn arrives.
        setRefreshing(true);
        requestFeeds(isRefresh, isNeedLoading);
    }

    /**
     * The page's feed request; without a page of its own this is the common feed.
     */
    protected void requestFeeds(boolean isRefresh, boolean needLoading) {
        // Subclasses with their own feed replace this call; both flags reach the presenter
        // unchanged.
        presenter.loadGalroRex(0, isRefresh, needLoading, null, null);
    }

    /**
     * Pull-to-refresh (true) or load-more (false).
     */
    protected void onRefreshData(boolean isRefresh) {
        // Load-more passes isRefresh false, so its answer is appended instead of replacing the
        // store.
        loadData(isRefresh, false);
    }

    public void refreshList() {
        // The store is replaced when the answer arrives, not now, so the old items stay visible in
        // the meantime.
        loadData(true, false);
    }

    public void refreshFollowFeeds() {
        loadData(true, true);
    }

    public boolean isViewReady() {
        return viewReady;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isVisibleToUser() {
        // isAdded excludes a detached fragment, isHidden excludes one hidden by a transaction, and
        // the hint excludes one whose user-visible hint was set false.
        return isAdded() && !isHidden() && getUserVisibleHint();
    }

    public FeedsStore getFeedsStore() {
        return feedsStore;
    }

    public List<GalroRexBean> getFeeds() {
        return feedsStore.getFeeds();
    }

    public FeedAdapter getFeedAdapter() {
        return feedAdapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public View getRefreshButton() {
        return refreshButton;
    }

    public SeniorAdsLooper getBannerLayout() {
        return bannerLayout;
    }

    public View getShareAnchorView() {
        // The fragment's root view; null before onCreateView and after onDestroyView.
        return getView();
    }

    /**
     * The refresh button under the empty state loads the first page again.
     */
    protected void setupRefreshButton() {
        // findViewById yields null when the inflated layout has no such id, so the click handler
        // is set only if the button exists.
        if (refreshButton != null) {
            refreshButton.setOnClickListener(v -> refreshList());
        }
    }

    /**
     * The banner stays hidden unless the page shows banners.
     */
    protected void initBanner() {
        if (bannerLayout != null) {
            // GONE, so it takes no space above the list; subclasses that show banners override
            // this.
            bannerLayout.setVisibility(View.GONE);
        }
    }

    protected BannerAdapter<?> createAdsAdapter() {
        return null;
    }

    /**
     * Loads a banner page's image from its BannerListBean.
     */
    public SeniorAdsLooper.AdsLooperPicLoadListener getPicLoader() {
        return (imageView, model) -> {
            // Any other model, or a banner item wrapping another bean type, leaves the ImageView
            // untouched.
            if (model instanceof BannerItem
                    && ((BannerItem) model).getBannerBean() instanceof CombinationBannerBean.BannerListBean) {
                CombinationBannerBean.BannerListBean banner = (CombinationBannerBean.BannerListBean) ((BannerItem) model).getBannerBean();
                Glide.with(imageView.getContext()).load(banner.getImageUrl()).into(imageView);
            }
        };
    }

    /**
     * Appends feeds to the loaded ones and shows them.
     */
    public void addFeeds(List<GalroRexBean> feeds) {
        // Appends without clearing; a null list adds nothing.
        feedsStore.add(feeds);
        reloadFeeds(false);
    }

    /**
     * Shows the loaded feeds again, e.g. after the store or an item's state changed.
     */
    public void reloadFeeds(boolean needLoading) {
        if (feedAdapter != null) {
            // The adapter copies the list, so later store changes show only after another
            // reloadFeeds; before onCreateView the adapter is null and only the empty state is
            // recomputed.
            feedAdapter.setData(feedsStore.getFeeds());
        }
        updateEmptyView();
    }

    public void updateEmptyView() {
        // A missing adapter counts as empty, so a call before onCreateView reports empty.
        boolean isEmpty = feedAdapter == null || feedAdapter.dataSize() == 0;
        if (emptyLayout != null) {
            emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        // Called even when the layout is missing, so subclasses learn the state either way.
        onEmptyStateChanged(isEmpty);
    }

    protected void onEmptyStateChanged(boolean isShow) {
    }

    public void showEmptyState(String msg) {
        if (emptyTextView != null) {
            // Only the text changes; visibility still follows the row count, so while rows are
            // loaded the message stays hidden.
            emptyTextView.setText(msg);
        }
        updateEmptyView();
    }

    public void showMessage(String msg) {
        // No toast for a null or empty message, or once the fragment is detached and has no
        // context.
        if (!TextUtils.isEmpty(msg) && getContext() != null) {
            ToastUtils.showToast(getContext(), msg);
        }
    }

    public void showError(String msg) {
        // Ends any refresh or load-more animation before the message is shown.
        stopLoading();
        showMessage(msg);
    }

    public void showNotLoggedIn(String msg, boolean isRefresh) {
        stopLoading();
        // Only the empty-state text changes; loaded items are kept, and while any exist the prompt
        // stays hidden.
        showLoginPrompt();
    }

    protected void showLoginPrompt() {
        showEmptyState("请登录后查看精彩内容");
    }

    /**
     * Lists the suggested doctors in the empty state, one name a line.
     */
    public void showRecommendList(List<RecommendDoctorInfo> list) {
        // A null or empty list leaves the empty state as it was.
        if (list == null || list.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (RecommendDoctorInfo doctor : list) {
            // A newline goes only between entries, never before the first.
            if (text.length() > 0) {
                text.append('\n');
            }
            // Example: a doctor named A in department Cardiology followed by B with no department
            // gives "A Cardiology\nB"; a null name leaves only the department, led by a space.
            text.append(doctor.getDoctorName() == null ? "" : doctor.getDoctorName());
            if (doctor.getDepartmentName() != null) {
                text.append(' ').append(doctor.getDepartmentName());
            }
        }
        showEmptyState(text.toString());
    }

    /**
     * The live items shown above the list.
     */
    public void showGalroRex(List<? extends GalroRexBean> galroRexBeans) {
        // Copied into a new ArrayList to fit List<GalroRexBean>; these items are appended without
        // stopping the animations or clearing the store.
        onFeedsLoaded(new ArrayList<>(galroRexBeans));
    }

    protected void onFeedsLoaded(List<GalroRexBean> feeds) {
        addFeeds(feeds);
    }

    protected void onFeedsLoaded(List<GalroRexBean> list, boolean isRefresh) {
        // Stops both animations, whichever of refresh or load-more was running.
        stopLoading();
        if (isRefresh) {
            // A first page replaces everything; clear swaps in a new list, so a list taken from
            // getFeeds earlier no longer reflects the store.
            feedsStore.clear();
            if (refreshLayout != null) {
                // Re-enables load-more, which showEmptyFeeds turns off after an empty later page.
                refreshLayout.setLoadmoreFinished(false);
            }
        }
        // Example: with 20 items held, a load-more answer of 10 gives 30, while a refresh answer
        // of 10 gives 10.
        feedsStore.add(list);
        reloadFeeds(false);
    }

    protected void onLoadError(String msg, boolean isRefresh) {
        // Loaded items stay; only the empty layout is rechecked.
        stopLoading();
        showMessage(msg);
        updateEmptyView();
    }

    protected void onFollowResult(String doctorId) {
        // Here a follow result only clears the refreshing flag; subclasses can add more.
        setRefreshing(false);
    }

    private void stopLoading() {
        // Clearing the flag lets a later loadDataIfNeeded call proceed.
        setRefreshing(false);
        if (refreshLayout != null) {
            // Both are finished because the caller does not know which gesture started the
            // request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Marks every loaded item of the doctor as followed (1) or not (0).
     */
    private void setFollowState(String doctorId, int isFollow) {
        for (GalroRexBean feed : feedsStore.getFeeds()) {
            // A null doctorId matches nothing; items of other doctors keep their state.
            if (doctorId != null && doctorId.equals(feed.getDoctorId())) {
                feed.setIsFollow(isFollow);
            }
        }
        reloadFeeds(false);
    }

    /**
     * A doctor's detail page opened from the list.
     */
    public void onDoctorSelected(String memberId) {
        // No open-user type is known here, so null goes to openDoctorHome.
        openDoctorHome(null, memberId);
    }

    @Override
    public void showFeeds(List<? extends GalroRexBean> items, boolean isRefresh) {
        // Copied into a mutable ArrayList of the base type before it reaches the store.
        onFeedsLoaded(new ArrayList<>(items), isRefresh);
    }

    @Override
    public void showEmptyFeeds(boolean isRefresh) {
        stopLoading();
        // An empty first page empties the list; an empty later page keeps the list and marks the
        // end, so pull-up stops asking for more.
        if (isRefresh) {
            feedsStore.clear();
        } else if (refreshLayout != null) {
            refreshLayout.setLoadmoreFinished(true);
        }
        reloadFeeds(false);
    }

    @Override
    public void loadFeedsFailed(String msg, boolean isRefresh) {
        onLoadError(msg, isRefresh);
    }

    @Override
    public void likeSucceeded() {
        // The like is not applied locally; the first page is fetched again and replaces the store
        // when it answers.
        loadData(true, false);
    }

    @Override
    public void likeFailed() {
        showMessage("点赞失败");
    }

    @Override
    public void cancelLikeSucceeded() {
        loadData(true, false);
    }

    @Override
    public void cancelLikeFailed() {
        showMessage("取消点赞失败");
    }

    @Override
    public void followSucceeded(String followId) {
        setFollowState(followId, 1);
        // This fragment is registered too, so onAttentionChanged sets the same state here again,
        // and other registered feed pages update their items of the doctor.
        EventBus.getDefault().post(new AttentionStateBean(followId, true));
        onFollowResult(followId);
    }

    @Override
    public void followFailed() {
        showMessage("关注失败");
    }

    @Override
    public void unfollowSucceeded(String followerId) {
        setFollowState(followerId, 0);
        EventBus.getDefault().post(new AttentionStateBean(followerId, false));
    }

    @Override
    public void unfollowFailed() {
        showMessage("取消关注失败");
    }

    @Override
    public void shareSucceeded(String shareUrl, GalroRexBean galroRexBean) {
        // The share URL and the item go to the subclass, which does the sharing.
        shareLesson(shareUrl, galroRexBean);
    }

    @Override
    public void shareFailed() {
        showMessage("分享失败");
    }

    /**
     * A follow changed anywhere in the app: the loaded items of that doctor follow suit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionChanged(AttentionStateBean attentionStateBean) {
        // MAIN thread mode delivers on the UI thread, so the adapter can be updated directly.
        for (GalroRexBean feed : feedsStore.getFeeds()) {
            if (attentionStateBean.getDoctorId() != null && attentionStateBean.getDoctorId().equals(feed.getDoctorId())) {
                // true maps to 1 and false to 0, the values the adapter reads as followed or not.
                feed.setIsFollow(attentionStateBean.isAttention() ? 1 : 0);
            }
        }
        reloadFeeds(false);
    }

    /**
     * Login loads the page again for the new account; logout empties it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(LoginStateBean loginStateBean) {
        if (loginStateBean.isLogin()) {
            // Fetches the first page for the new account; the old items stay until the answer
            // replaces them.
            loadData(true, false);
        } else {
            // Logout clears the store at once, so the empty layout shows.
            feedsStore.clear();
            reloadFeeds(false);
        }
    }
}

package cn.ralvonia.hospital.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ReplyListBean;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.hospital.adapter.AnswerRecordStateAdapter;
import app.contract.ReplyPagingContract;
import app.fragment.BasePresenterFragment;
import app.hospital.presenter.ReplyListPresenter;

import java.util.List;

import android.widget.FrameLayout;


public abstract class AbstractBbsFragment extends BasePresenterFragment<ReplyPagingContract.ReplyPagingPresenter> implements ReplyPagingContract.ReplyPagingView {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Built when the field is initialised, before initView attaches it to recyclerView; its mode
     * is the list's status (2 taken and unanswered, 3 asked again).
     */
    private AnswerRecordStateAdapter adapter = new AnswerRecordStateAdapter(getStatus());
    /**
     * Ensures loadData runs only on the first onResume, not on every return to this fragment.
     */
    private boolean loaded;

    private void onRefresh(RefreshLayout handler) {//下拉刷新
        retryLoad();
    }

    private void onLoadMore(RefreshLayout handler) {//加载更多
        presenter.refreshReplies();
    }

    @Override
    public void showReplyLoading() {
        progressBar.loadFail();
    }

    /**
     * Called when the first page arrives null or empty. Subclasses decide what the empty state
     * looks like.
     */
    protected abstract void showEmptyView();

    @Override
    public int getLayoutRes() {
        // Besides returning the layout, this sets the base-class progress fields as a side effect.
        showProgress = true;
        progressMarginTop = 0.5f;
        return R.layout.fragment_bbs_list;
    }

    @Override
    public void initView() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);
        progressBar.setRepeatLoadDataListener(this::retryLoad);
    }

    public void loadData() {
        progressBar.startLoading();
    }

    @Override
    public void showReplies(List<ReplyListBean> beans) {
        // Progress and refresh are finished before the empty check, so both stop even when nothing
        // is shown.
        progressBar.loadSuccess();
        refreshLayout.finishRefresh();
        // On a null or empty list the adapter keeps its previous items.
        if (beans == null || beans.size() == 0) {
            showEmptyView();
            return;
        }
        adapter.setItems(beans);
        refreshCountAfterLoad();
    }

    /**
     * The post status this list shows; it is what the list requests as its reply count.
     */
    public int getStatus() {
        return 1;
    }

    @Override
    public int getReplyCount() {
        return getStatus();
    }

    /**
     * Loads the first page again.
     */
    public void refreshData() {
        retryLoad();
    }

    /**
     * Runs after the first page is shown; lists with a tab count refresh it here.
     */
    protected void refreshCountAfterLoad() {
    }

    @Override
    public void initStatusLayout(FrameLayout statusLayout) {
        super.initStatusLayout(statusLayout);
        addFloatButton(statusLayout);
    }

    /**
     * Lists with a floating button add it to the layer above the list here.
     */
    public void addFloatButton(FrameLayout container) {
    }

    @Override
    public ReplyPagingContract.ReplyPagingPresenter createPresenter() {
        return new ReplyListPresenter(this);
    }

    @Override
    public void setReplyLoading(boolean shouldLoading) {
        // false disables load more and marks it finished. true re-enables it.
        refreshLayout.setEnableLoadmore(shouldLoading);
        refreshLayout.setLoadmoreFinished(!shouldLoading);
    }

    public void retryLoad() {
        presenter.loadMoreReplies();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loadData();
            loaded = true;
        }
    }

    @Override
    public void showMoreReplies(List<ReplyListBean> items) {
        refreshLayout.finishLoadmore();
        adapter.addItems(items);
    }
}

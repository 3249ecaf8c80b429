/*
 * Shows a paged list of articles for one column. Pages are requested through
 * ArticleSearchPresenter, with pull-to-refresh and load-more. In choose mode an item can be
 * checked into the host TeachingMaterialsActivity. initView reads the arguments, builds the
 * adapter and requests page 1. The presenter answers through showArticles, or through
 * showSearchError/onLoadFailed. pageIndex is shared state: refresh and retry set it to 1, only a
 * non-empty page advances it, and both callbacks treat pageIndex == 1 as the first page. Several
 * casts require the host activity to be TeachingMaterialsActivity.
 */
package cn.ralvonia.hospital.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hospital.adapter.TeachMaterialAdapter;
import app.contract.ArticleContract;
import app.fragment.BasePresenterFragment;
import app.hospital.presenter.ArticleSearchPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.ArticleDetailWithoutWebViewActivity;
import cn.ralvonia.hospital.activity.NewArticleActivity;
import cn.ralvonia.hospital.activity.TeachingMaterialsActivity;
import cn.ralvonia.hospital.model.ArticleColumn;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.ralvonia.ui.widget.JkFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * recyclerView 教材
 */
public class TeachingMaterialFragment extends BasePresenterFragment<ArticleSearchPresenter> implements ArticleContract.ArticleView {
    /**
     * Passed to the detail activity as its result request code.
     */
    public static final int REQUEST_CODE = 102;
    @BindView(R.id.teachingRV)
    public RecyclerView recyclerView;
    @BindView(R.id.teachingSRL)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyDataLL)
    public LinearLayout emptyDataLL;

    @BindView(R.id.copy2EmailTV)
    public TextView copy2EmailTV;

    @BindView(R.id.emailTV)
    public TextView emailTV;
    private ArticleColumn column;
    private TeachMaterialAdapter adapter;
    private List<JKIMArticle> articles;
    /**
     * pageIndex is 1-based and always names the next page to request.
     */
    private int pageSize = 20, pageIndex = 1;
    private boolean chooseMode;
    private boolean fromIm;
    /**
     * Starts as the argument value and is cleared after the first report to the host.
     */
    private boolean shouldReportSuccess;

    /**
     * These argument keys must match the ones read in initView.
     */
    public static TeachingMaterialFragment newInstance(ArticleColumn column, boolean fromIm, boolean chooseMode, boolean shouldReportSuccess) {
        TeachingMaterialFragment teachingMaterialFragment = new TeachingMaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cl", column);
        bundle.putBoolean("extra_is_from_im", fromIm);
        bundle.putBoolean("extra_is_choose_mode", chooseMode);
        bundle.putBoolean("extra_is_should_report_success", shouldReportSuccess);
        teachingMaterialFragment.setArguments(bundle);
        return teachingMaterialFragment;
    }

    @Override
    public void onRetryLoad() {
        pageIndex = 1;
        loadData(true);
    }

    @Override
    public int getLayoutId() {
        progressMarginTop = 0;
        return R.layout.fragment_teaching_material;
    }

    @Override
    public void initView() {
        copy2EmailTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        column = (ArticleColumn) getArguments().getSerializable("cl");
        LogUtils.i("文章id==" + column.getClsName() + "----" + column.getClsId());
        fromIm = getArguments().getBoolean("extra_is_from_im", false);
        chooseMode = getArguments().getBoolean("extra_is_choose_mode", false);
        shouldReportSuccess = getArguments().getBoolean("extra_is_should_report_success", false);
        articles = new ArrayList<>();
        // The adapter gets the same list object that showArticles fills, and starts from the
        // host's checked article.
        adapter = new TeachMaterialAdapter(activity, articles, chooseMode, ((TeachingMaterialsActivity) getActivity()).getCheckedArticle());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new HospitalItemDecoration(activity, 0, DensityUtils.dip2px(activity, 0.5f),
                ContextCompat.getColor(activity, R.color.color_d8d8d8)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, post, holder, position, item) -> onItemClick(view, post, holder, position, item));

        adapter.setListener(this::onArticleSelected);
        progressBar.setRepeatLoadDataListener(this);
        initRefreshLayout();

        pageIndex = 1;
        // The first load passes true so the full-screen progress view is shown.
        loadData(true);
        emailTV.setText(NewArticleActivity.contributionMailbox);
    }

    private void finishRefreshing() {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }


    /**
     * isRefresh only decides whether the full progress view starts. Pull and load-more pass false
     * because the refresh layout shows its own spinner. When offline, both spinners are stopped
     * and the no-network state is shown.
     */
    private void loadData(boolean isRefresh) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (column == null) {
                progressBar.loadFail();
                return;
            }
            if (isRefresh) {
                progressBar.startLoading();
            }
            // Searches with an empty keyword inside this column.
            presenter.searchArticles("", column.getClsId(), pageIndex, pageSize);
        } else {
            finishRefreshing();
            progressBar.noNet();
        }
    }

    private void initRefreshLayout() {
        JkFooter jkFooter = new JkFooter(activity).setSpinnerStyle(SpinnerStyle.Translate);
        jkFooter.setTextAllLoad("已经全部加载完毕");
        refreshLayout.setRefreshFooter(jkFooter);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(refreshHandler -> onRefresh(refreshHandler));
        refreshLayout.setOnLoadmoreListener(refreshHandler -> onLoadMore(refreshHandler));
    }

    private void onRefresh(RefreshLayout refreshHandler) {
        // Resetting to 1 makes showArticles clear the old list when the reply arrives.
        pageIndex = 1;
        loadData(false);
    }

    private void onLoadMore(RefreshLayout refreshHandler) {
        // pageIndex already points past the last loaded page, so no increment is needed here.
        loadData(false);
    }


    private void onItemClick(View itemView, View post, RecyclerView.ViewHolder holder, int position, Object item) {
        JKIMArticle article = (JKIMArticle) item;
        if (article != null) {
            // The third argument is true only when not in choose mode.
            ArticleDetailWithoutWebViewActivity.startForResult(activity, article.getArticleCode(), !chooseMode,
                    fromIm, chooseMode, REQUEST_CODE);
        }
    }

    private void onArticleSelected(JKIMArticle article) {
        @SuppressWarnings("ConstantConditions")
        TeachingMaterialsActivity activity = (TeachingMaterialsActivity) getActivity();
        activity.setCheckedArticle(article);
    }


    @Override
    public ArticleSearchPresenter createPresenter() {
        return new ArticleSearchPresenter(this);
    }

    /**
     * 复制文本
     */
    @OnClick(R.id.copy2EmailTV)
    public void copyText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        // Copies the same mailbox text that initView shows in emailTV.
        ClipData clip = ClipData.newPlainText("Label", NewArticleActivity.contributionMailbox);
        clipboard.setPrimaryClip(clip);
        ToastUtils.show(activity, "复制成功");
    }

    @Override
    public void showArticles(List<JKIMArticle> result) {
        // Example with pageSize 20: page 1 returns 20 items, so the list is cleared, filled,
        // pageIndex becomes 2 and load-more stays open. Page 2 returns 7 items, so they are
        // appended, pageIndex becomes 3 and load-more is marked finished. If page 1 returns 0
        // items, pageIndex stays 1 and the empty view appears.
        progressBar.loadSuccess();
        finishRefreshing();

        emptyDataLL.setVisibility(View.GONE);
        // Checked before the increment below, so this means the reply to a first-page request.
        if (pageIndex == 1) {
            articles.clear();
            adapter.notifyDataSetChanged();
        }
        if (result != null) {
            if (result.size() > 0) {
                articles.addAll(result);
                adapter.setData(articles);
                pageIndex++;
            }

            // An empty result never advances pageIndex, so pageIndex == 1 here still means the
            // first page came back empty.
            if (result.size() >= pageSize) {
                refreshLayout.setLoadmoreFinished(false);
            } else if (result.size() == 0 && pageIndex == 1) {
                emptyDataLL.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            // A null result on a later page changes nothing, so the loaded items stay.
            if (pageIndex == 1) {
                emptyDataLL.setVisibility(View.VISIBLE);
            }
        }

        // Reported once, whatever the page held.
        if (shouldReportSuccess) {
            ((TeachingMaterialsActivity) Objects.requireNonNull(getActivity())).markLoadSuccess();
            shouldReportSuccess = false;
        }
    }

    @Override
    public void showSearchError() {
        onLoadFailed();
    }

    @Override
    public void onLoadFailed() {
        finishRefreshing();
        // Failure also calls markLoadSuccess, so the host hears once that the first load ended,
        // even when it failed.
        if (shouldReportSuccess) {
            ((TeachingMaterialsActivity) Objects.requireNonNull(getActivity())).markLoadSuccess();
            shouldReportSuccess = false;
        }
        // A failed load-more only stops the footer. pageIndex is unchanged, so the next attempt
        // asks for the same page again.
        if (pageIndex == 1) {
            emptyDataLL.setVisibility(View.GONE);
            progressBar.loadFail();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible in choose mode, the adapter re-reads the host's checked
        // article so it shows the current choice.
        if (isVisibleToUser && getActivity() != null) {
            if (!chooseMode) {
                return;
            }
            // May be null if visibility changes before initView has run.
            if (adapter != null) {
                adapter.setSelectedArticle(((TeachingMaterialsActivity) getActivity()).getCheckedArticle());
            }
        }
    }
}

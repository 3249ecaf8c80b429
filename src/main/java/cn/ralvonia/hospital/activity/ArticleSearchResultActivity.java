/*
 * Shows paged search results for a keyword passed in the launching intent, and can optionally let
 * the user pick one article to return to the caller. initData reads the extras, sets up the
 * read-only search bar and the list, and starts the first load. loadData asks the presenter for
 * the page held in page with the current sort, and the presenter answers through showSearchResult
 * or showSearchEmpty, which update the adapter, the paging state and the progress view. Every sort
 * change, refresh and retry resets page to the first page before loading, and an article returned
 * from the detail screen is passed straight back to this screen's caller.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ArticleSearchResult;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.Nullable;

import app.core.common.util.DensityUtils;
import app.hospital.presenter.ArticleListPresenterImpl;
import app.hospital.common.EventTracker;
import app.hospital.adapter.TeachMaterialAdapter;
import app.contract.ArticleSearchContract;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页(选择文章)
 */
public class ArticleSearchResultActivity extends BaseMVPActivity<ArticleSearchContract.ArticleSearchPresenter>
        implements ArticleSearchContract.ArticleSearchView {

    /**
     * Intent extra keys; start writes all four and initData reads them.
     */
    public static final String EXTRA_ARTICLE_KEYWORD = "extra_article_keyword";
    public static final String EXTRA_CHECKED_ARTICLE = "extra_checked_article";
    public static final String EXTRA_IS_CHOOSE_MODE = "extra_is_choose_mode";
    public static final String EXTRA_IS_FROM_IM = "extra_is_from_im";
    /**
     * Request code for the article detail screen; onActivityResult handles only this code combined
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE = 10090;

    @BindView(R.id.titleRL)
    public RelativeLayout titleRL;
    @BindView(R.id.titleSearchLL)
    public LinearLayout titleSearchLL;
    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.titleSearchET)
    public EditText titleSearchET;
    @BindView(R.id.searchTV)
    public TextView searchTV;

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.integratSortTV)
    public TextView integratSortTV;
    @BindView(R.id.readNumberTV)
    public TextView readNumberTV;

    private TeachMaterialAdapter adapter;

    private String keyword;
    private boolean isChooseMode;
    private JKIMArticle checkedArticle;
    private boolean isFromIm;

    /**
     * Pages count from 1, and a reply with fewer than PAGE_SIZE items is treated as the last page.
     */
    private final int FIRST_PAGE = 1;
    private final int PAGE_SIZE = 20;
    private int page = FIRST_PAGE;
    /**
     * 0 selects the default order and 1 the read-count order. loadData sends no request for any
     * other value, and only these two are ever assigned.
     */
    private int sortType = 0;   //排序方式

    /**
     * The caller receives its result under requestCode, with the article stored under the extra
     * key "EXTRA_ARTICLE" by handleResult or the done button.
     */
    public static void start(Activity activity, String keyword, JKIMArticle article, boolean isChooseMode, boolean isFromIm, int requestCode) {
        Intent intent = new Intent(activity, ArticleSearchResultActivity.class);
        intent.putExtra(EXTRA_ARTICLE_KEYWORD, keyword);
        intent.putExtra(EXTRA_CHECKED_ARTICLE, article);
        intent.putExtra(EXTRA_IS_CHOOSE_MODE, isChooseMode);
        intent.putExtra(EXTRA_IS_FROM_IM, isFromIm);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public ArticleSearchContract.ArticleSearchPresenter createPresenter() {
        progressBarTopMargin = 90;
        return new ArticleListPresenterImpl(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra(EXTRA_ARTICLE_KEYWORD);
        // May be null when the caller passed no article; it is handed to the adapter together with
        // isChooseMode.
        checkedArticle = (JKIMArticle) intent.getSerializableExtra(EXTRA_CHECKED_ARTICLE);
        isChooseMode = intent.getBooleanExtra(EXTRA_IS_CHOOSE_MODE, false);
        isFromIm = intent.getBooleanExtra(EXTRA_IS_FROM_IM, false);

        sortType = 0;

        // The done button appears only in choose mode; INVISIBLE, unlike GONE, keeps its space in
        // the title bar.
        if (isChooseMode) {
            nextRL.setVisibility(View.VISIBLE);
            nextTV.setText("完成");
            nextTV.setTextColor(getResources().getColor(R.color.white));
        } else {
            nextRL.setVisibility(View.INVISIBLE);
        }
        titleRL.setVisibility(View.GONE);
        titleSearchLL.setVisibility(View.VISIBLE);
        // The search field only displays the keyword: editing is disabled, and tapping searchTV
        // closes this screen.
        titleSearchET.setFocusable(false);
        titleSearchET.setEnabled(false);
        titleSearchET.setText(keyword);
        searchTV.setVisibility(View.VISIBLE);

        adapter = new TeachMaterialAdapter(this, new ArrayList<>(), isChooseMode, checkedArticle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider height is 0.5 dp converted to pixels for the current density.
        recyclerView.addItemDecoration(new HospitalItemDecoration(activity, 0, DensityUtils.dp2px(activity, 0.5f), ContextCompat.getColor(activity, R.color.color_d8d8d8)));
        recyclerView.setAdapter(adapter);
        // An item click opens the detail screen, while the adapter's own listener only records a
        // selection.
        adapter.setOnItemClickListener((parentView, itemView, holder, position, data) -> onItemClick(parentView, itemView, holder, position, data));
        adapter.setListener(article -> onArticleChosen(article));
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        smartRefreshLayout.setOnLoadmoreListener(refreshLayout -> onLoadMore(refreshLayout));
        // The progress view's retry action restarts from the first page with the spinner shown.
        progressBarView.setRepeatLoadDataListener(() -> retryLoad());

        page = FIRST_PAGE;
        // Only the initial load, retries and sort changes show the full progress view; pull
        // refresh and load more call loadData(false) and rely on the refresh layout's own
        // indicator.
        loadData(true);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_article_search_result;
    }

    /**
     * data is the clicked item from the adapter; a null item is ignored.
     */
    private void onItemClick(View parentView, View itemView, RecyclerView.ViewHolder holder, int position, Object data) {
        JKIMArticle article = (JKIMArticle) data;
        if (article != null) {
            if (isChooseMode) {
                EventTracker.trackSearchResultClickQf("文章", null, article.getArticleCode());
            } else {
                EventTracker.trackSearchResultClickHj("文章", null, article.getArticleCode());
            }
            // Passes !isChooseMode, isFromIm and isChooseMode as flags, and the detail screen's
            // result comes back to onActivityResult under REQUEST_CODE.
            ArticleDetailWithoutWebViewActivity.startForResult(activity, article.getArticleCode(), !isChooseMode, isFromIm, isChooseMode, REQUEST_CODE);
        }
    }

    /**
     * Only updates checkedArticle; nothing is returned until the done button is tapped.
     */
    private void onArticleChosen(JKIMArticle article) {
        if (isChooseMode) {
            EventTracker.trackSearchResultClickQf("选择", null, null);
        }
        checkedArticle = article;
    }

    /**
     * Resetting to the first page makes showSearchResult replace the list instead of appending to
     * it.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        page = FIRST_PAGE;
        loadData(false);
    }

    /**
     * Keeps page as it was advanced by the last full reply, so the next unseen page is requested.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }

    private void retryLoad() {
        page = FIRST_PAGE;
        loadData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, and this screen stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    handleResult(data);
                    break;
            }
        }
    }

    /**
     * A null intent leaves the screen open. Otherwise the article, which may be null, is forwarded
     * unchanged to this screen's caller under the same key.
     */
    private void handleResult(Intent data) {
        if (data != null) {
            JKIMArticle article = (JKIMArticle) data.getSerializableExtra("EXTRA_ARTICLE");
            Intent intent = new Intent();
            intent.putExtra("EXTRA_ARTICLE", article);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * One handler serves five views, and each of these ids must also be bound to handleClick by
     * the view binding.
     */
    @OnClick({R.id.backRL, R.id.searchTV, R.id.nextRL, R.id.integratSortTV, R.id.readNumberLL})
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.searchTV:
                finish();
                break;
            // Outside choose mode the button is invisible and a tap does nothing. In choose mode
            // the current checkedArticle is returned, and it may be null.
            case R.id.nextRL:
                if (isChooseMode) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ARTICLE", checkedArticle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.integratSortTV:
                // Ignored when this sort is already active or a load more is in flight; otherwise
                // that reply would arrive after page was reset and replace the new list.
                if (sortType == 0 || smartRefreshLayout.isLoading()) {
                    return;
                }
                if (isChooseMode) {
                    EventTracker.trackSearchResultClickQf("综合排序", keyword, null);
                } else {
                    EventTracker.trackSearchResultClickHj("综合排序", keyword, null);
                }
                sortType = 0;
                integratSortTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
                readNumberTV.setTextColor(getResources().getColor(R.color.color_4d4d4d));
                // Returns to the first page with the spinner shown, so the reply replaces the list
                // rather than appending to it.
                page = FIRST_PAGE;
                loadData(true);
                break;
            case R.id.readNumberLL:
                if (sortType == 1 || smartRefreshLayout.isLoading()) {
                    return;
                }
                if (isChooseMode) {
                    EventTracker.trackSearchResultClickQf("阅读数", keyword, null);
                } else {
                    EventTracker.trackSearchResultClickHj("阅读数", keyword, null);
                }
                sortType = 1;
                integratSortTV.setTextColor(getResources().getColor(R.color.color_4d4d4d));
                readNumberTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
                page = FIRST_PAGE;
                loadData(true);
                break;
        }
    }

    /**
     * @param showLoading 是否显示progressbar
     */
    private void loadData(boolean showLoading) {
        // Only the spinner is optional; a request is sent whenever sortType is 0 or 1.
        if (showLoading) {
            progressBarView.startLoading();
        }
        if (sortType == 0) {
            presenter.searchArticles(keyword, "", page, PAGE_SIZE); //默认排序
        } else if (sortType == 1) {
            presenter.searchArticles(keyword, "saleD", page, PAGE_SIZE);  //阅读量由高到低
        }
    }

    @Override
    public void showSearchEmpty() {
        // Both the refresh and the load-more indicators are closed, whichever one started this
        // request.
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
        if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadmore();
        }
        // An empty first page shows the failure view, whose retry action calls retryLoad. An empty
        // later page keeps the rows already shown.
        if (page == FIRST_PAGE) {
            progressBarView.loadFail();
        } else {
            progressBarView.loadSuccess();
        }
    }

    @Override
    public void showSearchResult(ArticleSearchResult result) {
        progressBarView.loadSuccess();
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
        if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadmore();
        }
        // A null result or a null list is treated as an empty page.
        List<JKIMArticle> data = result == null ? null : result.getList();
        if (data == null) {
            data = new ArrayList<>();
        }
        if (page == FIRST_PAGE) {
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
        // Example: 20 items on page 1 advance page to 2 and keep load more on. A reply of 7 items
        // for page 2 is appended and turns load more off, leaving page at 2.
        if (data.size() < PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            page++;
            smartRefreshLayout.setEnableLoadmore(true);
        }

        // page still equals FIRST_PAGE here only when page 1 was not full, because a full reply
        // has just advanced it. With an empty list, this shows the no-result view and disables the
        // done button.
        if (page == FIRST_PAGE && data.isEmpty()) {
            progressBarView.loadEmptyWithoutRepeatBT("抱歉，没有搜索结果", R.mipmap.article_search_no_result);
            nextTV.setTextColor(getResources().getColor(R.color.color_9cc9ff));
            nextRL.setClickable(false);
            // The search tracking event records "0" when there are no results and "1" otherwise.
            if (isChooseMode) {
                EventTracker.trackSearchQf(keyword, "0");
            } else {
                EventTracker.trackSearchHj(keyword, "0");
            }
        } else {
            nextTV.setTextColor(getResources().getColor(R.color.white));
            nextRL.setClickable(true);
            if (isChooseMode) {
                EventTracker.trackSearchQf(keyword, "1");
            } else {
                EventTracker.trackSearchHj(keyword, "1");
            }
        }

    }
}

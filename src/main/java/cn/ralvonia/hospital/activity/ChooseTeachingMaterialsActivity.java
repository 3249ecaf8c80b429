/*
 * Shows a paged, pull-to-refresh list of teaching articles and returns the one the user selects.
 * The articleId from the intent goes to the adapter. loadArticles asks the presenter for page
 * pageNumber of pageSize items with empty search terms, and the answer comes back through
 * showArticles or showLoadFail. pageNumber is the next page to fetch: reload and pull-to-refresh
 * reset it to 1, and each non-empty page moves it forward. Tapping done returns the adapter's
 * selected article under "EXTRA_ARTICLE".
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.core.common.util.NetworkUtils;
import app.hospital.presenter.ArticleSearchPresenter;
import app.hospital.adapter.ArticleSelectAdapter;
import app.contract.ArticleContract;

import java.util.ArrayList;
import java.util.List;

public class ChooseTeachingMaterialsActivity extends BaseMVPActivity<ArticleSearchPresenter> implements ArticleContract.View
{
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(cn.ralvonia.hospital.R.id.chooseTeachingRV)
    public RecyclerView recyclerView;
    @BindView(cn.ralvonia.hospital.R.id.chooseTeachingSRL)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.nextRL)
    public View nextRL;

    public static final String EXTRA_ARTICLE_ID = "extra_article_id";

    private ArticleSelectAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared whenever page 1 arrives.
     */
    private List<JKIMArticle> articles;
    private String articleId;
    private int pageSize = 20;
    /**
     * Next page to request, starting at 1.
     */
    private int pageNumber = 1;

    /**
     * 请求获取患教资料列表
     *
     */
    private void loadArticles(boolean showLoading) {
        // When offline, no request is made. On a full-screen load the done button is blanked and
        // disabled, and the no-network view is shown.
        if (!NetworkUtils.isConnected(activity)) {
            // Spinners are stopped even when offline so a pull or load-more gesture does not stay
            // stuck.
            finishRefreshAndLoad();
            if (showLoading) {
                nextTV.setText("");
                nextRL.setEnabled(false);
                progressBarView.noNet();
            }
            return;
        }

        if (showLoading)
        {
            progressBarView.startLoading();
        }
        // Empty strings are passed for both search terms, so the list is not filtered.
        presenter.searchArticles("", "", pageNumber, pageSize);
    }

    public static void startForResult(Activity activity, String articleId, int requestCode) {
        Intent intent = new Intent(activity, ChooseTeachingMaterialsActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void reload() {
        // Retry from the progress view restarts at page 1 with the full-screen loader.
        pageNumber = 1;
        loadArticles(true);
    }

    @Override
    public void showArticles(List<JKIMArticle> articleList) {
        progressBarView.loadSuccess();
        nextTV.setText("完成");
        nextRL.setEnabled(true);
        finishRefreshAndLoad();
        // A first page replaces any earlier items instead of appending to them.
        if (pageNumber == 1) {
            articles.clear();
        }

        if (articleList != null) {
            if (articleList.size() > 0) {
                articles.addAll(articleList);
                adapter.setData(articles);
                // Advances only after a non-empty page, so an empty reply leaves the same page to
                // be requested again.
                pageNumber++;
            }
            // With pageSize 20: a full page of 20 keeps load-more open, 7 items mark the end, and
            // 0 items on page 1 show the empty view.
            if (articleList.size() >= pageSize) {
                refreshLayout.setLoadmoreFinished(false);
            } else if (articleList.size() == 0 && pageNumber == 1) {
                progressBarView.loadEmpty();
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else if (pageNumber == 1) {
            progressBarView.loadEmpty();
        }
    }

    @OnClick(R.id.backRL)
    public void exit() {
        finish();
    }

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_choose_teach_material;
    }

    @Override
    public void initData() {
        articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
    }

    @Override
    public void initViews() {
        titleTV.setText("选择患教资料");
        nextTV.setText("完成");
        articles = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        progressBarView.setRepeatLoadDataListener(this);
        setupRefreshListeners();
        adapter = new ArticleSelectAdapter(this, articles, articleId);
        recyclerView.setAdapter(adapter);
        loadArticles(true);
    }

    @Override
    public ArticleSearchPresenter createPresenter() {
        return new ArticleSearchPresenter(this);
    }

    @Override
    public void showLoadFail() {
        finishRefreshAndLoad();
        // Failures on later pages keep the list and the done button as they are; only a first-page
        // failure shows the fail view and disables done.
        if (pageNumber == 1) {
            nextTV.setText("");
            nextRL.setEnabled(false);
            progressBarView.loadFail();
        }
    }

    @OnClick(R.id.nextRL)
    public void onNextRlClick() {
        if(adapter != null){
            // Whatever the adapter reports as selected is returned, without a check here.
            JKIMArticle selectedArticle = adapter.getSelectedArticle();
            Intent intent = new Intent();
            intent.putExtra("EXTRA_ARTICLE", selectedArticle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 设置刷新，加载处理
     *
     */
    private void setupRefreshListeners()
    {
        refreshLayout.setEnableLoadmore(true);
        // Refresh resets to page 1 and load-more keeps the current page, but neither shows the
        // full-screen loader.
        refreshLayout.setOnRefreshListener(layout -> onRefreshArticles(layout));
        refreshLayout.setOnLoadmoreListener(layout -> onLoadMoreArticles(layout));
    }

    /**
     * 刷新学习资料列表
     */
    private void onRefreshArticles(RefreshLayout layout)
    {
        pageNumber = 1;
        loadArticles(false);
    }

    /**
     * 加载更多学习资料列表
     */
    private void onLoadMoreArticles(RefreshLayout layout)
    {
        // Uses the current pageNumber, which showArticles already moved past the last loaded page.
        loadArticles(false);
    }

    private void finishRefreshAndLoad() {
        // Ends both spinners because the caller may come from either a refresh or a load-more.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }
}

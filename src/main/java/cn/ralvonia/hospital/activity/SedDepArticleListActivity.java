/*
 * Shows a paged list of articles for one sub-department, identified by the clsId extra. It also
 * lets the user join that department and copy the contribution mailbox address to the clipboard.
 * initData reads the launch extras, builds the list and requests page 1. The presenter answers
 * through showArticles or showArticleError, which advance or keep pageNum, the cursor that refresh
 * and load-more both read. Join requests leave as a DepartmentChannelFocusEvent on EventBus and
 * replies return as the same class, so the registration in initData must be matched by the
 * unregister in onDestroy.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.SedDepArticleListAdapter;
import cn.ralvonia.hospital.model.event.DepartmentChannelFocusEvent;
import cn.ralvonia.hospital.view.AddFocusDepButton;

import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.core.common.util.ToastUtils;
import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.hospital.presenter.ArticleSearchPresenterImpl;
import app.contract.SubDepartmentArticleListContract;

import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二级科室文章列表
 */
public class SedDepArticleListActivity extends BaseMVPActivity<ArticleSearchPresenterImpl> implements SubDepartmentArticleListContract.View {

    /**
     * Intent extra keys shared by start and initData; the from-IM flag uses a literal key instead,
     * so both places must keep that spelling identical.
     */
    private static final String KEY_CLS_ID = "clsId";
    private static final String KEY_NAME = "name";
    private static final String KEY_IS_FOCUS = "isFocus";
    private static final String KEY_POSITION = "position";

    private boolean fromIm; //是否是im聊天的文章
    private String clsId;
    private String name;
    /**
     * Current join state; changed only through updateFocusButton so the button text and enabled
     * state stay in step with it.
     */
    private boolean focused;

    /**
     * Backing list shared with the adapter; showArticles clears it when page 1 arrives and appends
     * later pages to it.
     */
    private List<JKIMArticle> articles;
    private SedDepArticleListAdapter adapter;

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.copy2EmailTV)
    public TextView copy2EmailTV;
    @BindView(R.id.teachingRV)
    public RecyclerView recyclerView;
    @BindView(R.id.teachingSRL)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyDataLL)
    public LinearLayout emptyDataLL;
    @BindView(R.id.emailTV)
    public TextView emailTV;

    @BindView(R.id.focusBT)
    public AddFocusDepButton focusBT;

    /**
     * pageNum is the next page to request, starting at 1; it advances only after a non-empty page
     * arrives.
     */
    private int pageSize = 20;
    private int pageNum = 1;

    /**
     * Position of the department in the caller's list, sent out with join requests; stays -1 when
     * the extra is absent.
     */
    private int position = -1;//科室的位置

    /**
     * Opens the screen for a result; the caller gets requestCode back in onActivityResult when an
     * article is relayed.
     */
    public static void start(Activity activity, String clsId, String name, boolean fromIm, boolean isFocus, int position, int requestCode) {
        Intent i = new Intent(activity, SedDepArticleListActivity.class);
        i.putExtra(KEY_CLS_ID, clsId);
        i.putExtra(KEY_NAME, name);
        i.putExtra("extra_is_from_im", fromIm);
        i.putExtra(KEY_IS_FOCUS, isFocus);
        i.putExtra(KEY_POSITION, position);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void initData() {
        // Registered before anything else so join replies can update the button while this screen
        // is alive.
        EventBus.getDefault().register(this);

        clsId = getIntent().getStringExtra(KEY_CLS_ID);
        name = getIntent().getStringExtra(KEY_NAME);
        fromIm = getIntent().getBooleanExtra("extra_is_from_im", false);
        focused = getIntent().getBooleanExtra(KEY_IS_FOCUS, false);
        position = getIntent().getIntExtra(KEY_POSITION, -1);

        titleTV.setText(name);
        updateFocusButton(focused);
        // setFlags replaces the paint's whole flag set, so underline becomes the only flag on this
        // text.
        copy2EmailTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        articles = new ArrayList<>();
        adapter = new SedDepArticleListAdapter(activity, articles, false, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The divider height is 0.5dp, converted to pixels for the device density.
        recyclerView.addItemDecoration(new HospitalItemDecoration(activity, 0, DensityUtils.dp2px(activity, 0.5f), ContextCompat.getColor(activity, R.color.color_d8d8d8)));
        recyclerView.setAdapter(adapter);
        adapter.setArticleClickListener(this::openArticle);
        progressBarView.setRepeatLoadDataListener(this);
        setupRefresh();

        // Starting at page 1 makes showArticles clear the list before adding the first result.
        pageNum = 1;
        loadArticles(true);

        emailTV.setText(NewArticleActivity.contributionMailbox);
    }

    /**
     * A null page or one shorter than pageSize means nothing more; e.g. 7 items with pageSize 20
     * ends paging.
     */
    private boolean isIncompletePage(List<JKIMArticle> list) {
        return list == null || list.size() < pageSize;
    }

    private void loadArticles(boolean isShowLoading) {

        // The refresh header and footer are still closed here, otherwise their spinners would keep
        // running after the early return.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            progressBarView.noNet();
            finishRefreshing();
            return;
        }

        // Without a department id nothing can be requested, so the failure view is shown instead.
        if (TextUtils.isEmpty(clsId)) {
            progressBarView.loadFail();
            finishRefreshing();
            return;
        }

        // Refresh and load-more pass false because the refresh layout already shows its own
        // indicator.
        if (isShowLoading)
            progressBarView.startLoading();

        // The reply arrives later through showArticles or showArticleError; the first argument is
        // passed empty.
        presenter.requestArticleList("", clsId, pageNum, pageSize);

    }

    private void setupRefresh() {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener((handler) -> onRefresh(handler));
        refreshLayout.setOnLoadmoreListener((handler) -> onLoadMore(handler));
    }

    private void onRefresh(RefreshLayout handler) {
        // The old items stay on screen until the page-1 response arrives and clears them.
        pageNum = 1;
        loadArticles(false);
    }

    private void onLoadMore(RefreshLayout handler) {
        // pageNum is not advanced here. showArticles advances it only after a non-empty
        // page, so a failed load asks for the same page again.
        loadArticles(false);
    }

    private void openArticle(JKIMArticle article) {
        // Request code 102 must match the check in onActivityResult.
        if (article != null)
            ArticleDetailWithoutWebViewActivity.startForResult(activity, article.getArticleCode(), true, fromIm, false, 102);
    }

    @OnClick(com.ralvonia.live.R.id.backRL)
    public void closePage() {
        finish();
    }

    @OnClick(R.id.copy2EmailTV)
    public void copyText() {
        //获得剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        // Copies the same mailbox value that initData shows in emailTV, as plain text.
        ClipData mClipData = ClipData.newPlainText("Label", NewArticleActivity.contributionMailbox);
        cmb.setPrimaryClip(mClipData);
        ToastUtils.show(activity, "复制成功");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Only an article returned from the detail screen is forwarded, under the same extra
            // key, and this screen closes; a null result intent leaves it open.
            if (requestCode == 102) {
                if (data != null) {
                    JKIMArticle article = (JKIMArticle) data.getSerializableExtra("EXTRA_ARTICLE");
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_ARTICLE", article);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_sed_dep_article_list;
    }

    @Override
    public void onRepeatLoad() {
        pageNum = 1;
        loadArticles(true);
    }

    @Override
    public void showArticles(List<JKIMArticle> list) {
        progressBarView.loadSuccess();
        finishRefreshing();
        emptyDataLL.setVisibility(View.GONE);
        // Clearing waits for a successful page-1 reply, so a refresh that fails keeps the old
        // items in the list.
        if (pageNum == 1) {
            articles.clear();
            adapter.notifyDataSetChanged();
        }

        // With pageSize 20, a first page of 20 is appended, pageNum becomes 2 and load-more stays
        // on. A following page of 7 is appended, pageNum becomes 3 and load-more turns off. An
        // empty page 1 shows the empty layout, an empty later page only turns load-more off, and a
        // null list leaves load-more as it was.
        boolean noMore = isIncompletePage(list);
        if (list != null) {
            if (list.size() == 0 && pageNum == 1) {
                emptyDataLL.setVisibility(View.VISIBLE);
            } else {
                if (list.size() > 0) {
                    articles.addAll(list);
                    adapter.setArticles(articles, noMore);
                    pageNum++;
                }

                emptyDataLL.setVisibility(View.GONE);
                refreshLayout.setEnableLoadmore(!noMore);
            }
        } else {
            if (pageNum == 1)
                emptyDataLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showArticleError(String error) {
        finishRefreshing();
        // A later-page error keeps the loaded items and pageNum, so the next load-more asks for
        // the same page; only a page-1 error shows the failure view.
        if (pageNum == 1) {
            emptyDataLL.setVisibility(View.GONE);
            progressBarView.loadFail();
        }
    }

    private void finishRefreshing() {
        // Both are closed because the same callbacks serve refresh and load-more.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    @Override
    public ArticleSearchPresenterImpl createPresenter() {
        return new ArticleSearchPresenterImpl(this);
    }

    /**
     * The request is posted with type 3, which this screen's own subscriber ignores, so the button
     * changes only when a type 1 or type 2 event arrives.
     */
    @OnClick(R.id.focusBT)
    public void focus() {

        //将科室位置随关注事件发出
        EventBus.getDefault().post(new DepartmentChannelFocusEvent(3, position));
    }

    /**
     * 同步关注后的ui
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepartmentChannelFocusEvent(DepartmentChannelFocusEvent event) {
        // Type 1 shows a toast and marks the department as joined, and type 2 marks it as not
        // joined; every other type is ignored.
        if (event != null) {
            if (1 == event.getNoticeType()) {
                ToastUtils.show(this, "加入成功");
                updateFocusButton(true);
            } else if (2 == event.getNoticeType()) {
                updateFocusButton(false);
            }
        }
    }

    /**
     * A joined department gets a disabled button, so no second join request can be sent until a
     * type-2 event enables it again.
     */
    private void updateFocusButton(boolean focused) {
        this.focused = focused;
        if (this.focused) {
            focusBT.setEnabled(false);
            focusBT.setText("已加入");
        } else {
            focusBT.setEnabled(true);
            focusBT.setText("加入我关注的科室");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus keeps registered subscribers referenced, so without this the destroyed activity
        // would still receive events.
        EventBus.getDefault().unregister(this);
    }
}

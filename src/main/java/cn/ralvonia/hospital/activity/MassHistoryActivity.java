/*
 * Shows the user's mass-sending history in a paged list, with pull-to-refresh and load-more.
 * loadHistory checks the network and asks the presenter for page pageIndex of pageSize items; the
 * presenter answers through showHistory or showLoadError. pageIndex is the only paging state:
 * refreshes reset it to 1, and each non-empty page moves it forward. Tapping a picture in a row
 * opens a full-screen preview popup. When the screen is opened through startForResult, the adapter
 * is built in a mode that needs a result.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.model.SendingHistory;

import com.ralvonia.sdk.imagepicker.window.PerViewPopupWindow;
import com.ralvonia.ui.widget.JkFooter;
import com.ralvonia.ui.widget.JkHeader;
import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import app.core.common.util.NetworkUtils;
import app.clinic.UserSession;
import app.hospital.adapter.SendingHistoryAdapter;
import app.contract.SendingHistoryContract;
import app.hospital.presenter.SendingHistoryPresenter;

import lib.base.core.context.AppContextHolder;
import com.ralvonia.imagepicker.ImagePreviewInfo;

import java.util.ArrayList;
import java.util.List;

public class MassHistoryActivity extends BaseMVPActivity<SendingHistoryContract.Presenter>
        implements SendingHistoryContract.View, SendingHistoryAdapter.PictureClickListener {

    /**
     * Intent extra set only by startForResult; initViews reads it back, with false as the default
     * when the screen comes from start.
     */
    private static final String needResultKey = "extra_need_result";

    @BindView(cn.ralvonia.hospital.R.id.massHistoryRoot)
    public View rootView;
    @BindView(cn.ralvonia.hospital.R.id.massHistorySRL)
    public SmartRefreshLayout refreshLayout;
    @BindView(cn.ralvonia.hospital.R.id.massHistoryListRV)
    public RecyclerView recyclerView;
    @BindView(R.id.titleTV)
    public TextView mTitleTV;

    private SendingHistoryAdapter adapter;
    private List<SendingHistory> historyList = new ArrayList<>();

    private boolean needResult;

    /**
     * A page of exactly pageSize items counts as "there may be more", which decides whether
     * load-more stays on.
     */
    private int pageSize = 20;
    /**
     * 1-based index of the next page to request, reset to 1 for any refresh and advanced only in
     * showHistory.
     */
    private int pageIndex = 1;

    /**
     * With no network the progress view shows its no-network state and no request is made, so
     * pageIndex is left unchanged.
     */
    private void loadHistory(boolean showLoading) {
        if (!NetworkUtils.isConnected(this)) {
            progressBarView.noNet();
            return;
        }
        if (showLoading) {
            progressBarView.startLoading();
        }
        presenter.loadSendingHistory(
                UserSession.getInstance().getUserId(),
                pageSize, pageIndex, showLoading);
    }

    /**
     * Pull-to-refresh restarts from page 1 without the full-screen loader, since the refresh
     * header already shows progress.
     */
    private void onRefresh(RefreshLayout handler) {
        pageIndex = 1;
        loadHistory(false);
    }

    /**
     * Load-more asks for the current pageIndex, which showHistory already advanced past the last
     * page received.
     */
    private void onLoadMore(RefreshLayout handler) {
        loadHistory(false);
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        loadHistory(true);
    }

    /**
     * Both header and footer are stopped, because the same callbacks serve refresh and load-more
     * and the code does not record which one is running.
     */
    private void finishRefreshing() {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    private PerViewPopupWindow popupWindow;

    /**
     * Any preview already showing is dismissed first, so at most one popup is open and the old one
     * is not orphaned when the field is replaced.
     */
    private void showImagePopup(ArrayList<String> picArr, int showIndex, View parent) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ImagePreviewInfo previewInfo = new ImagePreviewInfo(picArr, showIndex, null, 2);
        popupWindow = new PerViewPopupWindow(this, previewInfo);
        popupWindow.showAt(parent);
    }

    /**
     * Marks the intent so needResult becomes true; a null activity is ignored.
     */
    public static void startForResult(Activity activity, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MassHistoryActivity.class);
        intent.putExtra(needResultKey, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, MassHistoryActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onPictureClick(ArrayList<String> picArr, int showIndex) {
        // A null or empty picture list opens nothing; showIndex is passed on unchecked.
        if (picArr == null || picArr.size() <= 0) return;
        showImagePopup(picArr, showIndex, rootView);
    }

    @OnClick(com.ralvonia.live.R.id.backRL)
    public void back() {
        finish();
    }

    @Override
    public SendingHistoryContract.Presenter createPresenter() {
        return new SendingHistoryPresenter(this);
    }

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_mass_history;
    }

    @Override
    public void initViews() {
        // needResult must be read before initData builds the adapter; otherwise the adapter would
        // receive false.
        needResult = getIntent().getBooleanExtra(needResultKey, false);
    }

    @Override
    public void initData() {
        mTitleTV.setText("群发历史");

        SmartRefreshLayout mSmartRefreshLayout = refreshLayout;
        mSmartRefreshLayout.setRefreshHeader(new JkHeader(AppContextHolder.getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        mSmartRefreshLayout.setRefreshFooter(new JkFooter(AppContextHolder.getContext()).setSpinnerStyle(SpinnerStyle.Translate));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);

        adapter = new SendingHistoryAdapter(this, new ArrayList<>(), needResult);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retry button on the error state reloads page 1 with the full-screen loader; the
        // first load also starts here, after the base onCreate returns.
        progressBarView.setRepeatLoadDataListener(this::reloadFirstPage);
        loadHistory(true);
    }

    @Override
    public void showLoadError(String errorMsg, boolean showEmpty) {
        finishRefreshing();
        // A failed later page leaves the rows on screen and only stops the spinners; a failed
        // first page, or a presenter asking for it, replaces the list with the failure state.
        if (showEmpty || pageIndex == 1) {
            progressBarView.loadFail();
        }
    }

    @Override
    public void showHistory(List<SendingHistory> histories) {
        progressBarView.loadSuccess();
        finishRefreshing();
        // On page 1 the old rows are dropped before the new page is added, so a refresh replaces
        // rather than appends.
        if (pageIndex == 1) {
            historyList.clear();
            adapter.setData(historyList);
        }
        // An empty page shows the empty state only on page 1; later, an empty page just leaves the
        // list as is, without advancing pageIndex.
        if (histories == null || histories.size() == 0) {
            if (pageIndex == 1) {
                progressBarView.loadEmptyWithoutRepeatBT("暂无群发历史", cn.ralvonia.hospital.R.mipmap.img_defult_no_history);
            }
            return;
        }

        historyList.addAll(histories);
        adapter.setData(historyList);
        // For example, a first page of 20 items moves pageIndex to 2 and keeps load-more on; a
        // next page of 7 moves it to 3 and turns load-more off.
        pageIndex++;
        if (histories.size() >= pageSize) {
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.setEnableLoadmore(false);
        }
    }

}

/*
 * Shows a list of withdrawable point balances, one item per month. From it the user can open a
 * month's details, view withdrawal records or start a withdrawal. initData sets up the title,
 * pull-to-refresh, the adapter and the list, then asks DrawBalanceListPresenter to load, and the
 * presenter reports back through showBalances or showBalanceError. Loads started by initData and
 * onReload show the full loading view, while pull-to-refresh and onRestart reload without it. The
 * balances list is created once and shared with the adapter, and each result replaces its contents
 * in place.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.model.DrawBalance;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.presenter.DrawBalanceListPresenter;
import app.hospital.common.NoticeManager;
import app.hospital.adapter.DrawBalanceAdapter;
import app.contract.DrawBalanceContract;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.ArrayList;
import java.util.List;

//可提现积分
public class WithdrawableActivity extends BaseMVPActivity<DrawBalanceListPresenter> implements DrawBalanceContract.DrawBalanceView {

    @BindView(cn.ralvonia.hospital.R.id.withdrawalRV)
    public RecyclerView withdrawalRV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    /**
     * The same list instance the adapter was built with; showBalances clears and refills it
     * instead of reassigning it.
     */
    private List<DrawBalance> balances;
    private DrawBalanceAdapter adapter;

    /**
     * 加载数据
     */
    @Override
    public void onReload() {
        loadData(true);
    }

    /**
     * isForce only controls whether the full-screen loading state is shown; the presenter call is
     * the same either way.
     */
    private void loadData(boolean isForce) {
        if (isForce) {
            progressBarView.startLoading();
        }
        presenter.loadBalance();
    }

    private void initRefresh() {
        // Only pull-down refresh is used; the whole list is loaded at once, with no paging.
        refreshLayout.setEnableLoadmore(false);
        // The handler is not used; the refresh indicator is stopped in showBalances and
        // showBalanceError through finishRefreshing().
        refreshLayout.setOnRefreshListener((RefreshLayout handler) -> onRefresh(handler));
    }

    /**
     * 刷新列表
     */
    private void onRefresh(RefreshLayout handler) {
        loadData(false);
    }

    /**
     * The adapter passes the tapped item as Object; it is cast to DrawBalance, and its month
     * string opens the detail screen, which finishes itself if the month is empty.
     */
    private void onItemClick(View view, View childView, RecyclerView.ViewHolder vh, int position, Object item) {
        if (item != null) {
            DrawBalance balance = (DrawBalance) item;
            WithdrawableDetailsActivity.start(activity, balance.getDrawMonth());
        }
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        // Ends both the refresh and the load-more state after any result.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showBalanceError(Throwable e) {
        finishRefreshing();
        // Ends the pull indicator as well, otherwise a failed refresh would leave its spinner
        // running.
        progressBarView.loadFail("加载失败");
    }

    @Override
    public void initData() {
        titleTV.setText(cn.ralvonia.hospital.R.string.withdrawable_title);
        nextTV.setText("提现记录");
        initRefresh();
        // Must exist before the adapter is built so that both refer to the same list.
        balances = new ArrayList<>();
        adapter = new DrawBalanceAdapter(activity, balances);
        adapter.setOnItemClickListener((view, childView, vh, position, object) -> {
            onItemClick(view, childView, vh, position, object);
        });
        withdrawalRV.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        withdrawalRV.addItemDecoration(HospitalItemDecoration.create(activity));
        withdrawalRV.setLayoutManager(new LinearLayoutManager(activity));
        withdrawalRV.setAdapter(adapter);
        // The first load shows the full loading view, since the list is still empty.
        loadData(true);
    }

    @Override
    public DrawBalanceListPresenter createPresenter() {
        return new DrawBalanceListPresenter(this);
    }

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_withdrawable;
    }

    @OnClick({R.id.backRL, R.id.nextRL, cn.ralvonia.hospital.R.id.toWithdrawalBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Ids are compared against the three views named in @OnClick; any other id falls through
        // with no action.
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.nextRL://跳转提现记录页面
                startActivity(new Intent(activity, AmountDetailActivity.class));
                break;
            case cn.ralvonia.hospital.R.id.toWithdrawalBT:
                // The withdraw screen is opened through NoticeManager.startActivityChecked, not
                // through startActivity directly.
                NoticeManager.getInstance().startActivityChecked(activity,
                        new Intent(activity, WithdrawActivity.class));
                break;
        }
        // Runs after the switch, so every click is reported to the analytics helper, including the
        // back tap that finishes the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads without the loading view whenever the activity returns to the foreground, for
        // example after coming back from the withdraw or detail screen.
        loadData(false);
    }

    @Override
    public void showBalances(List<DrawBalance> newBalances) {
        progressBarView.loadSuccess();
        finishRefreshing();
        balances.clear();
        balances.addAll(newBalances);
        // The adapter is handed the list object it already holds; an empty result then switches to
        // an empty-state view with a message and an image instead of the list.
        adapter.setData(balances);
        if (balances.isEmpty()) {
            progressBarView.loadEmptyWithoutRepeatBT("暂无可提现积分",
                    "每月1日将上月已入账积分生成一条“可提现积分”",
                    cn.ralvonia.hospital.R.mipmap.default_no_pending_entry,
                    cn.ralvonia.hospital.R.color.font_gray2);
        } else {
            progressBarView.loadSuccess();
        }
    }

}

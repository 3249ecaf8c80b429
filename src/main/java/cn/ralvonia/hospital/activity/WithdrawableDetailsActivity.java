/*
 * Shows the itemized point entries for a single month. start(...) puts the month into the intent,
 * and initData reads it back, sets the title and tip text, attaches the adapter and asks
 * DrawBalancePresenter for that month's detail. The presenter answers through showBalanceDetail,
 * which fills the list and the total, or through showDetailError, whose failure view retries
 * through onRepeatLoad. A missing or empty month finishes the activity before any view setup or
 * load.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrawBalanceDetail;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.presenter.DrawBalancePresenter;
import app.hospital.common.PriceFormat;
import app.hospital.adapter.BalanceDetailAdapter;
import app.contract.DrawBalanceDetailContract;

import java.util.ArrayList;
import java.util.List;

//可提现积分明细
public class WithdrawableDetailsActivity extends BaseMVPActivity<DrawBalancePresenter> implements DrawBalanceDetailContract.DrawBalanceDetailView {

    private String drawMonth;
    /**
     * Intent extra key shared by start() and initData; both must use it for the month to arrive.
     */
    public static final String DRAW_MONTH = "drawMonth";

    @BindView(R.id.totalMoneyTV)
    public TextView totalMoneyTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.detailsRV)
    public RecyclerView detailsRV;
    @BindView(R.id.withdrawableTipsTV)
    public TextView withdrawableTipsTV;

    private BalanceDetailAdapter adapter;
    public List<DrawBalanceDetail.BizType> bizTypes;

    /**
     * 加载数据
     */
    @Override
    public void onRepeatLoad() {
        loadData(true);
    }

    private void loadData(boolean isForce) {
        if (isForce) {
            progressBarView.startLoading();
        }
        // The same drawMonth read from the intent is sent with every load, including reloads
        // started from onRepeatLoad.
        presenter.loadBalanceDetail(drawMonth);
    }

    @Override
    public void showDetailError(Throwable e) {
        // Shows the failure state without a message; a retry comes back through onRepeatLoad, with
        // the loading view.
        progressBarView.loadFail();
    }

    @Override
    public void showBalanceDetail(DrawBalanceDetail balanceDetail) {
        progressBarView.loadSuccess();
        // The adapter data is taken from the response's detail list, and the total is written into
        // totalMoneyTV by PriceFormat.setSignedPriceColor.
        adapter.setData(balanceDetail.getDetailList());
        PriceFormat.setSignedPriceColor(totalMoneyTV, balanceDetail.getTotalMoney());
    }

    @Override
    public void initData() {
        drawMonth = getIntent().getStringExtra(DRAW_MONTH);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so no load
        // ever runs without a month.
        if (TextUtils.isEmpty(drawMonth)) {
            finish();
            return;
        }
        bizTypes = new ArrayList<>();
        titleTV.setText("可提现积分明细");
        // The month is inserted into the tips resource by String.format, so the resource needs a
        // matching format specifier.
        withdrawableTipsTV.setText(String.format(getString(R.string.withdrawable_detail_tips), drawMonth));
        adapter = new BalanceDetailAdapter(activity, bizTypes);
        detailsRV.setLayoutManager(new LinearLayoutManager(activity));
        detailsRV.setAdapter(adapter);
        loadData(true);
    }

    /**
     * 创建Presenter
     */
    @Override
    public DrawBalancePresenter createPresenter() {
        return new DrawBalancePresenter(this);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_withdrawable_details;
    }

    @OnClick({com.ralvonia.live.R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == com.ralvonia.live.R.id.backRL) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Static entry point; the balance list calls it with the month of the tapped item.
     */
    public static void start(Activity context, String drawMonth) {
        Intent intent = new Intent(context, WithdrawableDetailsActivity.class);
        intent.putExtra(DRAW_MONTH, drawMonth);
        context.startActivity(intent);
    }
}

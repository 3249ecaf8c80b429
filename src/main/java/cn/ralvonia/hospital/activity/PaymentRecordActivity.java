/*
 * Shows a paged list of payment records for the record id passed in the launching intent, with
 * pull-to-refresh and load-more. loadRecords requests the current page, and both success and
 * failure come back through this activity's RequestListener callbacks, which stop the refresh
 * spinners and update the progress view. Refresh resets the shared page counter to startPage, and
 * it moves forward only when a non-empty page arrives, so load-more asks for the next unread page.
 * Tapping a row opens the prescription detail screen for that record.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SharePayRecord;
import cn.ralvonia.hospital.model.SharePayRecordList;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.hospital.adapter.PaymentRecordAdapter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PaymentRecordActivity extends BaseActivity implements RequestListener {

    @BindView(R.id.paymentRecordRV)
    public RecyclerView paymentRecordRV;
    @BindView(R.id.emptyView)
    public TextView emptyView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.titleTV)
    public TextView titleTV;

    /**
     * Next page to request; it starts at startPage and moves forward one step per non-empty
     * response.
     */
    private int page = 1;
    private int pageSize = 20;
    final public int startPage = 1;

    /**
     * Backing list shared with the adapter; it is cleared when the first page arrives, so a
     * refresh replaces the rows rather than appending to them.
     */
    private List<SharePayRecord> records;
    private PaymentRecordAdapter adapter;

    private String recordId;
    public final static String EXTRA_RECORD_ID = "extra_recordId";

    /**
     * Launches this screen with the record id whose payments are listed; initData reads it back
     * under EXTRA_RECORD_ID.
     */
    public static void start(Activity activity, String recordId) {
        Intent intent = new Intent(activity, PaymentRecordActivity.class);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_payment_record;
    }

    /**
     * Requests the page held in page. With no connection it shows the no-network state and sends
     * nothing, so the spinner flag only matters when online. Pull gestures pass false because the
     * refresh layout shows its own indicator.
     */
    private void loadRecords(boolean showProgressBar) {
        if (NetworkUtils.isConnected(activity)) {
            if (showProgressBar) {
                progressBarView.startLoading();
            }
            DoctorApi.getPreshareRecordPage(recordId, page, pageSize, this);
        } else {
            progressBarView.noNet();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("支付记录");
        records = new ArrayList<>();
        recordId = getIntent().getStringExtra(EXTRA_RECORD_ID);

        // Retry from the progress view refetches the current page, not page one.
        progressBarView.setRepeatLoadDataListener(this::reloadRecords);
        paymentRecordRV.addItemDecoration(new HospitalItemDecoration(activity, 0, DensityUtils.dp2px(activity, 15f),
                ContextCompat.getColor(activity, R.color.bg_color)));
        paymentRecordRV.setLayoutManager(new LinearLayoutManager(activity));
        // Row clicks forward the clicked item as data, which openPrescriptionDetail casts to
        // SharePayRecord.
        adapter = new PaymentRecordAdapter(activity, records, (view, parent, holder, position, data) -> {
            openPrescriptionDetail(view, parent, holder, position, data);
        });
        paymentRecordRV.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        refreshLayout.setOnLoadmoreListener(this::onPullLoadMore);
        loadRecords(true);
    }

    private void reloadRecords() {
        this.loadRecords(true);
    }

    private void openPrescriptionDetail(View view, View parent, RecyclerView.ViewHolder holder, int position,
                                        Object data) {
        Intent intent = new Intent(activity, PrescriptionDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("prescriptionId", ((SharePayRecord) data).getPrescriptionId());
        activity.startActivity(intent);
    }

    /**
     * Resets to the first page; the old rows stay visible until onSuccess clears them.
     */
    private void onPullRefresh(RefreshLayout refreshHandler) {
        page = startPage;
        loadRecords(false);
    }

    private void onPullLoadMore(RefreshLayout refreshHandler) {
        loadRecords(false);
    }

    /**
     * The click is reported to the analytics helper after the finish check, for every view routed
     * here.
     */
    @OnClick(R.id.backRL)
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.backRL) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case GET_PRESHARE_PAYRECORD_PRESCRIPTION:
                // Stops both refresh and load-more spinners; page is left unchanged, so a retry
                // asks for the same page again.
                finishRefreshing();
                progressBarView.loadFail(e.getMessage());

                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object o, Object o2, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case GET_PRESHARE_PAYRECORD_PRESCRIPTION:
                finishRefreshing();
                progressBarView.loadSuccess();
                // Page still equals startPage only for the first page of a load, so existing rows
                // are dropped before the new ones are added.
                if (page == startPage) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                }
                if (o instanceof SharePayRecordList) {
                    SharePayRecordList list = (SharePayRecordList) o;
                    List<SharePayRecord> tmpList = list.getList();
                    // An empty or missing list leaves page and the load-more state untouched.
                    if (tmpList != null && tmpList.size() > 0) {
                        records.addAll(tmpList);
                        adapter.setData(records);
                        page++;

                        // Example with pageSize 20 and total 45: after three pages records holds
                        // 20, 40, then 45 items, so load-more stays on twice and is turned off on
                        // the third page.
                        if (records.size() >= list.getTotal()) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                    }
                }
                // Shown when nothing has loaded, including a refresh that returns no rows.
                if (records.isEmpty()) {
                    progressBarView.loadEmptyWithoutRepeatBT("暂无相关数据", R.mipmap.img_defult_no_account);
                }
                break;
            default:
                break;
        }
    }

    /**
     * refreshLayout is null after the view binding is released, so late callbacks skip it.
     */
    private void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }
}

/*
 * Shows a paged list of prescription share records. initData wires the list, adapter and
 * pull-to-refresh, then requests the first page through DoctorApi with this activity as the
 * RequestListener. pageIndex and the records list are shared state: refresh resets pageIndex to
 * initialPage, load-more requests the current pageIndex, and onSuccess clears the list on the
 * first page, appends results and advances the page. Tapping a record opens PaymentRecordActivity
 * with its id, while progressBarView shows loading, no-network, empty and failure states.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ShareRecord;
import cn.ralvonia.hospital.model.ShareRecordList;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.adapter.PrescriptionShareRecordAdapter;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;

import com.common.ui.widget.decoration.HospitalItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方分享记录列表
 */
public class PrescriptionShareRecordActivity extends BaseActivity implements RequestListener {

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.paymentRecordRV)
    public RecyclerView paymentRecordRV;

    /**
     * Number of records asked for per request, sent with every page number.
     */
    private int pageSize = 20;
    private PrescriptionShareRecordAdapter paymentRecordAdapter;
    /**
     * The same list object is handed to the adapter in initData and again through setDatas; it
     * accumulates every page loaded since the last first-page response.
     */
    private List<ShareRecord> records;
    public final int initialPage = 1;//初始页
    /**
     * Page the next request asks for; it advances only after a response returns at least one
     * record.
     */
    private int pageIndex = initialPage;// 当前页

    @Override
    public int getLayoutResId() {
        return R.layout.activity_prescription_share_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("处方分享记录");

        records = new ArrayList<>();

        // The progress view's retry action reloads with the full loading indicator shown.
        progressBarView.setRepeatLoadDataListener(this::reload);

        paymentRecordRV.addItemDecoration(new HospitalItemDecoration(
                activity, 0, DensityUtils.dip2px(activity, 15.0F),
                ContextCompat.getColor(activity, R.color.bg_color)));
        paymentRecordRV.setLayoutManager(new LinearLayoutManager(activity));
        paymentRecordAdapter =
                new PrescriptionShareRecordAdapter(activity, records, this::onRecordClick);
        paymentRecordRV.setAdapter(paymentRecordAdapter);

        refreshLayout.setOnRefreshListener(this::onRefreshRecords);
        refreshLayout.setOnLoadmoreListener(this::onLoadMoreRecords);

        // Only this first load and retries pass true; refresh and load-more pass false, so
        // progressBarView is not restarted for them.
        loadRecords(true);
    }

    private void loadRecords(boolean isShowPB) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (isShowPB) {
                progressBarView.startLoading();
            }
            DoctorApi.getPrescriptionShareRecord(pageIndex, pageSize, this);
        } else {
            progressBarView.noNet();
        }
    }

    private void reload() {
        // Retries with the current pageIndex, which a failed request leaves unchanged, so the same
        // page is requested again.
        loadRecords(true);
    }

    private void onRecordClick(View view, View itemView,
            RecyclerView.ViewHolder viewHolder, int position, Object data) {
        // Adapter items are cast to ShareRecord; any other item type would throw
        // ClassCastException here.
        ShareRecord record = (ShareRecord) data;
        PaymentRecordActivity
                .start(activity, record.getRecordId());
    }

    private void onRefreshRecords(RefreshLayout refreshHandler) {
        // Reset before loading so onSuccess treats the response as page one and replaces the list
        // instead of appending to it.
        pageIndex = initialPage;
        loadRecords(false);
    }

    private void onLoadMoreRecords(RefreshLayout refreshHandler) {
        // Requests pageIndex as left by the last non-empty page, e.g. 3 after pages 1 and 2 each
        // returned records.
        loadRecords(false);
    }

    private void finishRefreshAndLoad() {
        // refreshLayout is set to null by the view binding's unbind, so a response arriving after
        // that skips it.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @OnClick({com.ralvonia.live.R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == com.ralvonia.live.R.id.backRL) {
            finish();
        }
        // Tracking is reported for every click delivered here, including after finish for the back
        // view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSuccess(Object result, Object tag, ApiEndpoint apiEndpoint) {
        // Only the share-record endpoint is handled; results for any other endpoint are ignored.
        switch (apiEndpoint) {
            case GET_PRESCRIPTION_SHARE_RECORD_PRESCRIPTION:
                finishRefreshAndLoad();
                progressBarView.loadSuccess();
                // On page one the old list is cleared before appending, which keeps a refresh from
                // duplicating records already shown.
                if (pageIndex == initialPage) {
                    records.clear();
                }
                if (result instanceof ShareRecordList) {
                    ShareRecordList shareRecordList = (ShareRecordList) result;
                    List<ShareRecord> recordInfoList = shareRecordList.getList();
                    // A null or empty page leaves pageIndex and the load-more setting untouched.
                    if (recordInfoList != null && recordInfoList.size() > 0) {
                        records.addAll(recordInfoList);
                        paymentRecordAdapter.setDatas(records);
                        pageIndex++;
                        // Load-more stays enabled until the loaded count reaches the total; e.g.
                        // total 45, pageSize 20: page 1 gives 20, page 2 gives 40, page 3 gives
                        // 45, and 45 ≥ 45 switches load-more off.
                        if (refreshLayout != null && records.size() >= shareRecordList.getTotal()) {
                            refreshLayout.setEnableLoadmore(false);
                        } else if (refreshLayout != null) {
                            refreshLayout.setEnableLoadmore(true);
                        }
                    }
                }
                // Checked after appending, so an empty first page shows the empty message with no
                // retry button, while an empty later page keeps the list already loaded.
                if (records.isEmpty()) {
                    progressBarView.loadEmptyWithoutRepeatBT("您还没分享过处方", R.mipmap.prescription_share_record_empty);
                } else {
                    progressBarView.loadSuccess();
                }
                break;
        }
    }

    @Override
    public void onError(ApiException e, Object tag, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case GET_PRESCRIPTION_SHARE_RECORD_PRESCRIPTION:
                finishRefreshAndLoad();
                // Shows the exception's message; pageIndex and records are kept, so a retry asks
                // for the same page again.
                progressBarView.loadFail(e.getMessage());
                break;
        }
    }
}

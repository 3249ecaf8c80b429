/*
 * Lists the hospital's common prescription templates page by page and submits a chosen one through
 * SelectTemplatePresenter. loadPrescriptions asks DoctorApi for PAGE_SIZE templates at the current
 * pageNumber. onSuccess then replaces the adapter list on page 1 or appends to it on later pages,
 * shows or hides the empty view, ends the refresh and load-more indicators and advances
 * pageNumber. First open, pull-to-refresh and the retry button start again from page 1, while
 * load-more continues from the current page. The screen closes once the presenter reports that the
 * submission succeeded, and the add action opens PrescriptionSendActivity.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.PrescripAdapter;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.PrescriptionList;
import cn.ralvonia.hospital.presenter.SelectTemplatePresenter;
import cn.ralvonia.hospital.widget.ProgressBarView;

import app.api.doctor.ApiException;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.ShareContract;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用西药方添加页面
 */

public class PrescripActivity extends BaseActivity implements RequestListener, PrescripAdapter.PrescripSelectListener,
        ProgressBarView.RepeatLoadListener, ShareContract.ShareView {
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyContainer)
    public View emptyContainer;
    private PrescripAdapter adapter;
    /**
     * Passed to the adapter at creation; later changes go through the adapter's replace and append
     * methods.
     */
    private List<Prescription> prescriptions;//处方单列表
    /**
     * Static, so one value is shared by all instances and kept after the screen closes. Each
     * refresh resets it to 1 and each successful response raises it by one, so it holds the next
     * page to request.
     */
    private static int pageNumber = 1;//页码
    /**
     * Also the end-of-list test: a page shorter than this turns load-more off.
     */
    private static final int PAGE_SIZE = 50;//每页个数
    private ShareContract.SharePresenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_prescrip;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the first load and detached in onDestroy.
        presenter = new SelectTemplatePresenter(this);
        titleTV.setText("常用西药方");
        initRecyclerView();
        progressBarView.setRepeatLoadDataListener(this);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);
        // First load starts from page 1 with the progress view shown.
        loadPrescriptions(true, true);
    }

    /**
     * 加载常用模板列表
     */
    private void loadPrescriptions(boolean isRefresh, boolean isLoading) {
        // Without a network connection no request is sent, pageNumber is left unchanged and the
        // progress view shows its no-network state.
        boolean isNetConnected = NetworkUtils.isNetworkConnected(activity);
        if (isNetConnected) {
            if (isRefresh) {
                // Only a refresh resets the page; load-more reuses the value left by the last
                // successful response.
                pageNumber = 1;//若是更新，则从第1页开始加载
            }
            if (isLoading) {
                // Only the first load and retry show the progress view; the pull gestures pass
                // false here.
                progressBarView.startLoading();
            }
            String hospitalId = appContext.getHospitalId();
            // The result comes back through onSuccess or onError tagged
            // TEMPLATE_LIST_PRESCRIPTION.
            DoctorApi.getTemplateList(hospitalId, pageNumber, PAGE_SIZE, this);
        } else {
            progressBarView.noNet();
        }
    }

    @Override
    public void onPrescriptionSelected(Prescription prescription) {
        // The template and archive ids of the chosen row, plus the doctor, hospital and department
        // from appContext, go to the presenter; success ends in onSubmitSuccess.
        String templateId = prescription.getId();
        String doctorId = appContext.getDoctorId();
        String hospitalId = appContext.getHospitalId();
        String deptId = appContext.getDeptId();
        String archiveId = prescription.getArchiveId();
        presenter.selectTemplate(this, templateId, doctorId, hospitalId, deptId, archiveId);
    }

    /**
     * 初始化常用处方列表
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        prescriptions = new ArrayList<>();
        // The adapter receives the same list object that the prescriptions field holds.
        adapter = new PrescripAdapter(this, prescriptions);
        adapter.setSelectListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 刷新事件
     */
    private void onRefresh(RefreshLayout handler) {
        loadPrescriptions(true, false);
    }

    /**
     * 加载更多
     */
    private void onLoadMore(RefreshLayout handler) {
        loadPrescriptions(false, false);
    }

    @Override
    public void onError(ApiException apiException, Object extraData, ApiEndpoint apiEndpoint) {
        // Only template-list failures are handled; errors from any other endpoint are ignored.
        switch (apiEndpoint) {
            case TEMPLATE_LIST_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // The failure state is shown only while the progress view is visible; a failed
                // pull just ends its indicator and shows the toast.
                if (progressBarView.getVisibility() == View.VISIBLE) {
                    progressBarView.loadFail();
                }
                // pageNumber is not advanced on error, so the next load-more requests the same
                // page again.
                ToastUtils.show(activity, apiException.getMessage());
                break;
        }
    }

    @Override
    public void onSuccess(Object data, Object extraData, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case TEMPLATE_LIST_PRESCRIPTION:
                progressBarView.loadSuccess();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                ArrayList<Prescription> list = null;
                int dataSize = 0;
                // The instanceof test already rules out null; any other data type leaves dataSize
                // at 0.
                if (data != null && data instanceof PrescriptionList) {
                    list = ((PrescriptionList) data).getList();
                    if (list != null && list.size() > 0) {
                        dataSize = list.size();
                        // pageNumber still names the page just received because it is raised only
                        // after this. For example, a refresh sets 1, the response replaces the
                        // list, pageNumber becomes 2, and the next load-more requests page 2 and
                        // appends it.
                        if (pageNumber == 1) {
                            adapter.replacePrescriptions(list);
                        } else {
                            adapter.appendPrescriptions(list);
                        }
                    }
                }
                // With PAGE_SIZE 50, a page of 50 keeps load-more open, while 12 items or an empty
                // or unusable response (dataSize 0) marks the list finished.
                refreshLayout.setLoadmoreFinished(dataSize < PAGE_SIZE);
                List<Prescription> mList = adapter.getPrescriptions();
                // The empty view depends on the whole adapter list, so an empty later page does
                // not hide rows already shown.
                if (mList == null || mList.isEmpty()) {
                    emptyContainer.setVisibility(View.VISIBLE);
                } else {
                    emptyContainer.setVisibility(View.GONE);
                }
                // Raised after every successful response, including an empty one.
                pageNumber++;
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the parent's teardown runs.
        presenter.detachView();
        super.onDestroy();
    }

    @OnClick({R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back bar finishes the screen, but the analytics call below runs for every
        // click.
        if (v.getId() == com.ralvonia.live.R.id.backRL) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRepeatLoad() {
        // Retry restarts from page 1 and shows the progress view.
        loadPrescriptions(true, true);
    }

    /**
     * 所选常用处方已提交给患者，页面关闭
     */
    @Override
    public void onSubmitSuccess() {
        // Closes the screen once the chosen template has been submitted.
        finish();
    }

    @Override
    public void onAddClick() {//添加处方
        PrescriptionSendActivity.start(activity);
    }

}

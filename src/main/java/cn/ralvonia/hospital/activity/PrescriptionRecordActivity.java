/*
 * Lists a patient's prescription records page by page, with pull-to-refresh and load-more from a
 * SmartRefreshLayout. Every load goes through loadPrescriptions, which asks the presenter for page
 * pageIndex of size pageSize. Results return through viewgetPrescriptionRecordSuccess or
 * viewgetPrescriptionRecordFailure, which update the list, the state view and the spinners.
 * Refresh and retry reset pageIndex to 1 so the next result replaces the list, while load-more
 * reuses the index advanced by the last full page. Tapping a record opens the insurance preview
 * when InsuranceLookup finds an insurance for its bizSubCode, and the plain preview otherwise.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;

import com.ralvonia.ui.window.ShowProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.PrescriptionHistoryInfo;

import com.ralvonia.ui.widget.JkFooter;
import com.ralvonia.ui.widget.JkHeader;
import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import app.core.common.util.NetworkUtils;
import app.base.common.util.ToastHelper;
import app.hospital.adapter.PrescriptionRecordAdapter;
import cn.ralvonia.hospital.contract.PrescriptionRecordContract;
import cn.ralvonia.hospital.presenter.PrescriptionRecordPresenter;
import app.hospital.common.InsuranceLookup;

import lib.base.core.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionRecordActivity extends BaseMVPActivity<PrescriptionRecordPresenter> implements PrescriptionRecordContract.IView {

    /**
     * Intent extra key that launch writes and initViews reads.
     */
    public static final String EXTRA_PATIENT_ID = "extra_patient_id";

    @BindView(cn.ralvonia.hospital.R.id.prescriptionRecordListRV)
    public RecyclerView recyclerView; // 处方列表

    @BindView(cn.ralvonia.hospital.R.id.prescriptionRecordRefreshLayout)
    public SmartRefreshLayout refreshLayout; // 处方列表刷新布局

    @BindView(R.id.titleTV)
    public TextView mTitleTV;
    private String patientId;
    /**
     * Backing list handed to the adapter; it is cleared on page 1 and appended to on later pages.
     */
    private List<Prescription> prescriptions = new ArrayList<>();
    private PrescriptionRecordAdapter adapter;
    /**
     * Page length; a reply with exactly this many items is taken to mean more pages may follow.
     */
    private int pageSize = 20;
    /**
     * Next page to request, starting at 1. viewgetPrescriptionRecordSuccess advances it only after a full page.
     */
    private int pageIndex = 1;

    /**
     * Without a connection, it shows the no-network view and stops both spinners without calling
     * the presenter. showLoading is true only for the first load and for retries; refresh and
     * load-more rely on the layout's own spinner.
     */
    private void loadPrescriptions(boolean showLoading) {
        if (!NetworkUtils.isConnected(this)) {
            progressBarView.noNet();
            finishRefreshing();
            return;
        }
        if (showLoading) {
            progressBarView.startLoading();
        }
        presenter.getPrescriptionRecord(patientId, pageIndex, pageSize);
    }

    /**
     * Restarting at page 1 makes viewgetPrescriptionRecordSuccess replace the list instead of appending.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadPrescriptions(false);
    }

    /**
     * Leaves pageIndex as the last full page set it, so this requests the following page.
     */
    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        loadPrescriptions(false);
    }

    /**
     * Adapter callback; a null prescription shows an error toast instead of navigating.
     */
    private void openPrescriptionDetail(Prescription prescription) {
        if (prescription != null) {
            String prescriptionCode = prescription.getId();
            if (InsuranceLookup.findInsurance(prescription.getBizSubCode()) != null) {
                MedicalInsurancePrescriptionSendActivity.launchPreview(this, prescriptionCode, prescription.getBizSubCode());
            } else {
                PrescriptionSendActivity.startPreview(this, prescriptionCode);
            }
        } else {
            ToastHelper.show(this, "查询处方信息错误");
        }
    }

    private void onPrescriptionClick(View v, View view, RecyclerView.ViewHolder holder, int position, Object itemData) {
        // Row-click route with the same navigation as openPrescriptionDetail, after casting
        // itemData to Prescription.
        Prescription prescription = (Prescription) itemData;
        if (prescription != null) {
            String prescriptionCode = prescription.getId();
            if (InsuranceLookup.findInsurance(prescription.getBizSubCode()) != null) {
                MedicalInsurancePrescriptionSendActivity.launchPreview(this, prescriptionCode, prescription.getBizSubCode());
            } else {
                PrescriptionSendActivity.startPreview(this, prescriptionCode);
            }
        } else {
            ToastHelper.show(this, "查询处方信息错误");
        }
    }

    /**
     * Retry from the state view: restart at page 1 with the loading view shown.
     */
    private void reloadData() {
        pageIndex = 1;
        loadPrescriptions(true);
    }

    private void finishRefreshing() {
        // Stops both the refresh header and the load-more footer, whichever one is running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    public static void launch(Activity activity, String patientId) {
        Intent intent = new Intent(activity, PrescriptionRecordActivity.class);
        intent.putExtra(EXTRA_PATIENT_ID, patientId);
        activity.startActivity(intent);
    }

    @OnClick(com.ralvonia.live.R.id.backRL)
    public void back() {
        finish();
    }

    @Override
    public void showLoading(String title) {
        ShowProgressDialog.show(this, title, "");
    }

    @Override
    public void dismissLoading() {
        ShowProgressDialog.dismiss();
    }

    @Override
    public void viewgetPrescriptionRecordFailure(String message) {
        // pageIndex above 1 means at least one full page is already listed, so only a toast
        // appears and the list stays. Otherwise the whole view switches to the failure state.
        if (pageIndex > 1) {
            ToastHelper.show(this, "网络异常");
        } else {
            progressBarView.loadFail();
        }
        finishRefreshing();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Reads the patient id that launch stored; loadPrescriptions sends it with every request.
        patientId = getIntent().getStringExtra(EXTRA_PATIENT_ID);
    }

    @Override
    public PrescriptionRecordPresenter createPresenter() {
        return new PrescriptionRecordPresenter(this);
    }

    public void setupViews() {
        // Sets up the header, footer, adapter and both click routes, then starts the first load
        // with the loading view.
        mTitleTV.setText("处方记录");
        refreshLayout.setRefreshHeader(new JkHeader(AppContextHolder.getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setRefreshFooter(new JkFooter(AppContextHolder.getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener((refreshLayout) -> onRefreshRequested(refreshLayout));
        refreshLayout.setOnLoadmoreListener((refreshLayout) -> onLoadMoreRequested(refreshLayout));
        adapter = new PrescriptionRecordAdapter(this, prescriptions, (prescription) -> openPrescriptionDetail(prescription));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, view, holder, position, itemData) -> onPrescriptionClick(v, view, holder, position, itemData));
        loadPrescriptions(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // Lets the retry button on the failure view run reloadData.
        progressBarView.setRepeatLoadDataListener(() -> reloadData());
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.activity_prescription_record;
    }

    @Override
    public void viewgetPrescriptionRecordSuccess(PrescriptionHistoryInfo prescriptionHistoryInfo) {
        // A null reply counts as an empty page. With pageSize 20, a first page of 20 items
        // replaces the list, moves pageIndex to 2 and enables load-more. A second reply of 7 items
        // is then appended, giving 27, and load-more is disabled with pageIndex left at 2. An
        // empty page 1 shows the no-records state.
        List<Prescription> list = null;
        if (prescriptionHistoryInfo != null) {
            list = prescriptionHistoryInfo.getList();
        }
        if (pageIndex == 1) {
            prescriptions.clear();
        }
        if (list != null && list.size() > 0) {
            prescriptions.addAll(list);
        }
        adapter.setData(prescriptions);

        if (prescriptions == null || prescriptions.size() == 0) {
            progressBarView.loadEmptyWithoutRepeatBT("暂无处方记录", cn.ralvonia.hospital.R.mipmap.rx_img_no_rx);
        } else {
            progressBarView.loadSuccess();
        }

        if (list != null && list.size() == pageSize) {
            pageIndex++;
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.setEnableLoadmore(false);
        }
        finishRefreshing();
    }
}

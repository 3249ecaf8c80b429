/*
 * Screen that shows one health-check report, with its date, hospital name and a three-column grid
 * of report images. The check id arrives as an intent extra and is passed to
 * MedicalReportDetailPresenter. The presenter answers through showReportDetail or showLoadFail,
 * which update progressBarView. The retry listener on progressBarView reloads with the loading
 * state shown.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.MedicalReportDetail;

import cn.ralvonia.api.utils.DateUtils;
import app.hospital.presenter.MedicalReportDetailPresenter;
import app.hospital.adapter.MedicalRecordPhotoAdapter;
import app.contract.MedicalReportDetailContract;

import java.util.ArrayList;

public class MedicalReportRecordActivity extends BaseMVPActivity<MedicalReportDetailContract.Presenter> implements
        MedicalReportDetailContract.View {

    /**
     * Intent key for the health-check id, written by launch and read in initData.
     */
    public static final String EXTRA_HEALTH_CHECK_ID = "extra_health_check_id";

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.medicalDateTV)
    public TextView medicalDateTV;
    @BindView(R.id.hospitalTV)
    public TextView hospitalTV;

    @BindView(R.id.medicalReportTV)
    public TextView medicalReportTV;
    @BindView(R.id.medicalReportRV)
    public RecyclerView medicalReportRV;

    private int healthCheckId;

    private MedicalRecordPhotoAdapter reportAdapter;

    public static void launch(Activity activity, int healthCheckId) {
        Intent intent = new Intent(activity, MedicalReportRecordActivity.class);
        intent.putExtra(EXTRA_HEALTH_CHECK_ID, healthCheckId);
        activity.startActivity(intent);
    }

    @Override
    public MedicalReportDetailContract.Presenter createPresenter() {
        return new MedicalReportDetailPresenter(this);
    }

    @Override
    public void initData() {
        // Defaults to -1 when the extra is missing; that value is still sent to the presenter.
        healthCheckId = getIntent().getIntExtra(EXTRA_HEALTH_CHECK_ID, -1);

        titleTV.setText("体检报告详情");

        // Nested scrolling and focus are turned off on the grid, which lays out images three per
        // row.
        medicalReportRV.setNestedScrollingEnabled(false);
        medicalReportRV.setFocusable(false);
        medicalReportRV.setLayoutManager(new GridLayoutManager(this, 3));
        reportAdapter = new MedicalRecordPhotoAdapter(this, new ArrayList<>(), medicalReportRV);
        medicalReportRV.setAdapter(reportAdapter);

        // A retry from the progress view reloads the report with the loading state shown.
        progressBarView.setRepeatLoadDataListener(this::reloadReport);

        loadReport(true);
    }

    private void reloadReport() {
        loadReport(true);
    }

    @Override
    public void showReportDetail(MedicalReportDetail medicalReport) {
        // Loading is marked successful before the null check, so a null report ends loading but
        // leaves every field unchanged.
        progressBarView.loadSuccess();
        if (medicalReport == null) {
            return;
        }
        medicalDateTV.setText(DateUtils.formatDate(medicalReport.getHealthCheckTime()));
        hospitalTV.setText(medicalReport.getHospitalName());
        // With images present the grid shows them and the label is cleared; with a null or empty
        // list the label shows placeholder text and the grid keeps its current contents.
        if (medicalReport.getImageList() != null && medicalReport.getImageList().size() > 0) {
            reportAdapter.replaceData(medicalReport.getImageList());
            medicalReportTV.setText("");
        } else {
            medicalReportTV.setText("暂无");
        }
    }

    @Override
    public void showLoadFail() {
        progressBarView.loadFail();
    }

    /**
     * With showProgress false the load runs without putting progressBarView into its loading
     * state; every call in this class passes true.
     */
    private void loadReport(boolean showProgress) {
        if (showProgress) {
            progressBarView.startLoading();
        }
        presenter.loadMedicalReport(healthCheckId);
    }

    @OnClick(com.ralvonia.live.R.id.backRL)
    public void handleBack() {
        finish();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_medical_report_record;
    }

}

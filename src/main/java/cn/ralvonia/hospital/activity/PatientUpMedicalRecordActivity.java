/*
 * Shows one outpatient medical record, fetched by the medical history code passed in the start
 * intent. initData sets up a three-column photo grid and calls loadRecord. loadRecord checks the
 * network, puts the inherited progressBarView into its loading state and requests the record
 * through the API factory. On success fillRecord writes the date, hospital, department, diagnosis
 * and photos. On error the view switches to its failed state, and onRepeatLoad repeats the same
 * request.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.OutpatientMedicalRecord;

import app.core.common.util.NetworkUtils;
import app.clinic.request.api.ApiFactory;
import app.hospital.common.DateUtils;
import app.hospital.adapter.MedicalRecordPhotoAdapter;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;

public class PatientUpMedicalRecordActivity extends BaseActivity {
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.medicalDateTV)
    public TextView medicalDateTV;
    @BindView(R.id.hospitalTV)
    public TextView hospitalTV;
    @BindView(R.id.departmentNameTV)
    public TextView departmentNameTV;
    @BindView(com.ralvonia.audiocall.R.id.diagnosisTV)
    public TextView diagnosisTV;
    @BindView(R.id.medicalReportTV)
    public TextView medicalReportTV;
    @BindView(R.id.medicalRecordRV)
    public RecyclerView medicalReportRV;
    @BindView(R.id.rootViewLL)
    public LinearLayout rootViewLL;
    private MedicalRecordPhotoAdapter medicalRecordAdapter;

    /**
     * Set from the start intent in initData; may be null, and is passed to the API unchanged.
     */
    private String medicalHistoryCode;
    public static final String EXTRA_MEDICAL_HISTORY_CODE = "extra_medical_history_code";

    public static void start(Context context, String medicalHistoryCode) {
        Intent notifyIntent = new Intent(context, PatientUpMedicalRecordActivity.class);
        notifyIntent.putExtra(EXTRA_MEDICAL_HISTORY_CODE, medicalHistoryCode);
        context.startActivity(notifyIntent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_patient_up_medical_record;
    }

    @Override
    public void initData(Bundle savedInstance) {
        titleTV.setText(R.string.patient_up_medical_record);
        medicalHistoryCode = getIntent().getStringExtra(EXTRA_MEDICAL_HISTORY_CODE);
        // Turning off nested scrolling and focus keeps the grid from scrolling on its own or
        // taking focus. With three columns, seven photos take three rows.
        medicalReportRV.setNestedScrollingEnabled(false);
        medicalReportRV.setFocusable(false);
        medicalReportRV.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts empty; fillRecord hands over the image list later.
        medicalRecordAdapter = new MedicalRecordPhotoAdapter(this, new ArrayList<>(), medicalReportRV);
        medicalReportRV.setAdapter(medicalRecordAdapter);
        loadRecord();
    }

    @Override
    public void onRepeatLoad() {
        loadRecord();
    }

    private void loadRecord(){
        // Without a network connection only the no-network state is shown and no request is sent.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressBarView.startLoading();
            ApiFactory.getMedicalRecordApi()
                    .getOutpatientMedicalRecord(medicalHistoryCode)
                    .map(ResponseMapper::unwrap)
                    .subscribe(new RequestCallback<OutpatientMedicalRecord>() {
                        @Override
                        public void onError(Throwable e) {
                            // Shows the failed state before the base callback handles the error.
                            showLoadFail();
                            super.onError(e);
                        }

                        @Override
                        public void onSuccess(OutpatientMedicalRecord record) {
                            fillRecord(record);
                        }
                    });
        } else {
            progressBarView.noNet();
        }
    }

    private void showLoadFail() {
        progressBarView.loadFail();
    }

    private void fillRecord(OutpatientMedicalRecord record) {
        // Marks the load as successful even for a null record, which leaves every field blank.
        progressBarView.loadSuccess();
        if (record == null) {
            return;
        }
        try {
            // The date is set first, so a NumberFormatException from formatting stops every later
            // field from being set; the exception is only logged.
            medicalDateTV.setText(DateUtils.formatTimestamp(record.getReceptionTime(), DateUtils.dayFormat));
            hospitalTV.setText(record.getDoctorHospitalName());
            departmentNameTV.setText(record.getDepartmentName());
            diagnosisTV.setText(record.getDiagnosis());
            // A null or empty list shows 暂无 as a placeholder; otherwise the placeholder is cleared
            // and the grid receives the images.
            if (record.getImageList() != null && record.getImageList().size() > 0) {
                medicalReportTV.setText("");
                medicalRecordAdapter.setData(record.getImageList());
            } else {
                medicalReportTV.setText("暂无");
            }
        } catch (NumberFormatException e) {
            LogUtils.e(e.getMessage());
        }
    }

    @OnClick(com.ralvonia.live.R.id.backRL)
    public void back() {
        finish();
    }
}

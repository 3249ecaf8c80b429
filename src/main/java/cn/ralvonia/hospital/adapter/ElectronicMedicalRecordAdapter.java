/*
 * Binds electronic medical records to list rows showing date, diagnosis, treatment, and department
 * with hospital. Records with medicalType 2 show a patient-upload badge and doctor info in place
 * of the treatment section. Tapping a row opens one of two detail screens, keyed by the record's
 * medical history code.
 */
package cn.ralvonia.hospital.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.ElectronicMedicalRecordDetailsActivity;
import cn.ralvonia.hospital.activity.PatientUpMedicalRecordActivity;
import cn.ralvonia.hospital.model.ElectronicMedicalRecord;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 电子病历列表Adapter
 */
public class ElectronicMedicalRecordAdapter extends CommonAdapter<ElectronicMedicalRecord> {
    public ElectronicMedicalRecordAdapter(Context context, List<ElectronicMedicalRecord> data) {
        super(context, R.layout.recycle_item_electronic_medical_record, data);
    }

    @Override
    protected void bindItem(ViewHolder holder, ElectronicMedicalRecord item, int position) {
        //病历
        if (item != null) {
            // Reception time is preferred; creation time is used when it is empty.
            holder.setText(R.id.timeTV, DateUtils.formatDate(TextUtils.isEmpty(item.getReceptionTime()) ? item.getCreateTime() : item.getReceptionTime()));
            holder.setText(R.id.diagnosisTV, item.getDiagnosis());
            holder.setText(R.id.disposalTV, TextUtils.isEmpty(item.getTreatmentOptions()) ? "无" : item.getTreatmentOptions());
        } else {
            // A null item blanks the row and returns before visibility and the click listener are
            // set, so those keep whatever the recycled view last had.
            holder.setText(R.id.timeTV, "");
            holder.setText(R.id.diagnosisTV, "");
            holder.setText(R.id.disposalTV, "无");
            return;
        }

        // 类型为2时显示患者上传标识和医生信息，隐藏处置
        final int medicalType = item.getMedicalType();
        // Both branches set all three views, because a recycled row may still carry the other
        // type's visibility.
        if (medicalType == 2) {
            holder.setVisible(R.id.patientUpSignIV, true);
            holder.setVisible(R.id.doctorInfoLL, true);
            holder.setVisible(R.id.disposalLL, false);
        } else {
            holder.setVisible(R.id.patientUpSignIV, false);
            holder.setVisible(R.id.doctorInfoLL, false);
            holder.setVisible(R.id.disposalLL, true);
        }
        // Joined with four spaces; a null part shows as the text "null".
        holder.setText(R.id.departmentNameTV, item.getDepartmentName() + "    " + item.getDoctorHospitalName());

        // 点击事件
        holder.setOnClickListener(R.id.medicalRecordsItemLL, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // medicalType 2 opens the patient-upload detail page. Any other type opens the
                // record detail page, which needs mContext to be an Activity for the cast.
                if (medicalType == 2) {
                    PatientUpMedicalRecordActivity.start(mContext, item.getMedicalHistoryCode());
                } else {
                    ElectronicMedicalRecordDetailsActivity.start((Activity) mContext, item.getMedicalHistoryCode(), item.getAskId(), 0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}

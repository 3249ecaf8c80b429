/*
 * Binds electronic medical record rows: visit time, diagnosis, treatment, and department with
 * hospital, with parts of the row switched by medical type. Type 2 rows show an upload sign and
 * doctor info and hide treatment; tapping one opens PatientUpMedicalRecordActivity. Rows of other
 * types open ElectronicMedicalRecordDetailsActivity instead. The constructor's context must be an
 * Activity, because the detail screen is started with a cast of it.
 */
package app.hospital.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.ElectronicMedicalRecordDetailsActivity;
import cn.ralvonia.hospital.activity.PatientUpMedicalRecordActivity;
import cn.ralvonia.hospital.model.ElectronicMedicalRecord;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class MedicalRecordAdapter extends BaseRecyclerAdapter<ElectronicMedicalRecord>
{
    public MedicalRecordAdapter(Context context, List<ElectronicMedicalRecord> electronicMedicalRecordList)
    {
        super(context, R.layout.recycle_item_electronic_medical_record, electronicMedicalRecordList);
    }

    @Override
    public void convert(RecyclerHolder holder, ElectronicMedicalRecord record, int position)
    {
        // Shown in place of an empty treatment, and in a row that has no record.
        String noStr = "无";
        if (record != null)
        {
            // Reception time is preferred; when it is empty, the create time is used instead.
            String time = TextUtils.isEmpty(record.getReceptionTime()) ? record.getCreateTime() : record.getReceptionTime();
            holder.setText(com.ralvonia.imshell.R.id.timeTV, DateUtils.format(time));
            holder.setText(com.ralvonia.audiocall.R.id.diagnosisTV, record.getDiagnosis());
            holder.setText(R.id.disposalTV, TextUtils.isEmpty(record.getTreatmentOptions()) ? noStr : record.getTreatmentOptions());
        }
        else
        {
            holder.setText(com.ralvonia.imshell.R.id.timeTV, "");
            holder.setText(com.ralvonia.audiocall.R.id.diagnosisTV, "");
            holder.setText(R.id.disposalTV, noStr);
            // A null record stops here, so no type-based visibility or click listener is set for
            // it.
            return;
        }
        int medicalType = record.getMedicalType();

        // Type 2: record uploaded by the patient
        if (medicalType == 2)
        {
            holder.setVisible(R.id.patientUpSignIV, true);
            holder.setVisible(R.id.doctorInfoLL, true);
            holder.setVisible(R.id.disposalLL, false);
        }
        else
        {
            holder.setVisible(R.id.patientUpSignIV, false);
            holder.setVisible(R.id.doctorInfoLL, false);
            holder.setVisible(R.id.disposalLL, true);
        }

        // Department and hospital names share one view, separated by four spaces.
        holder.setText(R.id.departmentNameTV, record.getDepartmentName() + "    " + record.getDoctorHospitalName());

        holder.setOnClickListener(R.id.medicalRecordsItemLL, new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                if (medicalType == 2)
                {
                    PatientUpMedicalRecordActivity.start(mContext, record.getMedicalHistoryCode());
                }
                else
                {
                    // mContext is cast to Activity here, so a context that is not an Activity
                    // throws ClassCastException when the row is tapped.
                    ElectronicMedicalRecordDetailsActivity.start((Activity) mContext, record.getMedicalHistoryCode(), record.getAskId(),0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

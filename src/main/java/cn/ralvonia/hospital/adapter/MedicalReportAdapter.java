/*
 * Lists medical check reports by date and hospital. Tapping a row opens
 * MedicalReportRecordActivity for that report's id.
 */
package cn.ralvonia.hospital.adapter;

import app.clinic.config.util.StringParseKt;
import android.app.Activity;
import android.view.View;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.MedicalReportRecordActivity;
import cn.ralvonia.hospital.model.MedicalReport;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MedicalReportAdapter extends CommonAdapter<MedicalReport> {

    /**
     * Takes an Activity because openReport casts mContext to Activity to start the report screen.
     */
    public MedicalReportAdapter(Activity context, List<MedicalReport> datas) {
        super(context, R.layout.recycle_item_medical_report, datas);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, MedicalReport item, int position) {
        // The check time is shown in the Chinese year-month-day form given here.
        viewHolder.setText(R.id.dateTV, DateUtils.formatDate(item.getHealthCheckTime(), "yyyy年MM月dd日"));
        viewHolder.setText(R.id.hospitalTV, item.getHospitalName());
        viewHolder.setOnClickListener(R.id.medicalReportLL, v -> openReport(item,v));
    }

    @SensorsDataInstrumented
    private void openReport(MedicalReport item, View v) {
        // The report id is text. If it does not parse as an int, parseIntOr falls back to 0, and
        // that 0 is passed as the id.
        MedicalReportRecordActivity.launch((Activity) mContext, StringParseKt.parseIntOr(item.getId(), 0));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

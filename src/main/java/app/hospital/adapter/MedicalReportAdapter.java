/*
 * Lists physical-examination reports by check date and hospital name. Tapping a row opens
 * MedicalReportRecordActivity for that report and then reports the tap to the analytics helper.
 */
package app.hospital.adapter;

import android.app.Activity;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.MedicalReportRecordActivity;
import cn.ralvonia.hospital.model.MedicalReport;

import app.clinic.config.util.StringParseKt;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * 体检报告列表数据适配器
 */
public class MedicalReportAdapter extends BaseRecyclerAdapter<MedicalReport> {

    /**
     * onReportClicked casts context to Activity, so the Activity passed here is what it relies on.
     */
    public MedicalReportAdapter(Activity activity, List<MedicalReport> data) {
        super(activity, R.layout.recycle_item_medical_report, data);
    }

    @Override
    public void convert(RecyclerHolder holder, MedicalReport item, int position) {
        holder.setText(R.id.dateTV, DateUtils.formatDate(item.getHealthCheckTime(), "yyyy年MM月dd日"));
        holder.setText(R.id.hospitalTV, item.getHospitalName());

        holder.setOnClickListener(R.id.medicalReportLL, v -> {
            onReportClicked(item, v);
        });
    }

    @SensorsDataInstrumented
    private void onReportClicked(MedicalReport item, View v) {
        // The report id is a string, converted by parseIntOr with 0 as the second argument before
        // the record screen is launched.
        MedicalReportRecordActivity.launch((Activity) context, StringParseKt.parseIntOr(item.getId(), 0));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Binds prescription history rows: the diagnosis, the formatted prescription id, the send time,
 * and a status name whose color depends on the status code. Each row also holds a nested list of
 * the prescription's drugs, drawn by DrugInfoInnerAdapter. A click on the drug info area goes to
 * an optional listener and is then reported to SensorsDataAutoTrackHelper.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrugSpecialHistoryInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class DrugSpecialHistoryAdapter extends BaseRecyclerAdapter<DrugSpecialHistoryInfo> {

    public interface OnDrugInfoClickListener {
        void onClick(DrugSpecialHistoryInfo data);
    }

    /**
     * Public and may stay null; clicks are then only tracked.
     */
    public OnDrugInfoClickListener listener;

    public void setListener(OnDrugInfoClickListener listener) {
        this.listener = listener;
    }

    public DrugSpecialHistoryAdapter(Context context, List<DrugSpecialHistoryInfo> datas) {
        super(context, R.layout.recycle_item_use_medicinal_list, datas);
    }

    @Override
    public void convert(RecyclerHolder holder, DrugSpecialHistoryInfo data, int position) {
        if (data == null) return;
        holder.setText(com.ralvonia.audiocall.R.id.diagnosisTV, data.getDiagnosis());
        holder.setText(R.id.preIDTV, String.format(context.getString(R.string.prescription_st), data.getPrescriptionId()));
        holder.setText(R.id.orderTimeTV, DateUtils.formatTime(data.getSendTime(), DateUtils.FORMAT_TIME));

        String status = data.getPrescriptionStatus();
        // Status codes are compared as strings. "1" and "11" use color_bad, "2" uses green, and
        // anything else, null included, uses font_gray2.
        if ("1".equals(status) || "11".equals(status)) {
            holder.setTextColor(R.id.drugStatusTV, R.color.color_bad);
        } else if ("2".equals(status)) {
            holder.setTextColor(R.id.drugStatusTV, R.color.green);
        } else {
            holder.setTextColor(R.id.drugStatusTV, com.ralvonia.ui.R.color.font_gray2);
        }
        holder.setText(R.id.drugStatusTV, data.getPrescriptionStatusName());

        // A new layout manager and a new inner adapter are made on every bind, so a recycled row
        // shows only the drugs of the item just bound.
        RecyclerView innerRV = holder.getView(R.id.innerRV);
        innerRV.setLayoutManager(new LinearLayoutManager(context));
        DrugInfoInnerAdapter innerAdapter = new DrugInfoInnerAdapter(context, data.getDrugVos());
        innerRV.setAdapter(innerAdapter);

        // The lambda captures this bind's data, so a click reports the item bound last to this
        // holder.
        holder.setOnClickListener(R.id.drugInfoTV, v -> onDrugInfoClick(data, v));
    }

    @SensorsDataInstrumented
    private void onDrugInfoClick(DrugSpecialHistoryInfo data, View v) {
        if (listener != null) {
            listener.onClick(data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

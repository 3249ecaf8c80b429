/*
 * Lists medication history records. Each row has a diagnosis, a prescription number, a send date,
 * a status label colored by status code and a nested list of the record's drugs from
 * UseMedicinalListInnerAdapter. Tapping a row's drug info view hands that record to the
 * OnSeeDetailListener, if one is set, and logs the click for analytics.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrugSpecialHistoryInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class UseMedicinalListAdapter extends CommonAdapter<DrugSpecialHistoryInfo> {

    /**
     * Optional; while it is null, taps are only tracked.
     */
    OnSeeDetailListener seeDetailListener;

    public interface OnSeeDetailListener {

        void seeDetail(DrugSpecialHistoryInfo drugSpecialHistoryInfo);

    }

    public UseMedicinalListAdapter(Context context, List<DrugSpecialHistoryInfo> datas) {
        super(context, R.layout.recycle_item_use_medicinal_list, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, DrugSpecialHistoryInfo drugSpecialJson, int position) {
        // Null items are skipped, so none of this row's views are set.
        if (drugSpecialJson == null) {
            return;
        }
        holder.setText(R.id.treatDiagnosisTV, drugSpecialJson.getDiagnosis());
        // The prescription ID is filled into the prescription_st string resource with
        // String.format.
        holder.setText(R.id.visitNumberTV, String.format(mContext.getString(R.string.prescription_st), drugSpecialJson.getPrescriptionId()));
        holder.setText(R.id.dateTV, DateUtils.formatDate(drugSpecialJson.getSendTime(), DateUtils.YYYY_MM_DD));
        String prescriptionStatusCode = drugSpecialJson.getPrescriptionStatus();
        // Status codes "1" and "11" use the bad color, "2" uses green, and any other code,
        // including null, uses gray.
        if ("1".equals(prescriptionStatusCode) || "11".equals(prescriptionStatusCode)) {
            holder.setTextColorRes(R.id.prescriptionStatusNameTV, R.color.color_bad);
        } else if ("2".equals(prescriptionStatusCode)) {
            holder.setTextColorRes(R.id.prescriptionStatusNameTV, R.color.green);
        } else {
            holder.setTextColorRes(R.id.prescriptionStatusNameTV, R.color.font_gray2);
        }
        holder.setText(R.id.prescriptionStatusNameTV, drugSpecialJson.getPrescriptionStatusName());

        RecyclerView inner = (RecyclerView) holder.getView(R.id.innerRV);
        // A new layout manager and inner adapter are built on every bind from this record's drug
        // list.
        inner.setLayoutManager(new LinearLayoutManager(mContext));
        UseMedicinalListInnerAdapter adapter = new UseMedicinalListInnerAdapter(mContext, drugSpecialJson.getDrugVos());
        inner.setAdapter(adapter);
        holder.setOnClickListener(R.id.drugInfoTV, view -> {
            onSeeDetailClick(drugSpecialJson, view);
        });

    }

    @SensorsDataInstrumented
    private void onSeeDetailClick(DrugSpecialHistoryInfo drugSpecialJson, View view) {
        // Analytics tracking runs whether or not a listener is set.
        if (seeDetailListener != null) {
            seeDetailListener.seeDetail(drugSpecialJson);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnSeeDetailListener(OnSeeDetailListener listener) {
        this.seeDetailListener = listener;
    }

}

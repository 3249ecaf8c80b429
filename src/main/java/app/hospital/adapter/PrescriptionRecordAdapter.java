/*
 * Lists prescriptions by send time and diagnosis, each row holding its own nested list of that
 * prescription's drugs. Click handling is wired only on the drug rows. A tap on any of them
 * reports the whole prescription to OnPrescriptionClickListener.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Prescription;

import app.clinic.config.util.StringParseKt;
import app.hospital.common.TimeUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.MultiItemAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 处方记录
 */
public class PrescriptionRecordAdapter extends BaseRecyclerAdapter<Prescription> {

    public interface OnPrescriptionClickListener {

        void onPrescriptionClick(Prescription prescription);
    }

    public PrescriptionRecordAdapter(Context context, List<Prescription> list, OnPrescriptionClickListener listener) {
        super(context, R.layout.prescription_record_list_item, list);
        this.listener = listener;
    }

    /**
     * Only the prescription is forwarded; the clicked view, holder, position and data of the drug
     * row are ignored. The listener is called without a null check, so the constructor must
     * receive one.
     */
    private void onDrugItemClick(Prescription prescription, View rootView, View view,
                                 RecyclerView.ViewHolder holder, int position, Object data) {
        listener.onPrescriptionClick(prescription);

    }

    @Override
    public void convert(RecyclerHolder holder, Prescription item, int position) {
        if (item != null) {
            // sendTime is a string, parsed by parseLongOr with 0L as the second argument and then
            // formatted with TimeUtils.dateTimeFormat.
            holder.setText(R.id.timeTV, TimeUtils.formatTimestamp(StringParseKt.parseLongOr(item.getSendTime(), 0L),
                    TimeUtils.dateTimeFormat));
            holder.setText(R.id.diagnosisTV, item.getDiagnosis());

            RecyclerView prescriptionRecyclerView = ((RecyclerView) holder.getView(R.id.prescriptionRecordRV));
            // Each bind creates a new layout manager and a new PrescriptionDrugAdapter for the
            // inner list, so a recycled row shows only the drugs of the prescription bound now.
            prescriptionRecyclerView.setLayoutManager(new LinearLayoutManager(context));

            ArrayList<Drug> drugList = item.getDrugList();
            MultiItemAdapter itemAdapter = new PrescriptionDrugAdapter(context, drugList);
            // The lambda captures this row's prescription, so every drug in the nested list
            // reports the same prescription.
            itemAdapter.setOnChildClickListener((rootView, view, viewHolder, int1, obj) -> {
                onDrugItemClick(item, rootView, view, viewHolder, int1, obj);
            });
            prescriptionRecyclerView.setAdapter(itemAdapter);
        }
    }


    /**
     * Assigned once, in the constructor.
     */
    private OnPrescriptionClickListener listener;
}

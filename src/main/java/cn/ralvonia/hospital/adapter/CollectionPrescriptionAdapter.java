/*
 * Shows collected prescriptions by their diagnosis text and lets callers replace, append or remove
 * entries, redrawing only when the list changes.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Prescription;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class CollectionPrescriptionAdapter extends CommonAdapter<Prescription> {

    public CollectionPrescriptionAdapter(Context context, List<Prescription> datas) {
        super(context, R.layout.item_collection_prescription, datas);
    }

    public void removePrescription(Prescription prescription) {
        // Removal uses List.remove, which matches by equals; nothing is redrawn if the item was
        // absent.
        if (prescription != null && mDatas.remove(prescription)) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(ViewHolder holder, Prescription data, int position) {
        holder.setText(R.id.prescriptionTV, data.getDiagnosis());
    }

    @Override
    public void setDatas(List<Prescription> datas) {
        // A null or empty list is ignored, so the current rows stay instead of being cleared.
        if (datas != null && datas.size() > 0) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void appendData(List<Prescription> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}

/*
 * Shows saved prescription templates by their diagnosis text, and supports replacing, appending
 * and removing items, with a list refresh after each change that takes effect.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Prescription;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * 收藏处方模板
 */
public class PrescriptionCollectionAdapter
        extends BaseRecyclerAdapter<Prescription>
{
    public PrescriptionCollectionAdapter(Context context, List<Prescription> data)
    {
        super(context, R.layout.item_collection_prescription, data);
    }


    @Override
    public void setData(List<Prescription> data)
    {
        // Null input is ignored; an empty list clears the shown items.
        if (data != null)
        {
            this.data.clear();
            this.data.addAll(data);
            notifyDataChanged();
        }
    }

    public void appendData(List<Prescription> data)
    {
        // Null or empty pages are skipped, so appending nothing causes no refresh.
        if (data != null && data.size() > 0)
        {
            this.data.addAll(data);
            notifyDataChanged();
        }
    }


    @Override
    public void convert(RecyclerHolder holder, Prescription prescription, int position)
    {
        holder.setText(R.id.prescriptionTV, prescription.getDiagnosis());
    }

    public void removeItem(Prescription prescription)
    {
        // remove compares with equals and drops only the first match; the refresh runs only if an
        // item was removed.
        if (prescription != null && data.remove(prescription))
        {
            notifyDataChanged();
        }
    }
}

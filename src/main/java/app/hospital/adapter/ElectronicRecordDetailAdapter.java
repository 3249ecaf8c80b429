/*
 * Renders each content item as one row with its name and its content text, using the medical
 * record detail row layout. Binding has no branches, so every row looks the same apart from those
 * two strings.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.OutPatientContent;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class ElectronicRecordDetailAdapter extends BaseRecyclerAdapter<OutPatientContent> {

    public ElectronicRecordDetailAdapter(Context context, List<OutPatientContent> patients) {
        super(context, R.layout.recycle_item_electronic_medical_record_detail, patients);
    }

    @Override
    public void convert(RecyclerHolder holder, OutPatientContent content, int position) {
        holder.setText(R.id.patientNameTV, content.getName());
        holder.setText(R.id.contentTV, content.getContent());
    }
}

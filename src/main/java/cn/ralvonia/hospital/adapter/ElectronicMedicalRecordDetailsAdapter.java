/*
 * Binds each ElectronicMedicalRecordDetails entry to a row as a name label next to its content
 * text, with every row using the same layout. The list passed in goes straight to CommonAdapter.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ElectronicMedicalRecordDetails;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ElectronicMedicalRecordDetailsAdapter extends CommonAdapter<ElectronicMedicalRecordDetails> {
    public ElectronicMedicalRecordDetailsAdapter(Context context, List<ElectronicMedicalRecordDetails> datas) {
        super(context, R.layout.recycle_item_electronic_medical_record_detail, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, ElectronicMedicalRecordDetails item, int position) {
        holder.setText(R.id.nameTV, item.getName());
        holder.setText(R.id.contentTV, item.getContent());
    }
}

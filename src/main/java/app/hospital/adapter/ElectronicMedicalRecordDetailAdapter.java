/*
 * Binds each medical record detail as a row with its name as the title and its content below,
 * using the contentTV id from the com.ralvonia.x5 resources.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ElectronicMedicalRecordDetails;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class ElectronicMedicalRecordDetailAdapter extends BaseRecyclerAdapter<ElectronicMedicalRecordDetails> {

    public ElectronicMedicalRecordDetailAdapter(Context mContext,
                                                List<ElectronicMedicalRecordDetails> mList) {
        // The list is used as given, with no padding or filtering.
        super(mContext,R.layout.recycle_item_electronic_medical_record_detail, mList);
    }

    @Override
    public void convert(RecyclerHolder holder, final ElectronicMedicalRecordDetails details, int position) {
        holder.setText(R.id.titleTV, details.getName());
        holder.setText(com.ralvonia.x5.R.id.contentTV, details.getContent());
    }

}

/*
 * Binds each OutPatientContent to a medical-record detail row as a name and its content, one pair
 * per item.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.OutPatientContent;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class OutPatientDetailAdapter extends CommonAdapter<OutPatientContent> {

    public OutPatientDetailAdapter(Context context, List<OutPatientContent> datas) {
        super(context, R.layout.recycle_item_electronic_medical_record_detail, datas);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, OutPatientContent data, int position) {
        // Name and content are set unchanged, so each row shows exactly the values stored on its
        // item.
        viewHolder.setText(R.id.nameTV,data.getName());
        viewHolder.setText(R.id.contentTV,data.getContent());
    }
}

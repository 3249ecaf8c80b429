/*
 * Lists the drugs of one prescription as numbered name rows with an "X" amount.
 * PrescriptionRecordListAdapter creates one for each record it binds, and the protected
 * constructor limits creation to the same package or subclasses.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class PrescriptionRecordItemAdapter extends CommonAdapter<Drug> {

    protected PrescriptionRecordItemAdapter(Context context, List<Drug> datas) {
        super(context, R.layout.item_presc_record_item_list, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, Drug bean, int position) {
        if (bean != null) {
            // Numbering starts at 1, e.g. position 0 shows "1、name"; a null bean leaves the row
            // unbound.
            holder.setText(R.id.drugNameTV, position + 1 + "、" + bean.getProductName());
            holder.setText(R.id.drugNumTV, "X" + bean.getAmount());
        }
    }
}

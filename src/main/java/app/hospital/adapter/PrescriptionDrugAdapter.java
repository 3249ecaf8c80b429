/*
 * Lists a prescription's drugs as numbered rows with a name and a quantity.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * @Description: 处方记录
 */
public class PrescriptionDrugAdapter extends BaseRecyclerAdapter<Drug> {

    public PrescriptionDrugAdapter(Context context, List<Drug> list) {
        super(context, R.layout.item_presc_record_item_list, list);
    }

    @Override
    public void convert(RecyclerHolder holder, Drug item, int position) {
        if (item != null) {
            // Numbering starts at 1: position 0 shows 1、 followed by the drug name, and an amount
            // of 2 shows X2. A null item leaves the row as it was.
            String info = (position + 1) + "、" + item.getProductName();
            holder.setText(R.id.drugNameTV, info);
            holder.setText(R.id.drugNumTV, "X" + item.getAmount());
        }
    }


}

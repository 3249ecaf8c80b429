/*
 * Binds each ApplyRxDrug to a dialog row that shows its product name, numbered from one.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ApplyRxDrug;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ObtainedDrugAdapter extends CommonAdapter<ApplyRxDrug> {


    public ObtainedDrugAdapter(Context context, List<ApplyRxDrug> datas) {
        super(context, R.layout.item_dialog_obtained_drug, datas);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, ApplyRxDrug data, int position) {
        // position + 1 is added as integers before the string concatenation, so position 0 yields
        // "1." followed by the name.
        viewHolder.setText(R.id.drugNameTV, position + 1 + "." + data.getProductName());
    }

}

package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ApplyRxDrug;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class ObtainedDrugAdapter extends BaseRecyclerAdapter<ApplyRxDrug> {

    public ObtainedDrugAdapter(Context context, List<ApplyRxDrug> list) {
        super(context, R.layout.item_dialog_obtained_drug, list);
    }

    @Override
    public void convert(RecyclerHolder holder, ApplyRxDrug bean, int position) {
        // Numbering is 1-based. Position 0 shows as "1." followed by the product name.
        holder.setText(R.id.drugNameTV, (position + 1) + "." + bean.getProductName());
    }
}

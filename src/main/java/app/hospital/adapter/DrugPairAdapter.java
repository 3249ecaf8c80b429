/*
 * Binds rows that each hold two drugs side by side, in a layout the caller passes in.
 */
package app.hospital.adapter;

import android.content.Context;
import android.util.Pair;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CNDrug;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class DrugPairAdapter extends BaseRecyclerAdapter<Pair<CNDrug, CNDrug>>
{
    public DrugPairAdapter(Context context, int layoutId, List<Pair<CNDrug, CNDrug>> list)
    {
        super(context, layoutId, list);
    }

    @Override
    public void convert(RecyclerHolder holder, Pair<CNDrug, CNDrug> drugPair, int position)
    {
        // Each row shows only the product names, the first drug on the left and the second on the
        // right.
        holder.setText(R.id.leftDrugTV, drugPair.first.getProductName());
        holder.setText(R.id.rightDrugTV, drugPair.second.getProductName());
    }
}

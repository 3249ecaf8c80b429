/*
 * Lists prescribed drugs in a layout the caller chooses, numbering each row and filling in amount,
 * packing, usage and remark text. setDrugList replaces the whole list and redraws it.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class DrugAdapter extends BaseRecyclerAdapter<Drug>
{

    public DrugAdapter(Context context, List<Drug> list, int layoutId)
    {
        super(context, layoutId, list);
    }

    @Override
    public void convert(RecyclerHolder holder, Drug drug, int position)
    {
        // Numbering is 1-based, so position 0 shows "1、".
        holder.setText(R.id.productPositionTV, (position + 1) + "、");
        holder.setText(R.id.productNameTV, TextUtils.isEmpty(drug.getProductName()) ? "" : drug.getProductName());
        if (!TextUtils.isEmpty(drug.getAmount()))
        {
            // Amount and unit are joined after an "x": amount "2" and unit "盒" give "x2盒". With no
            // amount, the unit is dropped too.
            holder.setText(R.id.amountTV, "x" + drug.getAmount() + (!TextUtils.isEmpty(drug.getUnit()) ? drug.getUnit() : ""));
        }
        else
        {
            holder.setText(R.id.amountTV, "");
        }
        // Packing always shows its label, even when the value is empty. The usage and remark rows
        // are hidden when their value is empty.
        holder.setText(R.id.packingTV, !TextUtils.isEmpty(drug.getPacking()) ? "规格:" + drug.getPacking() : "规格:");
        holder.setText(R.id.usageTV, !TextUtils.isEmpty(drug.getDesInfo()) ? "用法:" + drug.getDesInfo() : "用法:");
        holder.setVisible(R.id.usageLL, !TextUtils.isEmpty(drug.getDesInfo()));
        holder.setText(R.id.markTV, !TextUtils.isEmpty(drug.getRemark()) ? "备注:" + drug.getRemark() : "备注:");
        holder.setVisible(R.id.markLL, !TextUtils.isEmpty(drug.getRemark()));
    }

    public void setDrugList(List<Drug> list)
    {
        // A null or empty list leaves the adapter empty.
        mData.clear();
        if (list != null && list.size() > 0)
        {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }
}

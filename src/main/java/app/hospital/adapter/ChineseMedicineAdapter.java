/*
 * Shows a list of herbal drugs, each row with the product name and an amount-plus-unit label, on a
 * background that alternates per pair of rows. The constructor and setData both pass the list
 * through padToEven, so the bound list always holds an even number of rows and every pair is
 * complete.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CNDrug;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class ChineseMedicineAdapter extends BaseRecyclerAdapter<CNDrug> {

    private boolean stripeFlag = true;

    public ChineseMedicineAdapter(Context mContext, List<CNDrug> mList) {
        super(mContext, R.layout.item_chinese_medicine_list, mList);
        // Replaces the list handed to super with the padded one; for an odd list this is a new
        // copy, so the caller's list is left unchanged.
        this.data = padToEven(mList);
    }

    /**
     * For an odd size, copies the list and appends one empty CNDrug, so 5 drugs become 6 rows;
     * null or an even size returns the same reference.
     */
    private List<CNDrug> padToEven(List<CNDrug> mList) {
        if (mList != null && mList.size() % 2 == 1) {
            CNDrug tempDrug = new CNDrug();
            List<CNDrug> data = new ArrayList<>(mList);
            data.add(tempDrug);
            return data;
        }
        return mList;
    }

    @Override
    public void setData(List<CNDrug> mList) {
        stripeFlag = true;
        super.setData(padToEven(mList));
    }

    @Override
    public void convert(RecyclerHolder holder, final CNDrug til, int position) {
        holder.setText(R.id.drugNameTV, til.getProductName());
        // When amount is null the unit label is set to null; otherwise 3 with unit "g" gives "3g",
        // and an empty unit gives just "3".
        Integer amount = til.getAmount();
        String amountUnit = null;
        if (amount != null) {
            amountUnit = amount + "";
            if (!TextUtils.isEmpty(til.getUnit())) {
                amountUnit += til.getUnit();
            }
        }
        holder.setText(R.id.unitTV, amountUnit);

        // The background depends only on position: rows pair up and each pair alternates colour,
        // so colours do not follow bind order.
        stripeFlag = (position / 2) % 2 == 0;
        if (stripeFlag) {
            stripeFlag = position % 2 == 0;
            holder.setBackgroundColor(R.id.itemView, context.getResources().getColor(R.color.color_ECF7FF));
        } else {
            stripeFlag = position % 2 == 1;
            holder.setBackgroundColor(R.id.itemView, context.getResources().getColor(com.ralvonia.ui.R.color.white));
        }
    }
}

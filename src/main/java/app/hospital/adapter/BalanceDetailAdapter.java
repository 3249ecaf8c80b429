/*
 * Shows each business-type line of a withdrawable-balance breakdown as a name and an amount, with
 * a divider under every row except the last.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrawBalanceDetail;

import app.hospital.common.PriceFormat;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class BalanceDetailAdapter extends BaseRecyclerAdapter<DrawBalanceDetail.BizType> {

    public BalanceDetailAdapter(Context context, List<DrawBalanceDetail.BizType> data) {
        super(context, R.layout.item_withdrawable_details, data);
    }

    @Override
    public void convert(RecyclerHolder holder, DrawBalanceDetail.BizType balanceDetail, int position) {
        holder.setText(R.id.showNameTV1, balanceDetail.getBizTypeName());
        holder.setText(R.id.amountTV1, PriceFormat.formatSignedYuan(balanceDetail.getMoney()));

        // Only the last row hides its divider, so with 3 items only position 2 does. Both branches
        // set visibility because a recycled holder may come back with its divider hidden.
        if (position == getItemCount() - 1) {
            holder.setVisible(R.id.dividerView, false);
        } else {
            holder.setVisible(R.id.dividerView, true);
        }
    }
}

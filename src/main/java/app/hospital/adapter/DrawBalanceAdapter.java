/*
 * Binds withdrawable-balance history rows. Each row shows a signed, colour-formatted amount. Its
 * flag then decides between a clickable monthly entry with an arrow and a disabled month-end
 * remaining-points line.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrawBalance;

import app.hospital.common.PriceFormat;
import app.hospital.common.ValueUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * 可提现余额--历史流水
 */
public class DrawBalanceAdapter extends BaseRecyclerAdapter<DrawBalance> {
    public DrawBalanceAdapter(Context context, List<DrawBalance> datas) {
        super(context, R.layout.item_withdrawable, datas);
    }


    @Override
    public void convert(final RecyclerHolder holder, final DrawBalance item, int position) {
        PriceFormat.setSignedPriceColor(((TextView)holder.getView(R.id.drawBalanceTV)), item.getDrawBalance());
        // Flag 1 marks a navigable row. Any other value, including 0, shows the month with a fixed
        // end-of-month remaining-points suffix, hides the arrow and disables the row view so it
        // takes no clicks.
        if (item.getFlag() == 1) {
            holder.setText(R.id.drawMonthTV,item.getDrawMonth());
            holder.getView(R.id.rightArrowIV).setVisibility(View.VISIBLE);
            holder.getConvertView().setEnabled(true);
        }else {
            holder.setText(R.id.drawMonthTV, ValueUtils.nullToEmpty(item.getDrawMonth()) + "底账户剩余积分");
            holder.getView(R.id.rightArrowIV).setVisibility(View.INVISIBLE);
            holder.getConvertView().setEnabled(false);
        }
    }

}

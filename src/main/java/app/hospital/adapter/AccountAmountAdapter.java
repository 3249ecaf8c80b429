/*
 * Binds account income and expense entries into recycler rows, showing the name, the formatted
 * income time, and an amount converted from cents to yuan and coloured by its sign. The mode
 * passed to the constructor decides whether a row can be tapped and shows its right arrow. setData
 * replaces the whole list and refreshes.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ralvonia.api.utils.DateUtils;
import app.hospital.common.PriceFormat;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountAmount;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class AccountAmountAdapter extends BaseRecyclerAdapter<AccountAmount> {

    /**
     * Caller-chosen display mode; only the value 3 is checked, and it enables the row and shows
     * the arrow.
     */
    private int mode;

    public AccountAmountAdapter(Context context, List<AccountAmount> list, int mode, int layoutId) {
        super(context, layoutId, list);
        this.mode = mode;
    }

    @Override
    public void convert(RecyclerHolder helper, AccountAmount item, int position) {
        // Reads from dataList by position instead of using the item argument; a null entry is
        // skipped without binding.
        AccountAmount amount = dataList.get(position);
        if (null != amount) {
            TextView amountText = (TextView) helper.getView(R.id.amountTV);
            helper.setText(R.id.realNameTV, amount.getRealName());
            helper.setText(R.id.incomeTimeTV, DateUtils.formatDate(amount.getIncomeTime(), DateUtils.DATE_TIME_FORMAT));
            // Non-negative amounts get an explicit "+" prefix and the money_list colour, so 1500
            // cents shows as "+" followed by its yuan text; negative amounts keep the sign
            // produced by the formatter.
            if (PriceFormat.isNonNegative(amount.getMoney())) {
                amountText.setText("+" + PriceFormat.centsToYuan(amount.getMoney()));
                amountText.setTextColor(ContextCompat.getColor(helper.getConvertView().getContext(), R.color.money_list));
            } else {
                amountText.setText(PriceFormat.centsToYuan(amount.getMoney()));
                amountText.setTextColor(ContextCompat.getColor(helper.getConvertView().getContext(), R.color.color_6bb97b));
            }
            // Every row starts disabled, so a recycled view cannot stay clickable; only mode 3
            // re-enables it below.
            helper.getConvertView().setEnabled(false);

            if (mode == 3) {

                helper.getConvertView().setEnabled(true);
                helper.getView(R.id.rightArrowIV).setVisibility(View.VISIBLE);
            } else {

                helper.getView(R.id.rightArrowIV).setVisibility(View.INVISIBLE);
            }
            // Hidden in every mode.
            helper.getView(R.id.integralTypeTV).setVisibility(View.GONE);
        }
    }

    /**
     * Clears first, so a null or empty list leaves the adapter empty after the refresh.
     */
    public void setData(List<AccountAmount> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }

        notifyDataChanged();
    }
}

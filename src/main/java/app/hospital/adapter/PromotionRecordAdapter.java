/*
 * Shows member promotion earnings: the name, a time formatted as yyyy-MM-dd HH:mm, the business
 * type name, and the amount converted from cents to yuan. Rows are disabled and the amount has no
 * compound drawables. setData replaces the list and refreshes.
 */
package app.hospital.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ralvonia.api.utils.DateUtils;
import app.hospital.common.PriceFormat;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountAmount;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * 会员推广-推广记录
 */
public class PromotionRecordAdapter extends BaseRecyclerAdapter<AccountAmount> {
    private int mode;
    public PromotionRecordAdapter(Context context, List<AccountAmount> list, int mode) {
        super(context, R.layout.item_recycle_promotion, list);
        this.mode = mode;
    }

    @Override
    public void convert(RecyclerHolder helper, AccountAmount item, int position) {
        TextView amountText = (TextView) helper.getView(R.id.amountTV);
        // Reads from dataList by position instead of using the item argument.
        AccountAmount amount = dataList.get(position);
        helper.setText(R.id.realNameTV, amount.getRealName());
        // This id comes from com.ralvonia.imshell.R.
        helper.setText(com.ralvonia.imshell.R.id.timeTV, DateUtils.formatDate(amount.getIncomeTime(), "yyyy-MM-dd HH:mm"));
        helper.setText(R.id.descTV,amount.getBizTypeName());
        // The "+ " prefix is added whatever the sign of the amount.
        amountText.setText("+ " +  PriceFormat.centsToYuan(amount.getMoney()));
        helper.getConvertView().setEnabled(false);
        // Clears any compound drawables that the layout puts on the amount text.
        amountText.setCompoundDrawables(null,null,null,null);
    }
    /**
     * A null or empty list leaves the adapter empty after the refresh.
     */
    public void setData(List<AccountAmount> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataChanged();
    }
}

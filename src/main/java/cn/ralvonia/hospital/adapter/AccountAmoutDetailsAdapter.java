/*
 * Shows AccountAmount entries as rows with the payer's real name, the income time formatted as
 * date and time, and the amount coloured by whether it is positive. Rows are clickable and show an
 * arrow only when the type given to the constructor is 3. setData replaces the whole list and
 * refreshes.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountAmount;
import cn.ralvonia.hospital.utils.SearchResultItemUtils;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class AccountAmoutDetailsAdapter extends CommonAdapter<AccountAmount> {

    /**
     * Display mode fixed at construction. Only the value 3 enables rows and shows the arrow.
     */
    private int type;

    public AccountAmoutDetailsAdapter(Context context, List<AccountAmount> mDatas, int type, int layoutId) {
        super(context, layoutId, mDatas);
        this.type = type;
    }

    /**
     * Always clears first. A null or empty argument leaves the adapter empty, and it still
     * notifies the list so the old rows disappear.
     */
    public void setData(List<AccountAmount> mDatas) {
        this.datas.clear();
        if (mDatas != null && mDatas.size() > 0) {
            this.datas.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, AccountAmount accountAmount, int position) {

        // Reads the row from datas by position rather than using the item passed in.
        AccountAmount accountAmount1 = datas.get(position);
        if (accountAmount1 != null) {
            //金额
            TextView moneyTV = (TextView) holder.getView(R.id.moneyTV);
            //姓名
            holder.setText(R.id.realNameTV, accountAmount1.getRealName());
            //时间
            holder.setText(R.id.incomeTimeTV, DateUtils.formatDate(accountAmount1.getIncomeTime(), DateUtils.YMDHMS));
            // A plus amount is prefixed with "+" and drawn in money_list. Any other amount is
            // shown as formatPriceNoY returns it, with no prefix added, in color_6bb97b.
            if (SearchResultItemUtils.isPlus(accountAmount1.getMoney())) {
                moneyTV.setText("+" + SearchResultItemUtils.formatPriceNoY(accountAmount1.getMoney()));
                moneyTV.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.money_list));
            } else {
                moneyTV.setText(SearchResultItemUtils.formatPriceNoY(accountAmount1.getMoney()));
                moneyTV.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_6bb97b));
            }
            // Disabled first and re-enabled only for type 3, so a recycled row never keeps an
            // enabled state from an earlier bind.
            holder.getConvertView().setEnabled(false);
            if (type == 3) {
                holder.getConvertView().setEnabled(true);
                holder.getView(R.id.rightArrowIV).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.rightArrowIV).setVisibility(View.INVISIBLE);
            }
            // The integral type label is hidden for every row in this adapter.
            holder.getView(R.id.integralTypeTV).setVisibility(View.GONE);

        }
    }
}

/*
 * Shows account income entries with the payer name, income time, business type and a signed
 * amount. Each row view is disabled.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountAmount;
import cn.ralvonia.hospital.utils.SearchResultItemUtils;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class PromotionAdapter extends CommonAdapter<AccountAmount> {

    private int type;

    public PromotionAdapter(Context context, List<AccountAmount> datas, int type) {
        super(context, R.layout.item_recycle_promotion, datas);
        this.type = type;
    }

    public void setData(List<AccountAmount> accountAmounts) {
        datas.clear();
        // A null or empty input leaves the list empty; the refresh still runs, so stale rows
        // disappear.
        if (accountAmounts != null && accountAmounts.size() > 0) {
            datas.addAll(accountAmounts);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(ViewHolder holder, AccountAmount amount, int position) {
        TextView moneyTV = (TextView) holder.getView(R.id.moneyTV);
        // The row is read from the adapter's list by position rather than from the amount
        // parameter.
        AccountAmount data = datas.get(position);
        holder.setText(R.id.nameTV, data.getRealName());
        String time = DateUtils.formatDate(data.getIncomeTime(), "yyyy-MM-dd HH:mm");
        holder.setText(R.id.timeTV, time);
        holder.setText(R.id.descTV, data.getBizTypeName());
        moneyTV.setText("+ " + SearchResultItemUtils.formatPriceNoY(data.getMoney()));
        holder.getConvertView().setEnabled(false);
        // Clears all four compound drawables of the amount text, so no icon is drawn beside it.
        moneyTV.setCompoundDrawables(null, null, null, null);
    }
}

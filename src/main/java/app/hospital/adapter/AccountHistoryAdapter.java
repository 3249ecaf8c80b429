/*
 * Binds account history records to list rows, showing the amount converted from cents to yuan, the
 * creation time text and a colored status label chosen from the record's draw status. removeItem
 * and replaceItems change the inherited items list in place and then notify the RecyclerView, so
 * callers should change the data through these methods.
 */
package app.hospital.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountHistory;

import app.hospital.common.PriceFormat;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class AccountHistoryAdapter extends BaseRecyclerAdapter<AccountHistory> {

    public AccountHistoryAdapter(Context context, List<AccountHistory> list) {
        super(context, R.layout.activity_amount_detail_item, list);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private int toColor(String color) {
        return Color.parseColor(color);
    }

    @Override
    public void convert(RecyclerHolder holder, AccountHistory accountHistory, int position) {

        // 钱数
        holder.setText(R.id.moneyTV, PriceFormat.centsToYuan(accountHistory.getMoney()));

        // 时间
        holder.setText(R.id.createTimeTV, accountHistory.getCreateTimeStr());

        // 状态
        int status = accountHistory.getDrawStatus();
        TextView statusTV = (TextView) holder.getView(R.id.statusTV);
        // Statuses 1 and 2 share one label and color, while 3 and 4 each have their own. Any other
        // value clears the text and does not change the text color.
        switch (status) {
            case 1:
            case 2:
                statusTV.setText("审核中");
                statusTV.setTextColor(context.getResources().getColor(R.color.color_5aa5ff));
                break;
            case 3:
                statusTV.setText("审核失败");
                statusTV.setTextColor(context.getResources().getColor(R.color.color_e56767));
                break;
            case 4:
                statusTV.setText("已提现");
                statusTV.setTextColor(context.getResources().getColor(R.color.color_99));
                break;
            default:
                statusTV.setText("");
                break;
        }
    }

    /**
     * 删除一条记录
     *
     * @param item     要删除的记录
     * @param position 记录的位置
     */
    public void removeItem(AccountHistory item, int position) {
        // A null item or a position outside 0..size-1 does nothing. For example, position 5 in a
        // list of 5 is rejected.
        if (item == null || position < 0 || position >= items.size()) {
            return;
        }

        AccountHistory accountHistory = items.get(position);
        // When the row at that position equals the item, only that row is removed and animated.
        // Otherwise it removes the first equal element, if there is one, and redraws the whole
        // list.
        if (item.equals(accountHistory)) {
            items.remove(position);
            notifyItemRemoved(position);
        } else {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换item
     *
     * @param list 新的记录列表
     */
    public void replaceItems(List<AccountHistory> list) {
        // A null list keeps the current items, but the list is still redrawn.
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
}

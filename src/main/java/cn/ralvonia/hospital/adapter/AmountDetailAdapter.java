/*
 * Lists AccountHistory withdrawal records. Each row shows the formatted amount, the creation time
 * string, and a status label and colour taken from the record's drawStatus. setData replaces the
 * list contents and refreshes.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountHistory;
import cn.ralvonia.hospital.utils.SearchResultItemUtils;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 余额明细
 */
public class AmountDetailAdapter extends CommonAdapter<AccountHistory> {
    public AmountDetailAdapter(Context context, List<AccountHistory> data) {
        super(context, R.layout.activity_amount_detail_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, AccountHistory accountHistory, int position) {
        holder.setText(R.id.moneyTV, SearchResultItemUtils.formatPriceNoY(accountHistory.getMoney()));
        holder.setText(R.id.createTimeTV, accountHistory.getCreateTimeStr());

        int drawStatus = accountHistory.getDrawStatus();
        TextView statusTV = ((TextView) holder.getView(R.id.statusTV));
        // drawStatus 1 and 2 both mean under review, 3 means the review failed, and 4 means the
        // money was paid out. Any other value blanks the status text.
        switch (drawStatus) {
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
     * A null argument keeps the current rows but still notifies. An empty list clears every row.
     */
    public void setData(List<AccountHistory> data) {
        if (data != null) {
            datas.clear();
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    private int parseColor(String color) {
        return Color.parseColor(color);
    }
}

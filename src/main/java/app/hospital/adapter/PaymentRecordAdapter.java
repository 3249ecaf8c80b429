/*
 * Shows payment records with customer name, prescription id, creation time and a status badge
 * chosen from the record's prescription status string. Clicks on the details view go to the
 * OnItemClickListener given at construction.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SharePayRecord;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.List;

/**
 * 收款记录列表adapter
 *
 */
public class PaymentRecordAdapter extends BaseRecyclerAdapter<SharePayRecord> {
    /**
     * May be null; clicks are then only recorded by the analytics helper.
     */
    private OnItemClickListener clickListener;

    public PaymentRecordAdapter(Context mContext, List<SharePayRecord> mList, OnItemClickListener listener) {
        super(mContext, R.layout.item_payment_record, mList);
        this.clickListener = listener;
    }

    @Override
    public void convert(RecyclerHolder holder, final SharePayRecord item, final int position) {
        holder.setText(R.id.customerNameTV, item.getCustomerName());
        String status = item.getPrescriptionStatus();
        TextView statusTV = (TextView) holder.getView(R.id.statusTV);
        // Reset to visible first because holders are reused; a badge hidden for one row would
        // otherwise stay hidden when the holder shows a row with a known status.
        statusTV.setVisibility(View.VISIBLE);
        // Status "2" gets a red outline, "3" a blue one, and "1" and "4" gray ones, each with its
        // own text; any other value, including null, hides the badge.
        if ("2".equals(status)) {
            statusTV.setTextColor(context.getResources().getColor(R.color.color_bad));
            statusTV.setText("已支付");
            statusTV.setBackgroundResource(R.drawable.shape_red_stroke_100dp);
        } else if ("3".equals(status)) {
            statusTV.setTextColor(context.getResources().getColor(com.ralvonia.x5.R.color.font_blue02));
            statusTV.setText("已签收");
            statusTV.setBackgroundResource(R.drawable.shape_blue_stroke_15dp);
        } else if ("1".equals(status)) {
            statusTV.setTextColor(context.getResources().getColor(com.ralvonia.ui.R.color.font_gray2));
            statusTV.setText("待支付");
            statusTV.setBackgroundResource(R.drawable.shape_gray_stroke_15dp);
        } else if ("4".equals(status)) {
            statusTV.setTextColor(context.getResources().getColor(com.ralvonia.ui.R.color.font_gray2));
            statusTV.setText("已退款");
            statusTV.setBackgroundResource(R.drawable.shape_gray_stroke_15dp);
        } else {
            statusTV.setVisibility(View.GONE);
        }
        holder.setText(R.id.customerNameTV, item.getCustomerName());
        holder.setText(R.id.prescriptionCodeTV, item.getPrescriptionId());
        holder.setText(R.id.createTimeTV, DateUtils.formatDateTime(item.getCreateTime()));
        holder.setOnClickListener(R.id.detailsTV, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Passes null as the first argument and the item at the position captured when
                    // the row was bound; the analytics call below runs whether or not a listener
                    // is set.
                    clickListener.onItemClick(null, v, holder, position, data.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

/*
 * Lists shared prescription payment records: the customer name, a coloured status badge, the
 * prescription id and the formatted creation time. A click on a row's details view is forwarded to
 * the listener supplied by the caller.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SharePayRecord;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Description：共享处方-处方记录
 */
public class PaymentRecordAdapter extends CommonAdapter<SharePayRecord> {
    /**
     * The listener may be null, in which case clicks on details do nothing beyond tracking.
     */
    private OnItemClickListener listener;

    public PaymentRecordAdapter(Context context, List<SharePayRecord> mPayList, OnItemClickListener listener) {
        super(context, R.layout.item_payment_record, mPayList);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, SharePayRecord record, int position) {
        /*
         * 订单状态：1-待支付 2-已支付 3-已签收 4-已退款
         */
        holder.setText(R.id.nameTV, record.getCustomerName());

        // The status is compared as a string: "1" pending, "2" paid, "3" signed, "4" refunded.
        // Each case sets the text colour, the label and the stroke background together.
        String prescriptionStatus = record.getPrescriptionStatus();
        TextView stateTV = holder.getView(R.id.stateTV);
        stateTV.setVisibility(View.VISIBLE);
        if ("2".equals(prescriptionStatus)) {
            stateTV.setTextColor(context.getResources().getColor(R.color.color_bad));
            stateTV.setText("已支付");
            stateTV.setBackgroundResource(R.drawable.shape_red_stroke_100dp);
        } else if ("3".equals(prescriptionStatus)) {
            stateTV.setTextColor(context.getResources().getColor(R.color.font_blue02));
            stateTV.setText("已签收");
            stateTV.setBackgroundResource(R.drawable.shape_blue_stroke_15dp);
        } else if ("1".equals(prescriptionStatus)) {
            stateTV.setTextColor(context.getResources().getColor(R.color.font_gray2));
            stateTV.setText("待支付");
            stateTV.setBackgroundResource(R.drawable.shape_gray_stroke_15dp);
        } else if ("4".equals(prescriptionStatus)) {
            stateTV.setTextColor(context.getResources().getColor(R.color.font_gray2));
            stateTV.setText("已退款");
            stateTV.setBackgroundResource(R.drawable.shape_gray_stroke_15dp);
        } else {
            // Any other value, including null, hides the badge; it is set visible above first so
            // that a reused row does not stay hidden.
            stateTV.setVisibility(View.GONE);
        }

        holder.setText(R.id.nameTV, record.getCustomerName());
        holder.setText(R.id.prescriptionCodeTV, record.getPrescriptionId());
        // DateUtils.formatDate receives the raw create time as it is.
        holder.setText(R.id.createTimeTV, DateUtils.formatDate(record.getCreateTime()));

        // Only the details view is clickable. The listener receives null as its first argument,
        // then the clicked view, this holder, the position captured at bind time and the record at
        // that position.
        holder.setOnClickListener(R.id.detailsTV,
                v -> {
                    if (listener != null) {
                        listener.onItemClick(null, v, holder, position, mDatas.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }
}

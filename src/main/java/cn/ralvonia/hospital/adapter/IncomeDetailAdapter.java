/*
 * Lists income entries, each with a title, a time, a signed amount, an arrow for openable entries
 * and a divider between rows. bindItem fills a holder from one entry and uses buildTitle for the
 * text. The holder's click handler reads the entry at its current position and may open a
 * prescription detail screen. Both the arrow and the click path test the same business type code,
 * 103, so they must be changed together.
 */
package cn.ralvonia.hospital.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.PrescriptionDetailCNActivity;
import cn.ralvonia.hospital.activity.PrescriptionDetailsActivity;
import cn.ralvonia.hospital.model.IncomeDetailInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.clinic.config.util.ReviewCodeKt;
import app.hospital.common.PriceFormat;
import app.hospital.adapter.BaseViewHolderAdapter;

import cn.ralvonia.api.utils.DateUtils;

import lib.base.core.context.AppContextHolder;

public class IncomeDetailAdapter extends BaseViewHolderAdapter<IncomeDetailAdapter.ViewHolder, IncomeDetailInfo> {

    @Override
    public void bindItem(ViewHolder holder, IncomeDetailInfo info, int position) {
        holder.titleTV.setText(buildTitle(info));
        holder.timeTV.setText(DateUtils.format(info.getIncomeTime(), DateUtils.DEFAULT_FORMAT));
        // With an empty amount, the amount text is cleared and its color is not set here.
        if (!TextUtils.isEmpty(info.getMoney())) {
            holder.moneyTV.setText(PriceFormat.formatSignedYuan(info.getMoney()));
        } else {
            holder.moneyTV.setText("");
        }

        // Biz type 103 entries can be opened to show the prescription detail
        if (info.getBizType() == 103) {
            holder.arrowIV.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIV.setVisibility(View.GONE);
        }
        // Amounts are parsed as whole integers. A negative value such as "-500" takes the first
        // color, and zero or a positive value such as "500" takes the second.
        if (!TextUtils.isEmpty(info.getMoney())) {
            if (Integer.valueOf(info.getMoney()) < 0) {
                holder.moneyTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_6bb97b));
            } else {
                holder.moneyTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_e56767));
            }
        }
        // The divider is hidden only on the last row. It is set both ways because recycled holders
        // keep the visibility from their previous row.
        if (position == items.size() - 1) {
            holder.dividerV.setVisibility(View.GONE);
        } else {
            holder.dividerV.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For business types that isSpecialStatus accepts, the business type name is appended in
     * full-width parentheses, plus a fixed suffix when the account type is 5. For example, title
     * "Fee", type name "Consult" and account type 5 give "Fee（Consult）" followed by that suffix.
     * Other types show the plain title.
     */
    private String buildTitle(IncomeDetailInfo info) {
        if (ReviewCodeKt.isSpecialStatus(info.getBizType())) {
            String title = info.getTitle() + "（" + info.getBizTypeName() + "）";
            if (info.getAccountType() == 5) {
                title += "退款";
            }
            return title;
        }
        return info.getTitle();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_inquiry_state;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.ralvonia.x5.R.id.titleTV)
        public TextView titleTV;
        @BindView(com.ralvonia.imshell.R.id.timeTV)
        public TextView timeTV;
        @BindView(R.id.moneyTV)
        public TextView moneyTV;
        @BindView(R.id.arrowIV)
        public ImageView arrowIV;
        @BindView(R.id.dividerV)
        public View dividerV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(view1 -> openDetail(view1));
        }

        @SensorsDataInstrumented
        private void openDetail(View view1) {
            int position = getAdapterPosition();
            // A position outside the list ends the click without opening anything, but the click
            // is still tracked.
            if (position < 0 || items.size() <= position) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                return;
            }

            IncomeDetailInfo info = items.get(position);
            if (info.getBizType() == 103) {
                // Prescription types 1 and 2 open different detail screens with the entry's bizSn,
                // and any other type opens nothing. Type 1 starts from the application context,
                // and type 2 from the clicked view's context.
                if (info.getPrescriptionType() == 1) {
                    PrescriptionDetailsActivity.start(AppContextHolder.getContext(), info.getBizSn(), false);
                } else if (info.getPrescriptionType() == 2) {
                    PrescriptionDetailCNActivity.start(view1.getContext(), info.getBizSn());
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        }
    }
}

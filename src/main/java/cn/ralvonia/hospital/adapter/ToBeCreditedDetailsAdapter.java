/*
 * Lists MoneyDetail entries as rows showing a title, a formatted time, a signed amount, an
 * optional arrow and a divider. Rows of business type 103 open a prescription detail screen when
 * tapped. addDetails appends to and setDetails replaces the one details list, and both trigger a
 * full refresh. onBindViewHolder and the holder's click handler read that same list by position.
 * Titles of special business types get their type name appended, with a refund suffix for account
 * type 5.
 */
package cn.ralvonia.hospital.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.PrescriptionDetailCNActivity;
import cn.ralvonia.hospital.activity.PrescriptionDetailsActivity;
import cn.ralvonia.hospital.model.MoneyDetail;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;
import app.clinic.config.util.ReviewCodeKt;
import app.hospital.common.PriceFormat;

import lib.base.core.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class ToBeCreditedDetailsAdapter extends RecyclerView.Adapter<ToBeCreditedDetailsAdapter.ToBeCreditedDetailsHolder> {

    /**
     * Incoming lists are copied in with addAll, so a caller's later changes to its own list do not
     * reach the adapter.
     */
    private List<MoneyDetail> details = new ArrayList<>();

    /**
     * Appends to the current rows; null or empty input is ignored and triggers no refresh.
     */
    public void addDetails(List<MoneyDetail> details) {
        if (details != null && details.size() > 0) {
            if (this.details == null) {
                this.details = new ArrayList<>();
            }
            this.details.addAll(details);
            notifyDataSetChanged();
        }
    }

    @Override
    public ToBeCreditedDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_inquiry_state, parent, false);
        return new ToBeCreditedDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ToBeCreditedDetailsHolder holder, int position) {
        MoneyDetail moneyDetail = details.get(position);

        holder.titleTV.setText(buildDisplayTitle(moneyDetail));
        holder.timeTV.setText(DateUtils.formatTime(moneyDetail.getCreateTime(), DateUtils.DEFAULT_FORMAT));
        // An empty amount clears the text, so a recycled row does not keep the previous row's
        // amount.
        if (!TextUtils.isEmpty(moneyDetail.getBizMoney())) {
            holder.moneyTV.setText(PriceFormat.formatSignedYuan(moneyDetail.getBizMoney()));
        } else {
            holder.moneyTV.setText("");
        }

        // The arrow appears only on type 103 rows, the same rows that onItemClick makes clickable.
        if (moneyDetail.getBizType() == 103) {
            holder.arrowIV.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIV.setVisibility(View.GONE);
        }

        // The amount must parse as a whole number, since Integer.valueOf throws on a value like
        // "12.5". For example, "-300" gets color_6bb97b, while "0" and "300" get color_e56767.
        if (!TextUtils.isEmpty(moneyDetail.getBizMoney())) {
            if (Integer.valueOf(moneyDetail.getBizMoney()) < 0) {
                holder.moneyTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_6bb97b));
            } else {
                holder.moneyTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_e56767));
            }
        }

        // The divider is hidden only on the final row. Because every change calls
        // notifyDataSetChanged, the former last row is rebound and regains its divider after an
        // append.
        if (position == details.size() - 1) {
            holder.dividerV.setVisibility(View.GONE);
        } else {
            holder.dividerV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return details != null ? details.size() : 0;
    }

    /**
     * For a special type with title "A", type name "B" and account type 5, this returns "A（B）退款".
     * Other types return the title alone.
     */
    private String buildDisplayTitle(MoneyDetail moneyDetail) {
        if (ReviewCodeKt.isSpecialStatus(moneyDetail.getBizType())) {
            String title = moneyDetail.getTitle() + "（" + moneyDetail.getBizTypeName() + "）";
            if (moneyDetail.getAccountType() == 5) {
                title = title + "退款";
            }
            return title;
        }
        return moneyDetail.getTitle();
    }

    /**
     * Clears first and refreshes even for null or empty input, so such input leaves the list
     * empty.
     */
    public void setDetails(List<MoneyDetail> details) {
        this.details.clear();
        if (details != null && details.size() > 0) {
            this.details.addAll(details);
        }
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so the click handler can read the adapter's details list.
     */
    public class ToBeCreditedDetailsHolder extends RecyclerView.ViewHolder {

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

        public ToBeCreditedDetailsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> onItemClick(itemView, view));
        }

        @SensorsDataInstrumented
        private void onItemClick(View view, View v) {
            // getAdapterPosition can be -1 while a layout is pending; the bounds check then skips
            // the lookup.
            int position = getAdapterPosition();
            if (position >= 0 && details.size() > position) {
                final MoneyDetail moneyDetail = details.get(position);
                if (moneyDetail.getBizType() == 103) {
                    // 1: western prescription, 2: Chinese medicine prescription
                    if (moneyDetail.getPrescriptionType() == 1) {
                        // Prescription types other than 1 and 2 open nothing. The western screen
                        // starts from the application context, and the Chinese screen starts from
                        // the row's own context.
                        PrescriptionDetailsActivity.start(AppContextHolder.getContext(), moneyDetail.getBizSn(), false);
                    } else if (moneyDetail.getPrescriptionType() == 2) {
                        PrescriptionDetailCNActivity.start(view.getContext(), moneyDetail.getBizSn());
                    }
                }
            }
            // The click is tracked on every tap, including taps that open no screen.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}

/*
 * Shows a list of banks followed by one footer row that offers a customer-service call.
 * getItemCount adds the footer only when at least one bank exists, and getItemViewType treats the
 * last position as the footer. onCreateViewHolder and onBindViewHolder branch on that type. Clicks
 * pass through lambdas to private handlers that notify the BankClickListener or place the service
 * call, and each handler reports the click to the analytics SDK.
 */
package cn.ralvonia.hospital.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.BankInfo;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hospital.common.ConfigHelper;

import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankListVH> {

    /**
     * Instance fields, compared by value in getItemViewType and onCreateViewHolder.
     */
    private int TYPE_ITEM = 0;
    private int TYPE_FOOTER = 1;

    private List<BankInfo> banks;
    private Context context;
    private BankClickListener bankClickListener;

    /**
     * Stores the list as given. A null list is allowed and counts as zero rows.
     */
    public BankListAdapter(Context context, List<BankInfo> banks) {
        this.banks = banks;
        this.context = context;
    }

    @SensorsDataInstrumented
    private void onFootClicked(View v) {
        // The service call needs an Activity, so with any other context only the analytics call
        // runs.
        if (context instanceof Activity) {
            ContractServiceDialogUtils.callServicePhone((Activity) context);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBankItemClicked(BankInfo bankInfo, View v) {
        if (bankClickListener != null) {
            bankClickListener.onBankClick(bankInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BankListVH holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The tip string is formatted with the customer-service value, then parsed as HTML for
            // the footer text.
            holder.footTV.setText(Html.fromHtml(String.format(context.getString(R.string.add_bank_tip),
                                                              ConfigHelper.getCustomerService())));
            holder.footTV.setOnClickListener(v -> onFootClicked(v));
        } else {
            // Item positions are bank indexes. The footer always sits past the last bank, so get
            // never receives its position.
            BankInfo bankInfo = banks.get(position);
            holder.bankNameTV.setText(bankInfo.getBankName());
            holder.itemFoot.setOnClickListener(v -> onBankItemClicked(bankInfo, v));
        }
    }

    @NonNull
    @Override
    public BankListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bank_list_footer, parent, false);
            return new BankListVH(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bank_list, parent, false);
            return new BankListVH(view);
        }
    }

    public void setBanks(List<BankInfo> banks) {
        this.banks = banks;
        notifyDataSetChanged();
    }

    public void setBankClickListener(BankClickListener bankClickListener) {
        this.bankClickListener = bankClickListener;
    }

    @Override
    public int getItemCount() {
        // Examples: a null or empty list gives 0, so the footer never shows alone. 3 banks give 4
        // rows.
        return banks == null ? 0 : (banks.size() > 0 ? (banks.size() + 1) : banks.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 banks the last position is 3, and that position is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Static, unlike the other adapters' holders, so it holds no adapter reference. Its fields are
     * optional, so each layout binds only the views it contains.
     */
    public static class BankListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.bankNameTV)
        @Nullable
        public TextView bankNameTV;
        @BindView(R.id.footTV)
        @Nullable
        public TextView footTV;
        @BindView(R.id.itemFoot)
        @Nullable
        public LinearLayout itemFoot;

        public BankListVH(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface BankClickListener {
        void onBankClick(BankInfo bankInfo);
    }
}

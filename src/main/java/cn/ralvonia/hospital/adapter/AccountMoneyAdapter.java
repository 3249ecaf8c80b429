/*
 * Lists the AccountMoneyEnum options in the same filter row layout as the credit filter and
 * highlights the currently chosen one. selectedItem holds that choice. bindItem uses it to pick
 * between blue text with the selected background and grey text with the unselected background.
 * When the user taps a row, the ViewHolder makes the tapped enum the new selectedItem, reports it
 * to the listener if one was given, and records the tap through SensorsDataAutoTrackHelper.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountMoneyEnum;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseViewHolderAdapter;
import lib.base.core.context.AppContextHolder;

public class AccountMoneyAdapter extends BaseViewHolderAdapter<AccountMoneyAdapter.ViewHolder, AccountMoneyEnum> {
    private AccountMoneyEnum selectedItem;

    private OnMoneySelectListener listener;

    public AccountMoneyAdapter(AccountMoneyEnum selectedItem, OnMoneySelectListener listener) {
        // Without a starting selection the ALL option is treated as selected, which keeps
        // selectedItem non-null for bindItem.
        this.selectedItem = selectedItem == null ? AccountMoneyEnum.ALL : selectedItem;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.rv_item_account_filter;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(ViewHolder holder, AccountMoneyEnum item, int position) {
        holder.typeTV.setText(item.getItemName());
        // Reference comparison of enum constants decides which row is drawn as selected.
        if (item == selectedItem){
            holder.typeTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_5aa5ff));
            holder.typeTV.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.background_account_item_selected));
        }else {
            holder.typeTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_4d4d4d));
            holder.typeTV.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.background_account_item_unselecte));
        }
    }

    /**
     * Called with the option the user tapped; selectedItem already equals it at that point.
     */
    public interface OnMoneySelectListener {
        void onSelected(AccountMoneyEnum type);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.typeTV)
        public TextView typeTV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        @SensorsDataInstrumented
        private void onItemClicked(View view) {
            // A negative value from getAdapterPosition() leaves the selection unchanged. The click is still tracked
            // before returning.
            int position = getAdapterPosition();
            if (position < 0){
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Only the stored selection is updated here; redrawing the rows to show the new
            // highlight is not done by this method.
            selectedItem = items.get(position);

            if (listener != null) {
                listener.onSelected(selectedItem);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}

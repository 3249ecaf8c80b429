/*
 * Shows the AccountCreditEnum options as a list of text rows and marks one of them as selected.
 * The adapter keeps that option in selectedItem, and bindItem compares each row's item against it.
 * The selected row gets blue text and the selected background; all other rows get grey text and
 * the unselected background. A row click, handled in the ViewHolder, stores the clicked item as
 * selectedItem, passes it to the optional listener and records the click with the Sensors Data
 * helper.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountCreditEnum;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseViewHolderAdapter;
import lib.base.core.context.AppContextHolder;

public class AccountCreditAdapter extends BaseViewHolderAdapter<AccountCreditAdapter.ViewHolder, AccountCreditEnum> {
    private AccountCreditEnum selectedItem;

    private OnCreditSelectListener listener;

    public AccountCreditAdapter(AccountCreditEnum selectedItem, OnCreditSelectListener listener) {
        this.listener = listener;
        // A null starting selection falls back to ALL, so bindItem always has a non-null option to
        // compare against.
        this.selectedItem = selectedItem == null ? AccountCreditEnum.ALL : selectedItem;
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
    public void bindItem(ViewHolder holder, AccountCreditEnum item, int position) {
        holder.typeTV.setText(item.getItemName());
        // Enum constants are compared by reference, so the row whose item is selectedItem is the
        // one that gets the highlight colour and background.
        if (item == selectedItem){
            holder.typeTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_5aa5ff));
            holder.typeTV.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.background_account_item_selected));
        }else {
            holder.typeTV.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_4d4d4d));
            holder.typeTV.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.background_account_item_unselecte));
        }
    }

    public interface OnCreditSelectListener {
        /**
         * Receives the option that was just clicked, after selectedItem has already been set to
         * it.
         */
        void onSelected(AccountCreditEnum type);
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
            // When getAdapterPosition() gives a negative value there is no item to pick. The click is still tracked
            // before returning.
            int position = getAdapterPosition();
            if (position < 0){
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The position indexes items, the list inherited from BaseViewHolderAdapter. This
            // method only changes selectedItem; it does not refresh the rows itself.
            selectedItem = items.get(position);

            if (listener != null) {
                listener.onSelected(selectedItem);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}

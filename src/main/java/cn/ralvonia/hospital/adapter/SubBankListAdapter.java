/*
 * Lists SubBank branches with one extra footer item from SubBank.getLastItem appended after them.
 * View type 0 uses the branch row layout and holder; any other type uses the customer-service
 * phone layout. setItems and addItems keep exactly one footer at the end: addItems removes it,
 * appends the new page and adds it back. Tapping a branch row passes its item to the
 * BankSelectListener. Tapping the phone number hands the adapter's context, when it is an
 * Activity, to a dialog helper.
 */
package cn.ralvonia.hospital.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.hospital.adapter.TypedRecyclerAdapter;
import app.hospital.common.ConfigHelper;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SubBank;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SubBankListAdapter extends TypedRecyclerAdapter<SubBank> {

    private BankSelectListener listener;

    public SubBankListAdapter(BankSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 0) {
            return new ViewHolder(view);
        } else {
            return new PhoneViewHolder(view);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == 0) {
            return R.layout.item_sub_bank_list;
        } else {
            return R.layout.item_recycler_customer_phone;
        }
    }

    //设置列表
    @Override
    public void setItems(List<SubBank> items) {
        // A null list becomes an empty one. The list passed in is stored as it is and the footer
        // is appended to it, so 3 branches give 4 items.
        if (items == null) {
            items = new ArrayList<>(1);
        }
        this.items = items;
        items.add(SubBank.getLastItem());
        notifyDataSetChanged();
    }

    //更新列表
    @Override
    public void addItems(List<SubBank> items) {
        // A null page changes nothing. With no list yet, the page itself becomes the list.
        // Otherwise the trailing footer is removed first: 4 items (3 branches plus the footer)
        // drop to 3, a 2-branch page makes 5, and the footer brings the total to 6.
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = items;
            items.add(SubBank.getLastItem());
            notifyDataSetChanged();
            return;
        } else {
            this.items.remove(this.items.size() - 1);
            this.items.addAll(items);
            this.items.add(SubBank.getLastItem());
            notifyDataSetChanged();
            return;
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, SubBank item, int position) {
        // Only type-0 items are filled here. The phone row's text is set once, when its holder is
        // created.
        if (item.getType() == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bankNameTV.setText(item.getBranchName());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bankNameTV)
        public TextView bankNameTV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(v -> onItemClicked(v));
        }

        @SensorsDataInstrumented
        private void onItemClicked(View v) {
            int position = getAdapterPosition();
            // -1 means the row has no adapter position. The size check guards against a position
            // past the end of the list.
            if (listener != null && position != -1 && position < items.size()) {
                listener.onBankSelected(items.get(position));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public class PhoneViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.phoneTV)
        public TextView phoneTV;

        public PhoneViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The number is read when the holder is created, not on each bind.
            String serviceIphone = ConfigHelper.getCustomerService();
            phoneTV.setText(serviceIphone);
            phoneTV.setOnClickListener(v -> onPhoneClicked(v));
        }

        @SensorsDataInstrumented
        private void onPhoneClicked(View v) {
            // With a context that is not an Activity, the tap is only tracked.
            if (context instanceof Activity) {
                ContractServiceDialogUtils.callServicePhone((Activity) context);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface BankSelectListener {
        void onBankSelected(SubBank item);
    }

}

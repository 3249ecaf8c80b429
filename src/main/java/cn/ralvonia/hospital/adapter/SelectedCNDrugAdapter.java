/*
 * Lists the chosen CNDrug items, each with a name, a unit, an editable amount and a delete button,
 * and keeps each item's amount in step with its text field. Typing an amount parses it into the
 * item and recolors the field when the item reports a warning; an over-limit dialog may appear
 * first. Deleting asks for confirmation and tells the EmptyListener when the list becomes empty.
 * addDrug and checkAllAmountsFilled set focusPending, so the next bind of a row with no or zero
 * amount posts a delayed action that focuses that field, shows the keyboard and scrolls to the
 * row.
 */
package cn.ralvonia.hospital.adapter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import app.hospital.adapter.BaseViewHolderAdapter;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CNDrug;
import cn.ralvonia.hospital.widget.CNDrugAmountConfirmDialog;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.DensityUtils;
import app.hospital.common.SoftInputHelper;

import lib.base.core.context.AppContextHolder;

import java.util.ArrayList;

public class SelectedCNDrugAdapter extends BaseViewHolderAdapter<SelectedCNDrugAdapter.ViewHolder, CNDrug> {

    /**
     * Told when a confirmed delete leaves the list empty. It may be null, which is checked before
     * each call.
     */
    private EmptyListener listener;

    public SelectedCNDrugAdapter(EmptyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.rv_item_add_drug_cn_result;
    }

    @Override
    public SelectedCNDrugAdapter.ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindItem(SelectedCNDrugAdapter.ViewHolder holder, CNDrug item, int position) {
        holder.drugNameTV.setText(item.getProductName());
        holder.drugUnitTV.setText(item.getUnit());
        // A null amount clears the field instead of showing a number. This setText also runs
        // onAmountChanged through the bound watcher.
        holder.amountET.setText(item.getAmount() == null ? null : String.valueOf(item.getAmount()));
        if (item.warning()) {
            holder.amountET.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_e56767));
        } else {
            holder.amountET.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_1a1a1a));
        }

        // Only rows with no amount or a zero amount take the pending focus. Removing the runnable
        // first stops a rebind of this same field from queueing it twice. When several matching
        // rows bind, the last one bound becomes the target, because each bind overwrites
        // pendingFocusView and pendingScrollPosition.
        if (focusPending && (item.getAmount() == null || item.getAmount() == 0)) {
            holder.amountET.removeCallbacks(focusRunnable);
            pendingFocusView = holder.amountET;
            pendingScrollPosition = position;
            holder.amountET.postDelayed(focusRunnable, 200);
        }

        // Even and odd positions get mirrored layouts. At even positions the divider shows, the
        // delete icon has no left margin and the unit label gets a 15dp right margin. At odd
        // positions the divider is gone and those two margins are swapped, so rows that shift
        // position need a rebind.
        if (position % 2 == 0) {
            holder.verticalDividerLine.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams deleteIVLP = (ConstraintLayout.LayoutParams) holder.deleteIV.getLayoutParams();
            deleteIVLP.leftMargin = 0;
            holder.deleteIV.setLayoutParams(deleteIVLP);
            ConstraintLayout.LayoutParams amountETLP = (ConstraintLayout.LayoutParams) holder.drugUnitTV.getLayoutParams();
            amountETLP.rightMargin = DensityUtils.dp2px(context, 15);
            holder.drugUnitTV.setLayoutParams(amountETLP);
        } else {
            holder.verticalDividerLine.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams deleteIVLP = (ConstraintLayout.LayoutParams) holder.deleteIV.getLayoutParams();
            deleteIVLP.leftMargin = DensityUtils.dp2px(context, 15);
            holder.deleteIV.setLayoutParams(deleteIVLP);
            ConstraintLayout.LayoutParams amountETLP = (ConstraintLayout.LayoutParams) holder.drugUnitTV.getLayoutParams();
            amountETLP.rightMargin = 0;
            holder.drugUnitTV.setLayoutParams(amountETLP);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.drugNameTV)
        public TextView drugNameTV;
        @BindView(R.id.drugUnitTV)
        public TextView drugUnitTV;
        @BindView(R.id.deleteIV)
        public ImageView deleteIV;
        @BindView(R.id.amountET)
        public EditText amountET;
        @BindView(R.id.verticalDividerLine)
        public View verticalDividerLine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            deleteIV.setOnClickListener((v) -> onDeleteClicked(v));
        }

        @SensorsDataInstrumented
        private void onDeleteClicked(View colorImageView) {
            // Closes the keyboard before the confirmation dialog opens.
            AppProcessUtils.hideSoftInput(deleteIV.getContext(), amountET);
            ConfirmDialog confirmDialog = new ConfirmDialog(deleteIV.getContext(), "确认要删除该药材吗？") {
                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                    // The position is read when OK is pressed, not when delete was clicked. The
                    // range check skips the removal if the row has no position (-1) or lies past
                    // the end of the list.
                    int position = getAdapterPosition();
                    if (items != null && position >= 0 && position < items.size()) {
                        items.remove(position);
                        // A full refresh is used instead of a single removal notice, so every
                        // later row is rebound with its new position and its even/odd layout.
                        notifyDataSetChanged();
                        if (items.size() == 0) {
                            if (listener != null) {
                                listener.onEmpty();
                            }
                        }
                    }
                }
            };
            confirmDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(colorImageView);
        }

        @OnFocusChange(R.id.amountET)
        public void onFocusChanged(View view, boolean hasFocus) {
            // Empty text is not selected. The selection is posted, so it runs on a later turn of
            // the message loop, after this focus change has been handled.
            if (hasFocus && !TextUtils.isEmpty(amountET.getText())) {
                amountET.post(() -> selectAmountText());
            }
        }

        private void selectAmountText() {
            amountET.setSelection(0, amountET.getText().length());
        }

        /**
         * Runs on every text change, including the setText in bindItem. Comparing with the stored
         * amount keeps a rebind from reopening the dialog: with a stored 30 and a low dose of 20,
         * rebinding sets "30", and 30 > 30 is false. With a low dose of 20, typing "25" digit by
         * digit first stores 2; then 25 > 20 and 25 > 2, so the dialog shows.
         */
        @OnTextChanged(R.id.amountET)
        public void onAmountChanged(CharSequence s, int start, int before, int count) {
            int position = getAdapterPosition();
            if (items == null || position < 0 || position >= items.size()) {
                return;
            }
            // Empty text makes the amount null and leaves the text color unchanged.
            if (TextUtils.isEmpty(s)) {
                items.get(position).setAmount(null);
                return;
            }
            CNDrug concrete = items.get(position);
            try {
                // Non-digit text, or a value beyond int range, makes parseInt throw. The catch
                // then sets the amount to null.
                int amount = Integer.parseInt(s.toString());
                int finalAmount;
                if (concrete.getAmount() == null) {
                    finalAmount = 0;
                } else {
                    finalAmount = concrete.getAmount();
                }
                if (amount > concrete.getRecommendDoseLow() && amount > finalAmount) {
                    CNDrugAmountConfirmDialog dialog = new CNDrugAmountConfirmDialog(context) {
                        @Override
                        public void onOk(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            super.onCancel(dialog);
                            // Clearing the text runs onAmountChanged again with empty text, which
                            // sets the amount back to null.
                            amountET.setText(null);
                            // the dialog's own context
                            SoftInputHelper.showKeyboard(context, amountET);
                        }
                    };
                    // Hides the keyboard before the warning is shown.
                    AppProcessUtils.hideSoftInput(context, amountET);
                    dialog.showOverLimitWarning(concrete.getProductName(), concrete.getRecommendDoseLow());
                }

                // The amount is stored even while the warning dialog is open. Only Cancel clears
                // it again.
                concrete.setAmount(amount);
                if (concrete.warning()) {
                    amountET.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_e56767));
                } else {
                    amountET.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.color_1a1a1a));
                }
            } catch (Exception e) {
                concrete.setAmount(null);
            }
        }
    }

    /**
     * Ids come from each CNDrug's hashCode, so two items with equal hash codes share an id.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    /**
     * Creates the list on first use. With focusPending set, the new row takes focus and a scroll
     * if it binds with no or zero amount. The row that was last before the add, at size - 2, is
     * rebound too.
     */
    public void addDrug(CNDrug drug) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(drug);
        setFocusPending(true);
        notifyItemChanged(items.size() - 2);
        notifyItemRangeInserted(items.size() - 1, 1);
    }

    public interface EmptyListener {
        void onEmpty();
    }

    /**
     * Walks the list from the end. Every item whose amount is null or 0 is given 0 and rebound
     * with focus pending, so its field shows "0" and one such row takes focus. For amounts [5,
     * null, 0], items 1 and 2 become 0 and the result is false. The result is true only when no
     * item matched.
     */
    public boolean checkAllAmountsFilled() {
        boolean resultOfFillCheck = true;
        for (int i = items.size() - 1; i >= 0; i--) {
            Integer amount = items.get(i).getAmount();
            if (amount == null || amount == 0) {
                items.get(i).setAmount(0);
                setFocusPending(true);
                notifyItemChanged(i);
                resultOfFillCheck = false;
            }
        }
        return resultOfFillCheck;
    }

    /**
     * Returns an empty string when no item warns. Otherwise each warning item adds its name,
     * maximum dose and unit followed by a full-width comma, and the joined text is wrapped in a
     * fixed prefix and suffix.
     */
    public String buildWarningMessage() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).warning()) {
                sb.append(items.get(i).getProductName());
                sb.append(items.get(i).getMaxDose());
                sb.append(items.get(i).getUnit());
                sb.append("，");
            }
        }
        if (sb.length() > 0) {
            String warnings = sb.toString();
            sb.setLength(0);
            sb.append("以下药物剂量已超过最大剂量：");
            sb.append(warnings);
            sb.append("无法保存成功，请修改！");
        }
        return sb.toString();
    }

    /**
     * Set by the latest matching bindItem. applyPendingActions focuses it once and then drops it.
     */
    private EditText pendingFocusView;
    /**
     * A single instance is used, so removeCallbacks in bindItem can match the earlier post.
     */
    private Runnable focusRunnable = () -> applyPendingActions();
    /**
     * Stays true until applyPendingActions runs, so every matching bind during the delay repoints
     * the target.
     */
    private boolean focusPending = false;

    public void setFocusPending(boolean enable) {
        focusPending = enable;
    }

    /**
     * The position to scroll to, set together with pendingFocusView. It is null when nothing is
     * pending.
     */
    private Integer pendingScrollPosition;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the scroll in applyPendingActions.
        this.recyclerView = recyclerView;
    }

    private RecyclerView recyclerView;

    /**
     * Runs 200 ms after the last matching bind. If the adapter is not attached yet, the scroll is
     * skipped and its position kept, while focus and keyboard still apply. focusPending is cleared
     * either way.
     */
    private void applyPendingActions() {
        if (pendingFocusView != null) {
            pendingFocusView.requestFocus();
            AppProcessUtils.showSoftInput(pendingFocusView.getContext(), pendingFocusView);
            pendingFocusView = null;
        }
        if (pendingScrollPosition != null && recyclerView != null) {
            recyclerView.smoothScrollToPosition(pendingScrollPosition);
            pendingScrollPosition = null;
        }
        focusPending = false;
    }
}

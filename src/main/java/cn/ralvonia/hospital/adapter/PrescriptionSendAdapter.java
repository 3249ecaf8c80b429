/*
 * Shows the drugs of a prescription as RecyclerView rows and reports taps on them to listeners.
 * bindItem fills each row from a Drug and from adapter-wide state: the price and error-label
 * flags, per-product limit messages, measured text widths, and per-position expand states of the
 * two collapsible texts. The ExpandableTextView callbacks write the expand states back, using the
 * row position stored as each text view's tag, so the states survive view recycling. The
 * ViewHolder click handlers look up the Drug by adapter position in the base class's items list
 * and hand it to the matching listener.
 */
package cn.ralvonia.hospital.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.DrugErrorLabel;
import cn.ralvonia.hospital.model.PrescriptionSendLimitError;
import cn.ralvonia.hospital.view.ExpandableTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;
import app.hospital.common.PriceFormat;
import app.hospital.common.ValueUtils;
import app.hospital.adapter.BaseViewHolderAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrescriptionSendAdapter extends BaseViewHolderAdapter<PrescriptionSendAdapter.ViewHolder, Drug> implements ExpandableTextView.ExpandableTextListener {

    /**
     * When true, rows show the adjust area and, for drugs with error labels, an error icon. Set
     * through setShowErrorLabels, which also refreshes all rows.
     */
    private boolean showErrorLabels;
    private DrugActionListener actionListener;
    private DrugItemListener itemListener;
    private ErrorLabelListener errorLabelListener;
    /**
     * Widths of the usage and remark text views, captured once after the first bound row is laid
     * out and then shared by all rows. Both are 0 until then.
     */
    private int desInfoWidth;
    private int remarkWidth;
    /**
     * Limit message per product id, built by updateLimitMessages. Stays null until that method
     * receives a non-empty list.
     */
    private Map<String, String> limitMessages;
    /**
     * Expand state of the usage text and of the remark text, keyed by row position. A missing
     * entry is read as state 0.
     */
    private SparseArray<Integer> desInfoExpandStates = new SparseArray<>();
    private SparseArray<Integer> remarkExpandStates = new SparseArray<>();
    private boolean showPrice;

    /**
     * itemListener may be null; every click handler checks its listener before use.
     */
    public PrescriptionSendAdapter(DrugActionListener actionListener, @Nullable DrugItemListener itemListener, ErrorLabelListener errorLabelListener) {
        this.actionListener = actionListener;
        this.itemListener = itemListener;
        this.errorLabelListener = errorLabelListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.prescription_item;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a drug's id changes when an earlier drug is removed and later
        // rows shift up.
        return position;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(ViewHolder holder, final Drug item, int position) {
        //药品名称
        holder.productNameTV.setText(String.valueOf(position + 1) + "、" + item.getProductName());
        // Rows are recycled, so the non-plus branch must clear any tag drawable a previous drug
        // left on this view.
        if (item.isPlusDrug()) {
            holder.productNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.plus_drug_tag, 0);
            holder.productNameTV.setCompoundDrawablePadding(DensityUtils.dp2px(context, 5.0F));
        } else {
            holder.productNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        //规格
        holder.packingTV.setText(item.getPacking());
        //数量及单位
        holder.amountTV.setText(PriceFormat.addPrefix(item.getAmount()) + (item.getUnit()));
        // The quantity is grey while prices are shown and darker otherwise.
        holder.amountTV.setTextColor(showPrice ? context.getResources().getColor(R.color.color_99) : context.getResources().getColor(R.color.color_1a));

        // The width is unknown on the first bind. The posted task runs after layout, so that first
        // row is updated with width 0, and only later binds get the measured width.
        if (desInfoWidth == 0) {
            holder.desInfoTV.post(new Runnable() {
                @Override
                public void run() {
                    desInfoWidth = holder.desInfoTV.getWidth();
                }
            });
        }

        if (remarkWidth == 0) {
            holder.remarkTV.post(new Runnable() {
                @Override
                public void run() {
                    remarkWidth = holder.remarkTV.getWidth();
                }
            });
        }

        // The position tag tells onExpandStateChanged and onExpandStateSaved which entry of the
        // state arrays to update.
        holder.desInfoTV.setTag(position);
        holder.desInfoTV.setExpandListener(this);
        holder.remarkTV.setTag(position);
        holder.remarkTV.setExpandListener(this);

        Integer desInfoExpandStateInteger = desInfoExpandStates.get(position);
        Integer remarkExpandStateInteger = remarkExpandStates.get(position);
        //用法信息
        String desInfo = ValueUtils.removeLineBreaks(item.getDesInfo());
        // An empty usage string shows the prefix alone. When the drug does not show its signature,
        // textIfSig turns both branches into "".
        if (TextUtils.isEmpty(desInfo)) {
            holder.desInfoTV.updateForRecyclerView(textIfSig(item.isShowSig(), "用法："), desInfoWidth, desInfoExpandStateInteger == null ? 0 : desInfoExpandStateInteger);
        } else {
            holder.desInfoTV.updateForRecyclerView(textIfSig(item.isShowSig(), "用法：" + desInfo), desInfoWidth, desInfoExpandStateInteger == null ? 0 : desInfoExpandStateInteger);
        }

        //备注
        if (TextUtils.isEmpty(item.getRemark())) {
            // A hidden remark view keeps whatever text it had, since only the visible branch
            // updates it.
            holder.remarkLL.setVisibility(View.GONE);
        } else {
            holder.remarkTV.updateForRecyclerView(textIfSig(item.isShowSig(), "备注：" + item.getRemark()), remarkWidth, remarkExpandStateInteger == null ? 0 : remarkExpandStateInteger);
            holder.remarkLL.setVisibility(View.VISIBLE);
        }

        //调整按钮
        holder.adjustLL.setVisibility(showErrorLabels ? View.VISIBLE : View.GONE);
        //价格
        holder.priceTV.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        holder.priceTV.setText(PriceFormat.formatYuan(item.getOurPrice()));

        //可服用天数
        String performDays = item.getPerformDays();
        // performDays is a string. Empty, zero, negative or non-numeric values such as "7a" hide
        // the line. "7" shows it, though textIfSig may still blank the text.
        try {
            if (TextUtils.isEmpty(performDays) || Integer.parseInt(performDays) <= 0) {
                holder.useDaysTV.setVisibility(View.GONE);
            } else {
                holder.useDaysTV.setVisibility(View.VISIBLE);
                holder.useDaysTV.setText(textIfSig(item.isShowSig(), String.format("可服用天数：%s天", performDays)));
            }
        } catch (NumberFormatException e) {
            holder.useDaysTV.setVisibility(View.GONE);
        }

        //超过限购
        if (limitMessages == null || limitMessages.isEmpty()) {
            holder.overLimitTV.setVisibility(View.GONE);
        } else {
            // Only products named in the last limit update get a message; every other row hides
            // the line.
            String message = limitMessages.get(item.getProductId());
            if (TextUtils.isEmpty(message)) {
                holder.overLimitTV.setVisibility(View.GONE);
            } else {
                holder.overLimitTV.setVisibility(View.VISIBLE);
                holder.overLimitTV.setText(message);
            }
        }

        //错误标志
        holder.errorIV.setVisibility(View.GONE);
        // The icon is hidden first so a recycled row never keeps another drug's icon. It reappears
        // only when labels are on and resolveErrorIcon returns a non-zero resource.
        List<DrugErrorLabel> errorLabels = item.getErrorLabels();
        if (showErrorLabels && errorLabels != null && errorLabels.size() > 0) {
            int resId = resolveErrorIcon(errorLabels);
            if (resId != 0) {
                holder.errorIV.setImageResource(resId);
                holder.errorIV.setVisibility(View.VISIBLE);
            }
        }

        // The button label depends on whether the drug shows its signature.
        holder.adjustTV.setText(item.isShowSig() ? "调整用法用量" : "调整用量");
    }

    /**
     * With one label, types 1, 2 and 3 each map to their own icon, and any other type gives 0,
     * meaning no icon. Two or more labels always give the combined icon, whatever their types. For
     * example, labels of types 1 and 3 give icon_drug_double_error.
     */
    private int resolveErrorIcon(List<DrugErrorLabel> errorLabels) {
        if (errorLabels == null || errorLabels.size() <= 0) {
            return 0;
        }

        if (errorLabels.size() == 1) {
            int type = errorLabels.get(0).getType();
            switch (type) {
                case 1:
                    return R.mipmap.icon_drug_tag_male;
                case 2:
                    return R.mipmap.icon_drug_tag_female;
                case 3:
                    return R.mipmap.icon_drug_age_error;
                default:
                    return 0;
            }
        } else {
            return R.mipmap.icon_drug_double_error;
        }
    }

    /**
     * A null or empty list returns at once and leaves any earlier messages in place. Otherwise the
     * map is replaced, not merged.
     */
    public void updateLimitMessages(List<PrescriptionSendLimitError> errors) {
        if (errors == null || errors.isEmpty()) {
            return;
        }

        // Sizes the map to hold every entry without resizing at the default 0.75 load factor. For
        // 3 errors this gives (int)(3 / 0.75 + 1.0) = 5.
        int initialCapacity = (int) (errors.size() / 0.75 + 1.0);
        limitMessages = new HashMap<>(initialCapacity);
        for (PrescriptionSendLimitError error : errors) {
            // The remaining count is clamped at 0: with limitNum 5 and amount 7, the message says
            // 0 items are left rather than -2. When product ids repeat, the last error's message
            // wins.
            int remaining = error.getLimitNum() - error.getAmount();
            if (remaining < 0) {
                remaining = 0;
            }
            limitMessages.put(error.getProductId(), String.format("数量超出，%d天内还可以购买%d件", error.getLimitDay(), remaining));
        }
        if (!limitMessages.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void removeDrug(Drug drug) {
        if (drug == null) {
            return;
        }

        // Rebinding every row also renumbers the position prefix in each product name.
        items.remove(drug);
        notifyDataSetChanged();
    }

    public void setShowErrorLabels(boolean showErrorLabels) {
        this.showErrorLabels = showErrorLabels;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows pick it up when they are next bound.
     */
    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * Records the view's current expand state under its position tag. The view id selects the
     * array, and ids other than these two are ignored.
     */
    @Override
    public void onExpandStateChanged(ExpandableTextView view) {
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof Integer)) {
            return;
        }

        int id = view.getId();
        switch (id) {
            case R.id.desInfoTV:
                desInfoExpandStates.put((Integer) tag, view.getExpandState());
                break;
            case R.id.usageTV:
                remarkExpandStates.put((Integer) tag, view.getExpandState());
                break;
        }
    }

    /**
     * Same bookkeeping as onExpandStateChanged, so a saved state is passed back to
     * updateForRecyclerView when that position is rebound.
     */
    @Override
    public void onExpandStateSaved(ExpandableTextView view) {
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof Integer)) {
            return;
        }

        int id = view.getId();
        switch (id) {
            case R.id.desInfoTV:
                desInfoExpandStates.put((Integer) tag, view.getExpandState());
                break;
            case R.id.usageTV:
                remarkExpandStates.put((Integer) tag, view.getExpandState());
                break;
        }
    }

    /**
     * Returns the text when the drug shows its signature and "" otherwise. Those views then show
     * empty text rather than being hidden.
     */
    private String textIfSig(boolean isSig, String string) {
        return isSig ? string : "";
    }

    public interface DrugItemListener {
        void onItemClick(Drug drug);
    }

    public interface DrugActionListener {
        void onDeleteClick(Drug drug);

        void onAdjustClick(Drug drug);
    }

    /**
     * Receives the full label list of the drug whose error icon was tapped.
     */
    public interface ErrorLabelListener {
        void onErrorLabelClick(List<DrugErrorLabel> errorLabels);
    }

    /**
     * Binds the row views and wires four click targets. Each handler reads the current adapter
     * position, so it acts on the drug shown now rather than the one first bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.productNameTV)
        public TextView productNameTV;
        @BindView(R.id.packingTV)
        public TextView packingTV;
        @BindView(R.id.desInfoTV)
        public ExpandableTextView desInfoTV;
        @BindView(R.id.remarkLL)
        public View remarkLL;
        @BindView(R.id.usageTV)
        public ExpandableTextView remarkTV;
        @BindView(R.id.amountTV)
        public TextView amountTV;
        @BindView(R.id.adjustTV)
        public TextView adjustTV;
        @BindView(R.id.deleteTV)
        public TextView deleteTV;
        @BindView(R.id.adjustLL)
        public View adjustLL;
        @BindView(R.id.priceTV)
        public TextView priceTV;
        @BindView(R.id.bottomDividerView)
        public View bottomDividerView;
        @BindView(R.id.useDaysTV)
        public TextView useDaysTV;
        @BindView(R.id.overLimitTV)
        public TextView overLimitTV;
        @BindView(R.id.errorIV)
        public ImageView errorIV;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
            adjustTV.setOnClickListener(v -> onAdjustClick(v));
            deleteTV.setOnClickListener(v -> onDeleteClick(v));
            view.setOnClickListener(v -> onItemClick(v));
            errorIV.setOnClickListener(v -> onErrorIconClick(v));
        }

        @SensorsDataInstrumented
        private void onAdjustClick(View v) {
            // With NO_POSITION, as while the row is being removed, no listener is called and the
            // click is only tracked.
            if (actionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                actionListener.onAdjustClick(items.get(getAdapterPosition()));
            }
            // Tracking runs whether or not a listener was called.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onDeleteClick(View v) {
            if (actionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                actionListener.onDeleteClick(items.get(getAdapterPosition()));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onItemClick(View v) {
            if (itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemListener.onItemClick(items.get(getAdapterPosition()));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onErrorIconClick(View v) {
            // The click is reported to SensorsData on every return path, including the early exits
            // for a missing drug or an empty label list.
            if (errorLabelListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                Drug drug = items.get(getAdapterPosition());
                if (drug == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                List<DrugErrorLabel> errorLabels = drug.getErrorLabels();
                if (errorLabels == null || errorLabels.size() <= 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                errorLabelListener.onErrorLabelClick(errorLabels);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}

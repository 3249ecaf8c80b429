/*
 * Lists drugs as numbered rows for AddDrugsActivity, showing packing, usage text, amount and
 * remark for each drug. The mode field decides whether rows show the adjust-dosage link; setMode
 * changes the mode and redraws every row. Each row has three click paths: it can open the drug's
 * detail screen, open the dosage editor for that drug, or hand the drug to the activity for
 * deletion. The delete path stores the drug in selectedDrug, and removeSelectedDrug later takes it
 * out of items. For that reason, removeSelectedDrug has an effect only after a delete click.
 */
package cn.ralvonia.hospital.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.AddDrugsActivity;
import cn.ralvonia.hospital.activity.DrugDetailActivity;
import cn.ralvonia.hospital.activity.EditPrescriptionTemplateDrugCartActivity;
import cn.ralvonia.hospital.model.Drug;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.common.EventTracker;
import app.hospital.common.PrescriptionMapper;
import app.hospital.adapter.BaseViewHolderAdapter;

public class AddDrugsAdapter extends BaseViewHolderAdapter<AddDrugsAdapter.ViewHolder, Drug> {

    /**
     * bindItem handles only these two values. Any other mode leaves adjustLL with whatever
     * visibility the recycled row already had.
     */
    public static final int MODE_HIDE_ADJUST = 1; //隐藏调整用法用量
    public static final int MODE_SHOW_ADJUST = 3; //显示调整用法用量

    /**
     * Starts hidden, so rows show no adjust link until setMode(MODE_SHOW_ADJUST) is called.
     */
    private int mode = MODE_HIDE_ADJUST;
    /**
     * The drug picked by the last delete click, held until removeSelectedDrug removes it from
     * items and resets this field to null.
     */
    private Drug selectedDrug;

    private AddDrugsActivity activity;

    public AddDrugsAdapter(AddDrugsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null or empty input unchanged; otherwise it drops every \n and \r so the text stays
     * on one line. For example, "10mg\r\n20 tablets" becomes "10mg20 tablets".
     */
    private String stripLineBreaks(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        return input.replace("\n", "").replace("\r", "");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_prescription_templete;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(ViewHolder holder, Drug item, int position) {
        switch (mode) {
            case MODE_HIDE_ADJUST:
                holder.adjustLL.setVisibility(View.GONE);
                break;
            case MODE_SHOW_ADJUST:
                // The label offers usage and dosage when the drug shows its sig, and dosage only
                // otherwise.
                holder.adjustTV.setText(item.isShowSig() ? "调整用法用量" : "调整用量");
                holder.adjustLL.setVisibility(View.VISIBLE);
                break;
        }

        // Rows are numbered from 1: position 0 with product "A" reads "1、A".
        holder.productNameTV.setText(String.format("%d、%s", position + 1, item.getProductName()));
        // When isShowSig is false, the usage title and usage text are set to empty strings rather
        // than being hidden.
        holder.desInfoTitleTV.setText(textIfShowSig(item.isShowSig(), "用法："));
        holder.desInfoTV.setText(textIfShowSig(item.isShowSig(), stripLineBreaks(item.getDesInfo())));
        holder.packingTV.setText(stripLineBreaks(item.getPacking()));
        // An empty amount clears the text. Otherwise, amount and unit follow an x: amount "2" with
        // unit "box" gives "x2box".
        if(TextUtils.isEmpty(item.getAmount())){
            holder.amountTV.setText(null);
        } else {
            holder.amountTV.setText(String.format("x%s%s",item.getAmount(),item.getUnit()));
        }

        // The remark row appears only for a non-empty remark on a drug that shows its sig, so
        // textIfShowSig in the else branch returns the remark itself.
        if(TextUtils.isEmpty(item.getRemark()) || !item.isShowSig()){
            holder.remarkLL.setVisibility(View.GONE);
        }else{
            holder.remarkLL.setVisibility(View.VISIBLE);
            holder.remarkTV.setText(textIfShowSig(item.isShowSig(),item.getRemark()));
        }
    }

    private String textIfShowSig(boolean showSig, String content) {
        return showSig ? content : "";
    }

    /**
     * Every row is rebound because the mode affects the adjust link on all of them.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * The remove call matches by equals. If no delete click has set selectedDrug, null is passed
     * instead and nothing is removed unless items holds a null.
     */
    public void removeSelectedDrug() {
        items.remove(selectedDrug);
        selectedDrug = null;
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.productNameTV)
        public TextView productNameTV;
        @BindView(R.id.packingTV)
        public TextView packingTV;
        @BindView(R.id.desInfoTitleTV)
        public TextView desInfoTitleTV;
        @BindView(R.id.desInfoTV)
        public TextView desInfoTV;
        @BindView(R.id.amountTV)
        public TextView amountTV;
        @BindView(R.id.adjustTV)
        public TextView adjustTV;
        @BindView(R.id.adjustLL)
        public LinearLayout adjustLL;
        @BindView(R.id.adjust_container)
        public View adjustContainer;
        @BindView(R.id.delete_container)
        public View deleteContainer;
        @BindView(R.id.remarkTV)
        public TextView remarkTV;
        @BindView(R.id.remarkLL)
        public LinearLayout remarkLL;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            itemView.setOnClickListener(this::onDetailClicked);
            adjustContainer.setOnClickListener(this::onAdjustClicked);
            deleteContainer.setOnClickListener(this::onDeleteClicked);
        }

        @SensorsDataInstrumented
        private void onDetailClicked(View view) {
            int position = getAdapterPosition();
            // A holder that has no adapter position ignores the click and records no tracking
            // event.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Drug drug = items.get(position);
            DrugDetailActivity.startWithCommonUsed(context, PrescriptionMapper.toProduct(drug), -1, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private void onAdjustClicked(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EventTracker.trackCommonlyUsedPdm("Adjustment_a", "调整用法用量");
            Drug drug = items.get(position);
            EditPrescriptionTemplateDrugCartActivity.startWithProductDosage(activity, 110, PrescriptionMapper.toProduct(drug), activity.getPrescriptionId());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private void onDeleteClicked(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EventTracker.trackCommonlyUsedPdm("Delete_a", "删除");
            // This only records the drug and asks the activity to delete it; the row stays in
            // items until removeSelectedDrug runs.
            selectedDrug = items.get(position);
            activity.deleteDrug(selectedDrug);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}

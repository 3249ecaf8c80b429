/*
 * Shows prescription cards in a RecyclerView. Each card has the diagnosis, id, send date, a status
 * colored by code, a checkbox that is enabled only for status "5", and a short list of drugs.
 * Check state lives on each Prescription, and every change is reported to the
 * PrescriptionListener. The mode field decides whether each card's SlideRelativeLayout binds open
 * or closed. Every bound holder is kept in a set so that entering or leaving edit mode can animate
 * the rows that are already on screen. The data is replaced or extended through resetData,
 * setPrescriptions, appendPrescriptions and addPrescriptions.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.view.SlideRelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.PrescriptionViewHolder> {

    /**
     * When a prescription has more drugs than this, only MAX_VISIBLE_DRUGS - 1 lines are drawn and
     * the ellipsis view is shown.
     */
    private static final int MAX_VISIBLE_DRUGS = 3;


    public Context context;
    public List<Prescription> prescriptions;
    private PrescriptionListener listener;

    /**
     * Applied on every bind: MODE_NORMAL closes the slide layout and MODE_OPEN opens it. Any other
     * value leaves the layout as it is.
     */
    private int mode = MODE_NORMAL;
    /**
     * Filled on each bind and cleared only by setPrescriptions and resetData. Because it is a set,
     * a holder that is bound again is not stored twice.
     */
    private HashSet<PrescriptionViewHolder> holders = new HashSet<>();

    public static final int MODE_NORMAL = 1000;
    public static final int MODE_OPEN = 2000;


    public PrescriptionAdapter(Context context, List<Prescription> prescriptions) {
        this.context = context;
        this.prescriptions = prescriptions;
    }

    @NonNull
    @Override
    public PrescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_drug_record_outer, null);
        return new PrescriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrescriptionViewHolder holder, int position) {
        holders.add(holder);

        Prescription prescription = prescriptions.get(position);
        ArrayList<Drug> drugs = prescription.getDrugList();
        holder.diagnosisView.setText(prescription.getDiagnosis());
        holder.prescriptionIdView.setText(String.format(context.getString(R.string.prescription_st), prescription.getId()));
        holder.sendTimeView.setText(DateUtils.formatDate(prescription.getSendTime(), DateUtils.PATTERN_DATE));
        String prescriptionStatus = prescription.getPrescriptionStatus();
        // "1" or "11" uses the bad color, "2" uses green, and anything else, including null, uses
        // gray.
        if ("1".equals(prescriptionStatus) || "11".equals(prescriptionStatus)) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_bad));
        } else if ("2".equals(prescriptionStatus)) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(com.ralvonia.ui.R.color.font_gray2));
        }
        holder.statusView.setText(prescription.getStatusName());
        // The listener is attached after setChecked, so binding the item's own value does not
        // call onCheckChanged or onSelectionChanged.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(prescription.isChecked());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(prescription, buttonView, isChecked));
        // Only status "5" can be toggled, which matches the statuses that addPrescriptions and
        // resetData preselect.
        if (TextUtils.equals("5", prescription.getPrescriptionStatus())) {
            holder.checkBox.setEnabled(true);
        } else {
            holder.checkBox.setEnabled(false);
        }

        // 设置药物信息内容
        int existViewCount = holder.drugContainer.getChildCount();
        int drugCount = 0;
        if (drugs == null) {
            drugCount = 0;
        } else {
            drugCount = drugs.size();
        }

        // With 5 drugs the ellipsis shows and drugCount becomes 2, so two lines are drawn. With 3
        // drugs all three are drawn and there is no ellipsis. With 4 drugs only 2 lines are drawn.
        if (drugCount > MAX_VISIBLE_DRUGS) {
            holder.drugEllipsizeView.setVisibility(View.VISIBLE);
            drugCount = MAX_VISIBLE_DRUGS - 1;
        } else {
            holder.drugEllipsizeView.setVisibility(View.GONE);
        }

        for (int i = 0; i < drugCount; i++) {
            Drug drug = drugs.get(i);
            if (existViewCount > i) {
                LinearLayout innerLL = (LinearLayout) holder.drugContainer.getChildAt(i);
                // A reused child with fewer than two children keeps whatever text it had before.
                if (innerLL.getChildCount() >= 2) {
                    TextView drugNameTV = (TextView) innerLL.getChildAt(0);
                    TextView drugNumberTV = (TextView) innerLL.getChildAt(1);
                    // Evaluated left to right, so i + 1 is added as a number before the
                    // concatenation. The numbering therefore starts at 1.
                    drugNameTV.setText(i + 1 + "、" + drug.getProductName());
                    drugNumberTV.setText("x" + drug.getAmount() + drug.getUnit());
                }
            } else {
                View innerView = createDrugView(drug, i);
                holder.drugContainer.addView(innerView);
            }
        }

        // Removes the child rows left over from a bind that had more drugs. For example, 3
        // existing rows and 1 drug removes 2 views starting at index 1.
        if (existViewCount > drugCount) {
            holder.drugContainer.removeViews(drugCount, existViewCount - drugCount);
        }

        // 普通模式与编辑模式下的显示
        if (mode == MODE_NORMAL) {
            ((SlideRelativeLayout) holder.itemView).close();
        } else if (mode == MODE_OPEN) {
            ((SlideRelativeLayout) holder.itemView).open();
        }

        // Captures the position from this bind, and onDetailClick looks up the prescription by
        // that index.
        holder.drugInfoView.setOnClickListener((v) -> onDetailClick(position, v));
    }

    /**
     * Builds one drug line with the same numbering and amount format that onBindViewHolder uses
     * for reused rows.
     */
    private View createDrugView(Drug drug, int i) {
        View innerView = LayoutInflater.from(context).inflate(R.layout.item_drug_record_inner2, null);
        TextView drugNameTV = innerView.findViewById(R.id.productNameTV);
        TextView drugNumberTV = innerView.findViewById(R.id.amountTV);
        drugNameTV.setText(i + 1 + "、" + drug.getProductName());
        drugNumberTV.setText("x" + drug.getAmount() + drug.getUnit());
        return innerView;
    }

    @Override
    public int getItemCount() {
        return null == prescriptions ? 0 : prescriptions.size();
    }

    /**
     * Later binds open through mode, and the holders recorded so far are animated open now.
     */
    public void enterEditMode() {
        mode = MODE_OPEN;

        for (PrescriptionViewHolder holder : holders) {
            SlideRelativeLayout layout = (SlideRelativeLayout) holder.itemView;
            layout.openAnimation();
        }
    }

    /**
     * The reverse of enterEditMode: later binds close, and the recorded holders are animated shut.
     */
    public void exitEditMode() {
        mode = MODE_NORMAL;

        for (PrescriptionViewHolder holder : holders) {
            SlideRelativeLayout layout = (SlideRelativeLayout) holder.itemView;
            layout.closeAnimation();
        }
    }


    /**
     * check box改变的时候
     */
    @SensorsDataInstrumented
    private void onCheckChanged(Prescription prescription, CompoundButton buttonView, boolean isChecked) {
        // Stored on the model so that a rebind restores the box through setChecked.
        prescription.setChecked(isChecked);
        if (listener != null) {
            listener.onSelectionChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * 点击了详情信息
     */
    @SensorsDataInstrumented
    private void onDetailClick(int pos, View view) {
        if (listener != null) {
            listener.onItemClick(view, prescriptions.get(pos));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A null or empty argument is ignored. The current list must be non-null and support addAll.
     */
    public void appendPrescriptions(ArrayList<Prescription> prescriptions) {
        if (prescriptions != null && prescriptions.size() > 0) {
            int start = this.prescriptions.size();
            this.prescriptions.addAll(prescriptions);
            notifyItemRangeInserted(start, prescriptions.size());
        }
    }

    /**
     * When selectable, status "5" items are checked before they are inserted, and the listener is
     * then called without a null check. A listener must therefore be set first, and the argument
     * must be non-null.
     */
    public void addPrescriptions(List<Prescription> prescriptions, boolean selectable) {
        if (selectable) {
            // 默认选中可选的处方
            for (Prescription prescription : prescriptions) {
                // 只有状态为5的处方，可以被选中
                if (TextUtils.equals("5", prescription.getPrescriptionStatus())) {
                    prescription.setChecked(true);
                }
            }
        }

        int start = this.prescriptions.size();
        this.prescriptions.addAll(prescriptions);
        notifyItemRangeInserted(start, prescriptions.size());
        if (selectable) {
            listener.onSelectionChanged();
        }
    }

    public List<Prescription> getPrescriptions() {
        return prescriptions;
    }

    public int getMode() {
        return mode;
    }

    public void setListener(PrescriptionListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the list. The given list object itself
     * becomes the adapter's data.
     */
    public void setPrescriptions(ArrayList<Prescription> prescriptions) {
        if (prescriptions != null && prescriptions.size() > 0) {
            holders.clear();
            this.prescriptions = prescriptions;
            notifyDataSetChanged();
        }
    }

    /**
     * Preselection and the onSelectionChanged call happen only when both flags are true. Unlike
     * setPrescriptions, this accepts an empty list and also sets the mode before the redraw.
     */
    public void resetData(List<Prescription> prescriptions, int mode, boolean selectable, boolean notifyListener) {
        if (selectable && notifyListener) {
            // 默认选中可选的处方
            for (Prescription prescription : prescriptions) {
                // 只有状态为5的处方，可以被选中
                if (TextUtils.equals("5", prescription.getPrescriptionStatus())) {
                    prescription.setChecked(true);
                }
            }
        }

        holders.clear();
        this.prescriptions = prescriptions;
        this.mode = mode;
        notifyDataSetChanged();

        if (selectable && notifyListener) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Does not rebind or animate anything. The new mode takes effect on the next bind.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Looks up the card's child views once, when the holder is created.
     */
    public static class PrescriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView diagnosisView;
        public TextView prescriptionIdView;
        public TextView statusView;
        public TextView sendTimeView;
        public CheckBox checkBox;
        public TextView drugEllipsizeView;
        public LinearLayout drugContainer;
        public TextView drugInfoView;

        public PrescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            diagnosisView = itemView.findViewById(com.ralvonia.audiocall.R.id.diagnosisTV);
            prescriptionIdView = itemView.findViewById(R.id.prescriptionIDTV);
            sendTimeView = itemView.findViewById(R.id.sendTimeTV);
            statusView = itemView.findViewById(R.id.statusTV);
            checkBox = itemView.findViewById(R.id.itemCB);
            drugContainer = itemView.findViewById(R.id.innerLL);
            drugEllipsizeView = itemView.findViewById(R.id.drugEllipsizeTV);
            drugInfoView = itemView.findViewById(R.id.drugInfoTV);
        }
    }


    /**
     * onItemClick fires from the drug info view. onSelectionChanged fires after a checkbox change
     * and after preselection in addPrescriptions and resetData.
     */
    public interface PrescriptionListener {
        void onItemClick(View view, Prescription prescription);

        void onSelectionChanged();
    }
}

/*
 * Lists Chinese medicine prescriptions as rows showing a patient summary, a status, a selection
 * checkbox and the drugs in two columns. Selection is stored on the prescription objects: a
 * checkbox change writes isChecked back and calls the listener's onSelectionChanged.
 * appendPrescriptions and replacePrescriptions can pre-check prescriptions whose status is "5". A
 * single expandState applies to every row: binding opens or closes each row's SlideRelativeLayout
 * to match it, and openAll or closeAll change it and animate every holder kept in openHolders.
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
import cn.ralvonia.hospital.model.CNDrug;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.view.SlideRelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.ralvonia.api.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChinesePrescriptionAdapter extends RecyclerView.Adapter<ChinesePrescriptionAdapter.PrescriptionViewHolder> {

    /**
     * Looks up the row's views once per inflated row, so binding does no findViewById calls.
     * drugLeftLayout and drugRightLayout hold the drug entries that bindDrugs adds, reuses and
     * trims.
     */
    public static class PrescriptionViewHolder extends RecyclerView.ViewHolder {

        public TextView  patientInfo;
        public TextView  symptom;
        public TextView  diagnosis;

        public TextView  prescriptionSum;
        public TextView  sendTime;
        public TextView  statusName;
        public CheckBox  selectCheck;
        public LinearLayout drugLeftLayout;
        public LinearLayout drugRightLayout;
        public TextView      drugEllipsize;
        public TextView      drugInfo;

        public PrescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            patientInfo = itemView.findViewById(R.id.patientInfoTV);
            symptom = itemView.findViewById(R.id.symptomTV);
            diagnosis = itemView.findViewById(R.id.diagnosisTV);
            prescriptionSum = itemView.findViewById(R.id.prescriptionSumTV);
            sendTime = itemView.findViewById(R.id.sendTimeTV);
            statusName = itemView.findViewById(R.id.statusNameTV);
            selectCheck = itemView.findViewById(R.id.itemCB);
            drugLeftLayout = itemView.findViewById(R.id.drugLeftLL);
            drugRightLayout = itemView.findViewById(R.id.drugRightLL);
            drugEllipsize = itemView.findViewById(R.id.drugEllipsizeTV);
            drugInfo = itemView.findViewById(R.id.drugInfoTV);
        }
    }

    /**
     * Above this many drugs, bindDrugs shows only four and reveals drugEllipsize. At exactly six,
     * all six are shown.
     */
    private static final int MAX_VISIBLE_DRUGS = 6;

    /**
     * Rows are read from this list by position. setPrescriptions and replacePrescriptions assign
     * the caller's list to it directly.
     */
    public List<ChineseMedicinePrescription> prescriptions;

    public Context context;

    public static final int STATE_CLOSED = 1000;//折叠
    public static final int STATE_OPEN = 2000;//打开
    /**
     * Shared by every row. Binding applies it without animation, and setPrescriptions keeps it
     * unchanged.
     */
    private int expandState = STATE_CLOSED;

    private OnItemActionListener listener;

    /**
     * Every holder bound so far is added here so that openAll and closeAll can animate them. The
     * set is emptied when setPrescriptions or replacePrescriptions replaces the list.
     */
    private HashSet<PrescriptionViewHolder> openHolders = new HashSet<>();

    public ChinesePrescriptionAdapter(Context mContext, List<ChineseMedicinePrescription> mPrescriptions) {
        this.context = mContext;
        this.prescriptions = mPrescriptions;
    }


    @NonNull
    @Override
    public PrescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chinese_drug_record_outer, null);
        return new PrescriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrescriptionViewHolder holder, int position) {
        // Rebinding the same holder adds nothing, because the set keeps one entry per holder.
        openHolders.add(holder);
        ChineseMedicinePrescription prescription = prescriptions.get(position);
        List<CNDrug> drugList = prescription.getDrugList();

        // A missing drug list counts as zero. The count and the repetition value are both passed
        // to the prescription_sum format.
        int sum = prescription.getDrugList() == null ? 0 : prescription.getDrugList().size();

        holder.prescriptionSum.setText(String.format(context.getString(R.string.prescription_sum), sum, prescription.getRepetition()));
        holder.sendTime.setText(DateUtils.formatDate(prescription.getSendTime(), DateUtils.DEFAULT_PATTERN));
        String sex = "";
        // Code "1" maps to 男 and "2" to 女. Any other value, including null, leaves sex empty, so
        // it is left out of the summary.
        if ("1".equals(prescription.getSex())) {
            sex = "男";
        } else if ("2".equals(prescription.getSex())) {
            sex = "女";
        }
        // Parts are joined with a full-width comma: name, then sex, then the age string. A missing
        // sex or age drops that part and its comma.
        StringBuilder patientInfoStr = new StringBuilder(prescription.getCustomerName());
        if (!TextUtils.isEmpty(sex)) {
            patientInfoStr.append("，" + sex);
        }
        if(!TextUtils.isEmpty(prescription.getAgeStr())){
            patientInfoStr.append("，" + prescription.getAgeStr());
        }

        holder.patientInfo.setText(patientInfoStr.toString());
        holder.symptom.setText(prescription.getTcmSymptom());
        holder.diagnosis.setText(prescription.getDiagnosis());
        String statusStr = prescription.getPrescriptionStatus();
        // Statuses "1" and "11" use color_bad and "2" uses green. Every other status, including
        // null, uses the gray font color.
        if (TextUtils.equals(statusStr, "1") || TextUtils.equals(statusStr, "11")) {
            holder.statusName.setTextColor(context.getResources().getColor(R.color.color_bad));
        } else if (TextUtils.equals("2", statusStr)) {
            holder.statusName.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            // 其他状态，统一小灰色
            holder.statusName.setTextColor(context.getResources().getColor(com.ralvonia.ui.R.color.font_gray2));
        }
        holder.statusName.setText(prescription.getStatusName());
        // The old listener is removed before setChecked and the new one attached after, so
        // restoring a recycled checkbox's state reaches no prescription and is not reported.
        holder.selectCheck.setOnCheckedChangeListener(null);
        holder.selectCheck.setChecked(prescription.isChecked());
        holder.selectCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onCheckChanged(prescription, buttonView, isChecked);
        });
        // Only rows with status "5" can be toggled. Other rows still show the stored checked state
        // but are disabled.
        if (TextUtils.equals("5", prescription.getPrescriptionStatus())) {
            holder.selectCheck.setEnabled(true);
        } else {
            holder.selectCheck.setEnabled(false);
        }

        bindDrugs(holder, drugList);

        // A recycled row that was left open or closed is snapped back to the adapter-wide state
        // without animation.
        switch (expandState) {
            case STATE_CLOSED:
                ((SlideRelativeLayout) holder.itemView).close();
                break;
            case STATE_OPEN:
                ((SlideRelativeLayout) holder.itemView).open();
                break;
            default:
                break;
        }

        // The position is captured at bind time, and onDetailClicked looks up the prescription at
        // that index when the view is tapped.
        holder.drugInfo.setOnClickListener(v -> {
            onDetailClicked(position, v);
        });
    }

    /**
     * Fills the two drug columns by reusing the child views already in each column, inflating more
     * when there are too few and removing any left over, so a recycled row never stacks old
     * entries. Even indexes go left and odd indexes go right: with 5 drugs, drugs 0, 2 and 4 fill
     * the left column and 1 and 3 the right. More than six drugs are cut to four, so 8 drugs show
     * 0 and 2 on the left, 1 and 3 on the right, plus the ellipsis.
     */
    private void bindDrugs(@NonNull PrescriptionViewHolder holder, List<CNDrug> drugList) {
        int dataSize = drugList == null ? 0 : drugList.size();
        if (dataSize > MAX_VISIBLE_DRUGS) {
            dataSize = 4;
            holder.drugEllipsize.setVisibility(View.VISIBLE);
        } else {
            holder.drugEllipsize.setVisibility(View.GONE);
        }
        // The counts are read before the loop, so views added inside it are neither reused nor
        // removed by the trimming below.
        int leftDrugChildCount = holder.drugLeftLayout.getChildCount();
        int rightDrugChildCount = holder.drugRightLayout.getChildCount();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int leftIndex = 0;
        int rightIndex = 0;
        for (int j = 0; j < dataSize; j++) {
            LinearLayout recordItem;
            boolean isUpdate;
            CNDrug drug = drugList.get(j);
            if (j % 2 == 0) {
                if (leftDrugChildCount > leftIndex) {
                    isUpdate = true;
                    recordItem = ((LinearLayout) holder.drugLeftLayout.getChildAt(leftIndex));
                } else {
                    isUpdate = false;
                    recordItem = (LinearLayout) createDrugRecordView();
                    holder.drugLeftLayout.addView(recordItem, lp);
                }
                leftIndex++;
            } else {
                if (rightDrugChildCount > rightIndex) {
                    isUpdate = true;
                    recordItem = ((LinearLayout) holder.drugRightLayout.getChildAt(rightIndex));
                } else {
                    isUpdate = false;
                    recordItem = (LinearLayout) createDrugRecordView();
                    holder.drugRightLayout.addView(recordItem, lp);
                }
                rightIndex++;
            }
            // An inner row with fewer than two children gets no text but still takes its slot,
            // because its column index was already advanced.
            if (recordItem.getChildCount() < 2) {
                continue;
            }
            TextView nameTV, amountTV;
            nameTV = (TextView) recordItem.getChildAt(0);
            amountTV = (TextView) recordItem.getChildAt(1);
            nameTV.setText(drug.getProductName());
            // The amount and the unit are joined with no separator, so 10 and g give 10g.
            amountTV.setText(drug.getAmount() + drug.getUnit());
            // Only reused rows request a layout here; newly created rows are laid out when addView
            // adds them.
            if (isUpdate) {
                nameTV.requestLayout();
            }
        }
        // Removes children past the last one filled. A left column that held 3 views when only 2
        // are needed loses the view at index 2.
        if (leftDrugChildCount > leftIndex) {
            holder.drugLeftLayout.removeViews(leftIndex, leftDrugChildCount - leftIndex);
        }
        if (rightDrugChildCount > rightIndex) {
            holder.drugRightLayout.removeViews(rightIndex, rightDrugChildCount - rightIndex);
        }
    }

    private View createDrugRecordView() {
        return LayoutInflater.from(context).inflate(R.layout.item_chinese_drug_record_inner, null);
    }

    /**
     * The new state is written to the prescription before onSelectionChanged runs, so the listener
     * sees the updated selection when it reads the list.
     */
    @SensorsDataInstrumented
    private void onCheckChanged(ChineseMedicinePrescription prescription, CompoundButton buttonView, boolean isChecked) {
        prescription.setChecked(isChecked);
        if (listener != null) {
            listener.onSelectionChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void onDetailClicked(int position, View v) {
        if (listener != null) {
            listener.onDetailClick(v, prescriptions.get(position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public List<ChineseMedicinePrescription> getPrescriptions() {
        return prescriptions;
    }

    public int getExpandState() {
        return expandState;
    }

    /**
     * Null or empty input is ignored. Otherwise the items are added and announced as an inserted
     * range: with 10 existing rows and 5 new ones, positions 10 to 14 are inserted.
     */
    public void addPrescriptions(ArrayList<ChineseMedicinePrescription> prescriptions) {

        if (prescriptions != null && prescriptions.size() > 0) {
            int oldSize = this.prescriptions.size();
            this.prescriptions.addAll(prescriptions);
            notifyItemRangeInserted(oldSize, prescriptions.size());
        }
    }

    /**
     * With isChecked true, each incoming prescription with status "5" is marked checked before
     * insertion, and the listener is told after the insert notification. That listener call has no
     * null check, so a listener must be set before calling this with true. The list itself must
     * not be null.
     */
    public void appendPrescriptions(List<ChineseMedicinePrescription> prescriptions, boolean isChecked) {
        if(isChecked){
            for (ChineseMedicinePrescription medicinePrescription : prescriptions) {
                if(TextUtils.equals("5",medicinePrescription.getPrescriptionStatus())){
                    medicinePrescription.setChecked(true);
                }
            }
        }
        int oldSize = this.prescriptions.size();
        this.prescriptions.addAll(prescriptions);
        notifyItemRangeInserted(oldSize, prescriptions.size());
        if(isChecked){
            listener.onSelectionChanged();
        }


    }

    /**
     * Changes the state used by later binds and animates every tracked holder now. openAll below
     * does the same with the open animation.
     */
    public void closeAll() {
        expandState = STATE_CLOSED;
        for (PrescriptionViewHolder v : openHolders) {
            ((SlideRelativeLayout) v.itemView).closeAnimation();
        }
    }

    public void openAll() {
        expandState = STATE_OPEN;
        for (PrescriptionViewHolder v : openHolders) {
            ((SlideRelativeLayout) v.itemView).openAnimation();
        }
    }

    /**
     * A null or empty list is ignored, so this method cannot clear the adapter. The tracked
     * holders are dropped before notifyDataSetChanged rebinds the rows.
     */
    public void setPrescriptions(ArrayList<ChineseMedicinePrescription> prescriptions) {
        if (prescriptions != null && prescriptions.size() > 0) {
            openHolders.clear();
            this.prescriptions = prescriptions;
            notifyDataSetChanged();
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only at the next bind. Nothing is notified and no tracked holder is animated.
     */
    public void setExpandState(int expandState) {
        this.expandState = expandState;
    }

    /**
     * Unlike setPrescriptions, this accepts any list and also replaces the shared expand state. If
     * only one of the two flags is true, existing checked marks stay as they are and no callback
     * is made. The callback needs a listener to be set.
     */
    public void replacePrescriptions(List<ChineseMedicinePrescription> prescriptions, int expandState, boolean isClearSelect, boolean needCallback) {


        // 两个参数都为 true 时，勾选所有状态为 5 的处方，并在刷新后回调

        if(isClearSelect&&needCallback){
            for (ChineseMedicinePrescription medicinePrescription: prescriptions ) {
                if(TextUtils.equals("5",medicinePrescription.getPrescriptionStatus())){
                    medicinePrescription.setChecked(true);
                }
            }
        }
        openHolders.clear();
        this.prescriptions = prescriptions;
        this.expandState = expandState;
        notifyDataSetChanged();

        if(isClearSelect&&needCallback){
            listener.onSelectionChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return prescriptions == null ? 0 : prescriptions.size();
    }

    public interface OnItemActionListener {
        // 选中item时调用 onSelectionChanged

        void onSelectionChanged();

        // 点击药品详情时调用
        void onDetailClick(View v, ChineseMedicinePrescription prescription);
    }
}

/*
 * Shows Chinese medicine prescription records in a RecyclerView whose rows are SlideRelativeLayout
 * views that slide open to show a check box for batch selection. The adapter-wide state, NORMAL or
 * SLIDE, decides whether a row is drawn closed or open when it is bound, and openItemAnimation and
 * closeItemAnimation animate every holder kept in the holders set. Check box changes are written
 * back into the prescription beans and reported through LookDrugInfoListener.onItemCheckChange,
 * and the drug info link reports the tapped prescription. Only prescriptions with status "5" have
 * an enabled check box, and the batch loading paths check those beans in advance.
 */
package cn.ralvonia.hospital.adapter;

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

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CNDrug;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.view.SlideRelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 中药处方记录列表adapter
 */
public class PrescriptionRecordCNAdapter extends RecyclerView.Adapter<PrescriptionRecordCNAdapter.PrescriptionVH> {

    /**
     * Row state in which rows are drawn closed; SLIDE is the state in which they are drawn open.
     */
    public static final int NORMAL = 1000;
    public static final int SLIDE = 2000;

    protected Context context;
    protected List<ChineseMedicinePrescription> prescriptions;
    /**
     * With more than six drugs, bindDrugs draws only four and shows the ellipsis instead.
     */
    private static final int MAX_SHOWN_DRUGS = 6;
    private int state = NORMAL;
    /**
     * Holds every holder bound since the last full reload, so one call can animate all of them;
     * only the four-argument setDatas and the non-empty ArrayList setDatas clear it.
     */
    private HashSet<PrescriptionVH> holders = new HashSet<>();

    public PrescriptionRecordCNAdapter(Context context, List<ChineseMedicinePrescription> prescriptions) {
        this.context = context;
        this.prescriptions = prescriptions;
    }

    /**
     * This only stores the state; rows already on screen change only when they are bound again.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * The state is set first, so rows bound later also come up open, and then the animation runs
     * on each tracked holder.
     */
    public void openItemAnimation() {
        this.state = SLIDE;
        for (PrescriptionVH holder : holders) {
            ((SlideRelativeLayout) holder.itemView).openAnimation();
        }
    }

    public void closeItemAnimation() {
        this.state = NORMAL;
        for (PrescriptionVH holder : holders) {
            ((SlideRelativeLayout) holder.itemView).closeAnimation();
        }
    }

    public void setLookDrugInfoListener(LookDrugInfoListener lookDrugInfoListener) {
        this.lookDrugInfoListener = lookDrugInfoListener;
    }

    /**
     * This may be null. The click paths check for that, but the batch paths of setDatas and
     * appendDatas call it directly, so it must be set before those are used.
     */
    private LookDrugInfoListener lookDrugInfoListener;

    public interface LookDrugInfoListener {
        void onDrugInfoItemClick(View view, ChineseMedicinePrescription cnDrug);
        void onItemCheckChange();
    }

    /**
     * A null or empty list is ignored and the current records stay on screen.
     */
    public void setDatas(ArrayList<ChineseMedicinePrescription> datas) {
        if (datas != null && datas.size() > 0) {
            holders.clear();
            this.prescriptions = datas;
            notifyDataSetChanged();
        }
    }

    /**
     * Pre-checking happens only when isBatch and isStart are both true. The listener is told
     * afterwards so it can count the checked beans.
     */
    public void setDatas(List<ChineseMedicinePrescription> prescriptions, int state, boolean isBatch, boolean isStart) {
        if (isBatch) {
            if (isStart) {//默认勾选状态为5的处方
                for (ChineseMedicinePrescription bean : prescriptions) {
                    if (TextUtils.equals("5", bean.getPrescriptionStatus())) {
                        bean.setChecked(true);
                    }
                }
            }
        }

        // Holders are cleared on a full reload so the set tracks only rows bound from the new
        // data.
        holders.clear();
        this.prescriptions = prescriptions;
        this.state = state;

        notifyDataSetChanged();

        if (isBatch && isStart) {
            lookDrugInfoListener.onItemCheckChange();
        }
    }


    public void appendDatas(ArrayList<ChineseMedicinePrescription> datas) {
        if (datas != null && datas.size() > 0) {
            // Existing rows keep their positions, e.g. 20 records plus 10 new ones are reported as
            // inserted at positions 20 to 29.
            int preCount = prescriptions.size();
            prescriptions.addAll(datas);
            notifyItemRangeInserted(preCount, datas.size());
        }
    }


    /**
     * The given beans are added into the adapter's own list. Every batch append checks status "5"
     * beans and notifies the listener, not only the first load.
     */
    public void appendDatas(List<ChineseMedicinePrescription> prescriptions, boolean isBatch) {
        if (isBatch) {//默认勾选状态为5的处方
            for (ChineseMedicinePrescription bean : prescriptions) {
                if (TextUtils.equals("5", bean.getPrescriptionStatus())) {
                    bean.setChecked(true);
                }
            }
        }
        int preCount = this.prescriptions.size();
        this.prescriptions.addAll(prescriptions);
        notifyItemRangeInserted(preCount, prescriptions.size());

        if (isBatch) {
            lookDrugInfoListener.onItemCheckChange();
        }
    }

    @NonNull
    @Override
    public PrescriptionVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the root layout_ attributes of the XML are
        // not applied.
        return new PrescriptionVH(LayoutInflater.from(context).inflate(R.layout.item_chinese_drug_record_outer, null));
    }

    @Override
    public void onBindViewHolder(@NonNull PrescriptionVH holder, int position) {
        // Each bound holder is remembered so the open and close animations reach it.
        holders.add(holder);
        final ChineseMedicinePrescription cnDrug = prescriptions.get(position);
        final List<CNDrug> drugs = cnDrug.getDrugList();
        // A null drug list counts as zero; bindDrugs handles the null list the same way.
        int drugCount = cnDrug.getDrugList() == null ? 0 : cnDrug.getDrugList().size();

        holder.prescriptionSumTV.setText(String.format(context.getString(R.string.prescription_sum), drugCount, cnDrug.getRepetition()));
        holder.sendTimeTV.setText(DateUtils.formatDate(cnDrug.getSendTime(),DateUtils.YYYY_MM_DD));

        //患者名字、性别和年龄
        String sexStr = "";
        // Only the codes "1" and "2" give a sex label; any other value leaves it out. For example,
        // customer "张三" with sex "1" and ageStr "37岁" gives "张三，男，37岁".
        if ("1".equals(cnDrug.getSex())) {
            sexStr = "男";
        } else if ("2".equals(cnDrug.getSex())) {
            sexStr = "女";
        }

        StringBuilder sb = new StringBuilder(cnDrug.getCustomerName());

        if (!TextUtils.isEmpty(sexStr)) {
            sb.append("，" + sexStr);
        }

        if (!TextUtils.isEmpty(cnDrug.getAgeStr())) {
            sb.append("，" + cnDrug.getAgeStr());
        }
        holder.patientInfoTV.setText(sb.toString());

        holder.symptomTV.setText(cnDrug.getTcmSymptom());

        //用户诊断
        holder.diagnosisTV.setText(cnDrug.getDiagnosis());

        //状态
        String prescriptionStatus = cnDrug.getPrescriptionStatus();
        // Status "1" or "11" uses the warning colour, "2" green and every other status grey.
        if ("1".equals(prescriptionStatus) || "11".equals(prescriptionStatus)) {
            holder.statusTV.setTextColor(context.getResources().getColor(R.color.color_bad));
        } else if ("2".equals(prescriptionStatus)) {
            holder.statusTV.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.statusTV.setTextColor(context.getResources().getColor(R.color.font_gray2));
        }
        holder.statusTV.setText(cnDrug.getStatusName());

        // The old listener is removed before setChecked. Otherwise, the recycled checkbox would write
        // this row's state into the previous item. The new listener is attached afterwards, so
        // binding does not trigger onItemCheckChange.
        holder.itemCheckBox.setOnCheckedChangeListener(null);
        holder.itemCheckBox.setChecked(cnDrug.isChecked());
        holder.itemCheckBox.setOnCheckedChangeListener((buttonView, isChecked)->onCheckChanged(cnDrug,buttonView,isChecked));

        // Matches the batch pre-check: only status "5" records can be checked or unchecked by the
        // user.
        if (TextUtils.equals("5", cnDrug.getPrescriptionStatus())) {
            holder.itemCheckBox.setEnabled(true);
        } else {
            holder.itemCheckBox.setEnabled(false);
        }

        bindDrugs(holder, drugs);


        int tempState = state;
        // A state other than NORMAL or SLIDE leaves the reused row as it was.
        switch (tempState) {
            case NORMAL:
                ((SlideRelativeLayout) holder.itemView).close();
                break;
            case SLIDE:
                ((SlideRelativeLayout) holder.itemView).open();
                break;
        }

        // The position is captured at bind time, while the prescription is read from the list when
        // the tap happens; appends keep earlier positions valid.
        holder.drugInfoTV.setOnClickListener( view->onDrugInfoClick(position, view));
    }

    @SensorsDataInstrumented
    private void onCheckChanged(ChineseMedicinePrescription cnDrug, CompoundButton buttonView, boolean isChecked) {
        //记录当前的check状态
        cnDrug.setChecked(isChecked);
        if (lookDrugInfoListener != null) {
            lookDrugInfoListener.onItemCheckChange();
        }
        // Reports the tap to the Sensors Data analytics SDK after the app handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void onDrugInfoClick(int i, View view) {
        if (lookDrugInfoListener != null) {
            lookDrugInfoListener.onDrugInfoItemClick(view, prescriptions.get(i));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Looks up the row's views once so binds do not repeat findViewById.
     */
    static class PrescriptionVH extends RecyclerView.ViewHolder {
        TextView patientInfoTV, symptomTV, diagnosisTV, prescriptionSumTV, sendTimeTV, statusTV;
        CheckBox itemCheckBox;
        LinearLayout drugLeftLayout;
        LinearLayout drugRightLayout;
        TextView drugEllipsisTV;
        TextView drugInfoTV;

        public PrescriptionVH(@NonNull View itemView) {
            super(itemView);
            patientInfoTV = itemView.findViewById(R.id.patientInfoTV);
            symptomTV = itemView.findViewById(R.id.symptomTV);
            diagnosisTV = itemView.findViewById(R.id.diagnosisTV);
            prescriptionSumTV = itemView.findViewById(R.id.prescriptionSumTV);
            sendTimeTV = itemView.findViewById(R.id.timeTV);
            statusTV = itemView.findViewById(R.id.statusTV);
            itemCheckBox = itemView.findViewById(R.id.itemCB);
            drugLeftLayout = itemView.findViewById(R.id.drugLeftLL);
            drugRightLayout = itemView.findViewById(R.id.drugRightLL);
            drugEllipsisTV = itemView.findViewById(R.id.drugEllipsizeTV);
            drugInfoTV = itemView.findViewById(R.id.drugInfoTV);
        }
    }

    /**
     * 药品分左右两列交替显示，复用已有的行
     */
    private void bindDrugs(@NonNull PrescriptionVH holder, List<CNDrug> drugs) {
        // Drugs alternate between columns: even indices go left and odd ones right. For example, 9
        // drugs are cut to 4, giving two rows per column, while 5 drugs give three rows on the
        // left and two on the right.
        int drugNumber = drugs == null ? 0 : drugs.size();
        if (drugNumber > MAX_SHOWN_DRUGS) {
            drugNumber = MAX_SHOWN_DRUGS - 2;
            holder.drugEllipsisTV.setVisibility(View.VISIBLE);
        } else {
            holder.drugEllipsisTV.setVisibility(View.GONE);
        }

        // These counts are the rows left from this recycled holder's previous bind; those rows are
        // reused before any new row is inflated.
        int leftOldChildCount = holder.drugLeftLayout.getChildCount();
        int rightOldChildCount = holder.drugRightLayout.getChildCount();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rowLayout;

        boolean isReUsed = false;

        int leftIndex = 0;
        int rightIndex = 0;
        for (int i = 0; i < drugNumber; i++) {
            CNDrug mDrug = drugs.get(i);

            if (i % 2 == 0) {
                if (leftOldChildCount > leftIndex) {
                    rowLayout = (LinearLayout) holder.drugLeftLayout.getChildAt(leftIndex);
                    isReUsed = true;
                } else {
                    rowLayout = (LinearLayout) createDrugRow();
                    holder.drugLeftLayout.addView(rowLayout, layoutParams);
                    isReUsed = false;
                }
                leftIndex++;
            } else {
                if (rightOldChildCount > rightIndex) {
                    rowLayout = (LinearLayout) holder.drugRightLayout.getChildAt(rightIndex);
                    isReUsed = true;
                } else {
                    rowLayout = (LinearLayout) createDrugRow();
                    holder.drugRightLayout.addView(rowLayout, layoutParams);
                    isReUsed = false;
                }
                rightIndex++;
            }

            // A row with fewer than two children is left with its old text.
            if (rowLayout.getChildCount() >= 2) {
                TextView drugNameTv = (TextView) rowLayout.getChildAt(0);
                TextView drugNumberTv = (TextView) rowLayout.getChildAt(1);
                drugNameTv.setText(mDrug.getProductName());
                drugNumberTv.setText(mDrug.getAmount() + mDrug.getUnit());

                // This forces the reused name view to be measured again for the new text.
                if (isReUsed) {
                    drugNameTv.requestLayout();
                }
            }
        }
        // Extra rows from a longer previous record are removed, e.g. three old left rows against
        // one needed now removes two.
        if (leftOldChildCount > leftIndex) {
            holder.drugLeftLayout.removeViews(leftIndex, leftOldChildCount - leftIndex);
        }
        if (rightOldChildCount > rightIndex) {
            holder.drugRightLayout.removeViews(rightIndex, rightOldChildCount - rightIndex);
        }
    }

    private View createDrugRow() {
        return LayoutInflater.from(context).inflate(R.layout.item_chinese_drug_record_inner, null);
    }

    @Override
    public int getItemCount() {
        // The list may be null, and then the list is empty.
        return prescriptions == null ? 0 : prescriptions.size();
    }

    public List<ChineseMedicinePrescription> getDatas() {
        return prescriptions;
    }
}

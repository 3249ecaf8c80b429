/*
 * Binds prescriptions to RecyclerView rows, each showing diagnosis, id, date, a colored status, a
 * selection CheckBox and up to three drug lines inside a SlideRelativeLayout. Data enters through
 * setDatas or appendDatas, which can pre-check rows whose status is "5" and then report through
 * LookDrugInfoListener. CheckBox toggles write back into the Prescription and fire the same
 * callback. The adapter-wide state, NORMAL or SLIDE, is applied to each newly bound row without
 * animation. openItemAnimation and closeItemAnimation animate the holders recorded in
 * boundHolders, a set that is emptied whenever the whole list is replaced.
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
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.view.SlideRelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 处方Adapter
 */
public class DrugRecordAdapter extends RecyclerView.Adapter<DrugRecordAdapter.PrescriptionVH> {

    /**
     * NORMAL and SLIDE are the two values of state: onBindViewHolder closes rows in NORMAL, opens
     * them in SLIDE, and leaves them untouched for any other value.
     */
    public static final int NORMAL = 1000;//常态下
    public static final int SLIDE = 2000;//开始长按动画后
    /**
     * Example: with 5 drugs the ellipsis view shows and only 2 drug lines are drawn; with exactly
     * 3 drugs all 3 show and the ellipsis is hidden.
     */
    private static final int MAX_VISIBLE_DRUGS = 3;//药品条数多于MAX_VISIBLE_DRUGS条时，只展示前MAX_VISIBLE_DRUGS-1条，其余折叠
    protected List<Prescription> prescriptions;
    protected Context context;
    private LookDrugInfoListener listener;
    private int state = NORMAL;//条目开启item的状态：1000->常态，2000->长按开始动画
    /**
     * Holders bound so far, used to animate every shown row at once; each bind adds its holder,
     * and only setDatas empties the set.
     */
    private HashSet<PrescriptionVH> boundHolders = new HashSet<>();

    public DrugRecordAdapter(Context context, List<Prescription> prescriptions) {
        this.context = context;
        this.prescriptions = prescriptions;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    /**
     * 开启Item滑动动画
     */
    public void openItemAnimation() {
        // state is set before animating so rows bound later, during or after the animation, open
        // as well.
        state = SLIDE;
        for (PrescriptionVH holder : boundHolders) {
            //当前显示的holder逐一执行animation来开启动画
            ((SlideRelativeLayout) holder.itemView).openAnimation();
        }
    }

    /**
     * 关闭Item滑动动画
     */
    public void closeItemAnimation() {
        state = NORMAL;
        for (PrescriptionVH holder : boundHolders) {
            //当前显示的holder逐一执行animation来关闭动画
            ((SlideRelativeLayout) holder.itemView).closeAnimation();
        }
    }

    /**
     * 设置点击查看详情的点击事件发生时的回调
     */
    public void setLookDrugInfoListener(LookDrugInfoListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     */
    public void setDatas(ArrayList<Prescription> prescriptions) {
        // Null or empty input is ignored, so this overload cannot empty the list; boundHolders is
        // cleared because every row gets rebound after notifyDataSetChanged.
        if (prescriptions != null && prescriptions.size() > 0) {
            boundHolders.clear();
            this.prescriptions = prescriptions;
            notifyDataSetChanged();
        }
    }

    public void setDatas(List<Prescription> prescriptions, int state, boolean isSelect, boolean autoSelectOnIncreaseSize) {

        // Rows with status "5" are pre-checked before the list is swapped, so the first bind
        // already shows them checked.
        if (isSelect && autoSelectOnIncreaseSize) {
            for (Prescription prescription : prescriptions) {
                if (TextUtils.equals("5", prescription.getPrescriptionStatus())) {
                    prescription.setChecked(true);
                }
            }
        }


        boundHolders.clear();
        this.prescriptions = prescriptions;
        this.state = state;
        notifyDataSetChanged();

        // listener is called here without a null check, so setLookDrugInfoListener must have run
        // before calling with both flags true.
        if (isSelect && autoSelectOnIncreaseSize) {
            listener.onItemCheckChange();
        }
    }



    public void appendDatas(ArrayList<Prescription> prescriptions) {
        if (prescriptions != null && prescriptions.size() > 0) {
            // Insertion starts at the old size: with 10 rows and 5 appended, rows 10 to 14 are
            // announced as inserted and the existing rows stay bound.
            int startPosition = this.prescriptions.size();
            this.prescriptions.addAll(prescriptions);
            notifyItemRangeInserted(startPosition, prescriptions.size());
        }
    }

    /**
     * This overload has no null or empty guard: prescriptions must be non-null, and an empty list
     * just notifies a zero-length range.
     */
    public void appendDatas(List<Prescription> prescriptions, boolean autoSelectOnIncreaseSize) {
        if (autoSelectOnIncreaseSize) {
            for (Prescription prescription : prescriptions) {
                if (TextUtils.equals("5", prescription.getPrescriptionStatus())) {
                    prescription.setChecked(true);
                }
            }

        }

        int startPosition = this.prescriptions.size();
        this.prescriptions.addAll(prescriptions);
        notifyItemRangeInserted(startPosition, prescriptions.size());

        if (autoSelectOnIncreaseSize) {
            listener.onItemCheckChange();
        }
    }

    @NonNull
    @Override
    public PrescriptionVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the root's layout attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_drug_record_outer, null);
        return new PrescriptionVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PrescriptionVH holder, int i) {

        // Recorded so openItemAnimation and closeItemAnimation can reach this row later.
        boundHolders.add(holder);

        final int position = i;
        final Prescription prescription = prescriptions.get(i);
        ArrayList<Drug> drugs = prescription.getDrugList();
        holder.diagnosisTV.setText(prescription.getDiagnosis());
        holder.idTV.setText(String.format(context.getString(R.string.prescription_st), prescription.getId()));
        holder.timeTV.setText(DateUtils.formatDate(prescription.getSendTime(), DateUtils.YYYY_MM_DD));

        String status = prescription.getPrescriptionStatus();
        // Status "1" or "11" is drawn in color_bad, "2" in green, and anything else, null
        // included, in font_gray2; the text itself comes from getStatusName.
        if ("1".equals(status) || "11".equals(status)) {
            holder.statusTV.setTextColor(context.getResources().getColor(R.color.color_bad));
        } else if ("2".equals(status)) {
            holder.statusTV.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.statusTV.setTextColor(context.getResources().getColor(R.color.font_gray2));
        }
        holder.statusTV.setText(prescription.getStatusName());

        //CB被选中处理
        // The old listener is removed before this call, so a recycled CheckBox neither writes into
        // the previous prescription nor fires onItemCheckChange while binding.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(prescription.isChecked());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(prescription, buttonView, isChecked));

        // Only status "5" rows can be toggled; other rows still show their stored checked value
        // but are disabled.
        if (TextUtils.equals("5", prescription.getPrescriptionStatus())) {
            holder.checkBox.setEnabled(true);

        } else {
            holder.checkBox.setEnabled(false);
        }

        // Drug rows are recycled by index: existing children of drugContainer are rewritten,
        // missing ones inflated, extra ones removed. Example: a holder last showing 3 drugs is
        // rebound to a prescription with 1 drug, so row 0 is rewritten and 2 rows are removed
        // starting at index 1.
        int originDrugNum = holder.drugContainer.getChildCount();
        int newDrugNum = drugs == null ? 0 : drugs.size();
        if (newDrugNum > MAX_VISIBLE_DRUGS) {
            holder.ellipsizeTV.setVisibility(View.VISIBLE);
            newDrugNum = MAX_VISIBLE_DRUGS - 1;
        } else {
            holder.ellipsizeTV.setVisibility(View.GONE);
        }

        for (int k = 0; k < newDrugNum; k++) {
            Drug drug = drugs.get(k);
            if (originDrugNum > k) {
                LinearLayout drugContainer = (LinearLayout) holder.drugContainer.getChildAt(k);
                // A reused row is only rewritten if it has at least two children, read as the name
                // TextView and then the amount TextView.
                if (drugContainer.getChildCount() >= 2) {
                    TextView productNameTV = (TextView) drugContainer.getChildAt(0);
                    TextView amountTV = (TextView) drugContainer.getChildAt(1);
                    productNameTV.setText((k + 1) + "、" + drug.getProductName());
                    amountTV.setText("x" + drug.getAmount() + drug.getUnit());
                }
            } else {
                holder.drugContainer.addView(createDrugView(drug, k));
            }
        }

        if (originDrugNum > newDrugNum) {
            holder.drugContainer.removeViews(newDrugNum, originDrugNum - newDrugNum);
        }

        // open() and close() are used instead of the animation methods, so newly bound rows snap
        // straight to the current state.
        switch (this.state) {
            case NORMAL:
                ((SlideRelativeLayout) holder.itemView).close();
                break;
            case SLIDE:
                ((SlideRelativeLayout) holder.itemView).open();
                break;
            default:
                break;
        }

        //item上的点击事件查看药品详情
        holder.infoTV.setOnClickListener(view -> onDrugInfoClick(position, view));
    }


    /**
     * Writes the new value into the Prescription captured at bind time, notifies the listener if
     * one is set, then reports the click to Sensors analytics.
     */
    @SensorsDataInstrumented
    private void onCheckedChanged(Prescription prescription, CompoundButton buttonView, boolean isChecked) {
        prescription.setChecked(isChecked);
        if (listener != null) {
            listener.onItemCheckChange();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * position is the one captured at bind time and is looked up in prescriptions at click time.
     */
    @SensorsDataInstrumented
    private void onDrugInfoClick(int position, View view) {
        if (listener != null) {
            listener.onDrugInfoItemClick(view, prescriptions.get(position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 为单条药品创建Inner布局，填入序号、药品名和数量
     */
    private View createDrugView(Drug drug, int position) {
        // The text format matches the reuse path in onBindViewHolder: index 0 gives "1、" plus the
        // product name, and the amount reads "x" followed by amount and unit.
        View view = LayoutInflater.from(context).inflate(R.layout.item_drug_record_inner2, null);
        TextView productNameTV = view.findViewById(R.id.productNameTV);
        TextView amountTV = view.findViewById(R.id.amountTV);
        productNameTV.setText((position + 1) + "、" + drug.getProductName());
        amountTV.setText("x" + drug.getAmount() + drug.getUnit());
        return view;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return prescriptions == null ? 0 : prescriptions.size();
    }

    /**
     * Looks up the row's views once per holder. onBindViewHolder casts itemView to
     * SlideRelativeLayout, so the root of the item layout must be one.
     */
    static class PrescriptionVH extends RecyclerView.ViewHolder {
        TextView diagnosisTV, idTV, timeTV, statusTV, infoTV, ellipsizeTV;
        CheckBox checkBox;
        LinearLayout drugContainer;

        public PrescriptionVH(@NonNull View itemView) {
            super(itemView);
            diagnosisTV = itemView.findViewById(R.id.diagnosisTV);
            idTV = itemView.findViewById(R.id.idTV);
            timeTV = itemView.findViewById(R.id.timeTV);
            statusTV = itemView.findViewById(R.id.statusTV);
            checkBox = itemView.findViewById(R.id.itemCB);
            drugContainer = itemView.findViewById(R.id.innerLL);
            ellipsizeTV = itemView.findViewById(R.id.drugEllipsizeTV);
            infoTV = itemView.findViewById(R.id.drugInfoTV);
        }
    }

    /**
     * Returns the adapter's own list, so changes the caller makes show up on the next notify.
     */
    public List<Prescription> getDatas() {
        return prescriptions;
    }

    /**
     * Callbacks for a tap on a row's info view and for any change in which rows are checked.
     */
    public interface LookDrugInfoListener {
        void onDrugInfoItemClick(View v, Prescription prescription);

        void onItemCheckChange();
    }

}

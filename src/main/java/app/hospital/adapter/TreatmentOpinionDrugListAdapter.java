/*
 * Shows the drugs of one prescription as numbered rows, each with a summary line and an expandable
 * text holding either the usage notes or, when those are empty, the dosage. The data carries no
 * expand state, so the adapter listens to its own expandable views and records each one's state by
 * position in expandStates, passing it back on each bind. The text width given to the expandable
 * view is measured once, after a row has been laid out, and reused for later rows.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;
import cn.ralvonia.hospital.view.ExpandableTextView;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * 处置意见列表中的药物Adapter
 */
public class TreatmentOpinionDrugListAdapter
        extends BaseRecyclerAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean>
        implements ExpandableTextView.ExpandableTextListener {
    //expand:展开
    //SparseArray类似于Map<Integer,E>
    private SparseArray<Integer> expandStates = new SparseArray<>();

    //每行文本框的宽度
    private int textWidth;

    public TreatmentOpinionDrugListAdapter(Context context, List<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> data) {
        super(context, R.layout.recycle_item_treatment_option_drug, data);
    }

    @Override
    public void convert(final RecyclerHolder holder, ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean dispensingDrugBean, int position) {
        //药品名称
        holder.setText(R.id.drugNameTV, (position + 1) + "、" + buildDrugSummary(dispensingDrugBean));
        //用药说明
        if (textWidth == 0) {
            // Width is unknown until layout, so it is read in a posted runnable; rows bound before
            // that runnable runs pass a width of 0.
            holder.getView(R.id.instructionsForUseTV).post(new Runnable() {
                @Override
                public void run() {
                    textWidth = (holder.getView(R.id.instructionsForUseTV).getWidth());
                }
            });
        }

        // The position stored as the view's tag is how onExpand and onShrink know which row
        // changed.
        ExpandableTextView etv = holder.getView(R.id.instructionsForUseTV);
        // 更新ViewHolder的标签      所有的view都可以setTag
        etv.setTag(position);
        //设置监听事件
        etv.setExpandListener(this);
        //获取展开状态   因为数据本身源头并未给出展开状态，所以在该适配器中手动存储展开状态
        Integer state = expandStates.get(position);

        /**
         * 有用药说明时显示用药说明，否则显示用量
         */
        if (!TextUtils.isEmpty(dispensingDrugBean.getDesInfo())){
            // A position with no recorded state defaults to 0.
            etv.updateForRecyclerView( dispensingDrugBean.getDesInfo(), textWidth, state == null ? 0 : state);
            holder.setText(R.id.instructionsForUseTV, dispensingDrugBean.getDesInfo());
        }else {
            etv.updateForRecyclerView( dispensingDrugBean.getDosage(), textWidth, state == null ? 0 : state);
            holder.setText(R.id.instructionsForUseTV, dispensingDrugBean.getDosage());
        }
    }

    /**
     * 构造药物的摘要信息
     */
    private String buildDrugSummary(ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean dispensingDrugBean) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(dispensingDrugBean.getProductName())) {
            builder.append(dispensingDrugBean.getProductName());
            builder.append("，");
        }

        if (!TextUtils.isEmpty(dispensingDrugBean.getPacking())) {
            builder.append(dispensingDrugBean.getPacking());
            builder.append("，");
        }

        // Amount and unit are always appended, even when empty. With name A, packing P, amount 2
        // and unit U, the text before trimming is "A，P，2U，".
        builder.append(dispensingDrugBean.getAmount() + dispensingDrugBean.getUnit());
        builder.append("，");
        String summary = builder.toString();
        // The builder always ends with the comma added above, so the string is never empty and
        // dropping the last character only removes that comma, giving "A，P，2U".
        return TextUtils.isEmpty(summary) ? "" : summary.substring(0, summary.length() - 1);
    }

    @Override
    public void onExpand(ExpandableTextView etv) {
        Object obj = etv.getTag();
        // Only Integer tags are read as positions; any other tag is ignored.
        if (obj != null && obj instanceof Integer) {
            expandStates.put((Integer) obj, etv.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView etv) {
        Object obj = etv.getTag();
        if (obj != null && obj instanceof Integer) {
            // Shrinking records the state the same way as expanding, so the map holds the latest
            // state for each position.
            expandStates.put((Integer) obj, etv.getExpandState());
        }
    }





}

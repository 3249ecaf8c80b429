/*
 * Lists prescription drugs as numbered rows, each with a summary line and an instructions text
 * that can expand. Each bind tags the text view with its position and registers the adapter as its
 * listener. onExpand and onCollapse read that tag and store the view's expand state in
 * expandStates, and the next bind of that position passes the state back to updateForRecyclerView.
 * The text width is measured once, after a row is laid out, and shared by later binds.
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

public class ElectronicRecordDrugListAdapter extends BaseRecyclerAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> implements ExpandableTextView.ExpandableTextListener {

    /**
     * Expand state keyed by adapter position; a missing entry is treated as 0.
     */
    private SparseArray<Integer> expandStates = new SparseArray<>();
    /**
     * Zero until the posted measurement runs, so rows bound before then receive a width of 0.
     */
    private int textWidth;

    public ElectronicRecordDrugListAdapter(Context mContext, List<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> mList) {
        super(mContext, R.layout.recycle_item_electronic_medical_record_detail_drug_list, mList);
    }

    /**
     * Joins product name, packing, and amount with unit, each followed by a full-width comma, then
     * drops the final comma; an empty name or packing is skipped, leaving just the amount and
     * unit.
     */
    private String formatDrugInfo(ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean drugListBean) {
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(drugListBean.getProductName())) {
            info.append(drugListBean.getProductName()).append("，");
        }

        if (!TextUtils.isEmpty(drugListBean.getPacking())) {
            info.append(drugListBean.getPacking()).append("，");
        }

        String amountUnit = drugListBean.getAmount() + drugListBean.getUnit();
        info.append(amountUnit).append("，");
        String infoStr = info.toString();

        if (TextUtils.isEmpty(infoStr)) {
            return "";
        }

        return infoStr.substring(0, infoStr.length() - 1);
    }

    @Override
    public void convert(final RecyclerHolder holder, final ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean item, int position) {
        // The number shown is position plus one, so the first row starts with "1、".
        holder.setText(R.id.drugNameTV, (position + 1) + "、" + formatDrugInfo(item));

        if (textWidth == 0) {
            // Posted so getWidth is read after layout, when the view has a real width.
            holder.getView(R.id.instructionsForUseTV).post(new Runnable() {
                @Override
                public void run() {
                    textWidth = holder.getView(R.id.instructionsForUseTV).getWidth();
                }
            });
        }

        ExpandableTextView textView = (ExpandableTextView) holder.getView(R.id.instructionsForUseTV);
        textView.setTag(position);
        textView.setExpandListener(this);

        Integer expandState = expandStates.get(position);

        // The description is used when it is non-empty; otherwise the dosage goes into the same
        // view.
        if (!TextUtils.isEmpty(item.getDesInfo())) {
            textView.updateForRecyclerView(item.getDesInfo(), textWidth,
                    expandState != null ? expandState : 0);
            holder.setText(R.id.instructionsForUseTV, item.getDesInfo());
        } else {
            textView.updateForRecyclerView(item.getDosage(), textWidth,
                    expandState != null ? expandState : 0);
            holder.setText(R.id.instructionsForUseTV, item.getDosage());
        }
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof Integer) {
            expandStates.put((Integer) tag, view.getExpandState());
        }
    }

    @Override
    public void onCollapse(ExpandableTextView view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof Integer) {
            expandStates.put((Integer) tag, view.getExpandState());
        }
    }
}

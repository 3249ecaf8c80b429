/*
 * Lists a prescription's drugs, each as a numbered summary line plus usage text in an
 * ExpandableTextView that folds long text. The adapter is its own expand listener: each view is
 * tagged with its position, and expand or shrink events store the view's state in expandStates so
 * that rebinding that position restores it. The fold needs a text width, which is read from a
 * bound row after it has been laid out.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;
import cn.ralvonia.hospital.view.ExpandableTextView;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ElectronicMedicalRecordDetailsDrugAdapter extends CommonAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> implements ExpandableTextView.OnExpandListener {

    /**
     * Stays 0 until the posted read runs, and rows bound before then pass 0 as the width.
     */
    private int textWidth;
    /**
     * Expand state per adapter position; a position never toggled reads as null and is treated as
     * 0.
     */
    private SparseArray<Integer> expandStates = new SparseArray<>();

    public ElectronicMedicalRecordDetailsDrugAdapter(Context context, List<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> datas) {
        super(context, R.layout.recycle_item_electronic_medical_record_detail_drug_list, datas);
    }

    @Override
    protected void bindItem(final ViewHolder holder, ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean item, final int position) {
        holder.setText(R.id.drugNameTV, (position + 1) + "、" + getDrugInfoSpli(item));
        if (textWidth == 0) {
            // Posting defers the read until after layout, when getWidth returns the measured size
            // rather than 0.
            holder.getView(R.id.instructionsForUseTV).post(new Runnable() {//一开始没有measure，所以要post到主线程来执行
                @Override
                public void run() {
                    textWidth = holder.getView(R.id.instructionsForUseTV).getWidth();
                }
            });

        }

        ExpandableTextView e = holder.getView(R.id.instructionsForUseTV);
        e.setTag(position);
        e.setExpandListener(this);

        Integer status = expandStates.get(position);

        // The description is used when it is not empty; otherwise the dosage is shown.
        if (!TextUtils.isEmpty(item.getDesInfo())) {
            e.updateForRecyclerView(item.getDesInfo(), textWidth, status != null ? status : 0);
            holder.setText(R.id.instructionsForUseTV, item.getDesInfo());
        } else {
            e.updateForRecyclerView(item.getDosage(), textWidth, status != null ? status : 0);
            holder.setText(R.id.instructionsForUseTV, item.getDosage());
        }

    }


    /**
     * 格式化药品信息
     */
    private String getDrugInfoSpli(ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean item) {
        // Each part is followed by "，" and the last character is cut off. Example: name "A", no
        // packing, amount 2 and unit "盒" build "A，2盒，" and return "A，2盒".
        StringBuilder configStr = new StringBuilder();
        if (!TextUtils.isEmpty(item.getProductName())) {
            configStr.append(item.getProductName()).append("，");
        }
        if (!TextUtils.isEmpty(item.getPacking())) {
            configStr.append(item.getPacking()).append("，");
        }
        configStr.append(item.getAmount() + item.getUnit()).append("，");
        String info = configStr.toString();
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        return info.substring(0, info.length() - 1);
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        Object o = view.getTag();
        // Only Integer tags, which bindItem sets, are stored.
        if (o != null && o instanceof Integer) {
            expandStates.put((Integer) o, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        Object o = view.getTag();
        if (o != null && o instanceof Integer) {
            expandStates.put((Integer) o, view.getExpandState());
        }
    }
}

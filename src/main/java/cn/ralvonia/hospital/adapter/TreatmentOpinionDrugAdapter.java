/*
 * Binds one prescription's drugs: a numbered title line and an expandable text showing the usage
 * description, or the dosage when the description is empty. The expand state is kept per position
 * in expandStates and is fed by the view's expand and shrink callbacks. Those callbacks find the
 * row through the position stored as the view's tag. The saved state is passed back on each bind,
 * so recycled views show the right state.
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

public class TreatmentOpinionDrugAdapter extends CommonAdapter<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> implements ExpandableTextView.OnExpandListener {
    private SparseArray<Integer> expandStates = new SparseArray<>();//记录当前可伸张TV的状态
    /**
     * Width of the usage text view, measured once after layout; it stays 0 until then.
     */
    private int contentWidth;


    public TreatmentOpinionDrugAdapter(Context context, List<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> list) {
        super(context, R.layout.recycle_item_treatment_option_drug, list);
    }

    @Override
    protected void bindItem(ViewHolder holder, ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean bean, int position) {

        holder.setText(R.id.drugNameTV, (position + 1) + "、" + formatDrugInfo(bean));

        // The width is read in a posted runnable because a view has no width until it is laid out,
        // so rows bound before the runnable runs get 0.
        if (contentWidth == 0) {
            holder.getView(R.id.instructionsForUseTV).post(new Runnable() {
                @Override
                public void run() {
                    contentWidth = holder.getView(R.id.instructionsForUseTV).getWidth();
                }
            });
        }
        ExpandableTextView expandableTextView = (ExpandableTextView) holder.getView(R.id.instructionsForUseTV);
        // The tag carries the position that onExpand and onShrink use as the key into
        // expandStates.
        expandableTextView.setTag(position);
        expandableTextView.setExpandListener(this);

        // Null means the row was never expanded or shrunk, and 0 is passed instead.
        Integer states = expandStates.get(position);

        if (!TextUtils.isEmpty(bean.getDesInfo())) {
            expandableTextView.updateForRecyclerView(bean.getDesInfo(), contentWidth, states == null ? 0 : states);
            holder.setText(R.id.instructionsForUseTV, bean.getDesInfo());
        } else {
            expandableTextView.updateForRecyclerView(bean.getDosage(), contentWidth, states == null ? 0 : states);
            holder.setText(R.id.instructionsForUseTV, bean.getDosage());
        }

    }

    @Override
    public void onExpand(ExpandableTextView view) {
        Object object = view.getTag();
        if (object != null && object instanceof Integer) {
            int position = (int) object;
            // Stores whatever state the view reports, keyed by its bound position.
            expandStates.put(position, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        Object object = view.getTag();
        if (object != null && object instanceof Integer) {
            int position = (int) object;
            expandStates.put(position, view.getExpandState());
        }
    }

    /**
     * Joins the non-empty product name, the non-empty packing, and the amount with its unit, using
     * full-width commas, then drops the trailing comma; e.g. name X, packing P and 2盒 give X，P，2盒.
     */
    private String formatDrugInfo(ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean drugsBean) {
        StringBuilder titleSb = new StringBuilder();
        if (!TextUtils.isEmpty(drugsBean.getProductName())) {
            titleSb.append(drugsBean.getProductName()).append("，");
        }
        if (!TextUtils.isEmpty(drugsBean.getPacking())) {
            titleSb.append(drugsBean.getPacking()).append("，");
        }
        titleSb.append(drugsBean.getAmount() + drugsBean.getUnit()).append("，");
        String titleStr = titleSb.toString();
        if (TextUtils.isEmpty(titleStr)) {
            return "";
        } else {
            return titleStr.substring(0, titleStr.length() - 1);
        }
    }

}

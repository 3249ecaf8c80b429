/*
 * Renders the right column for the chosen department: its children as name rows, with the final
 * position drawn as an add row instead. Both delegates decide by position alone, so whatever
 * element sits last is shown with the add layout and its own name is not displayed.
 * replaceChildren swaps the contents in place and refreshes the whole list.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DepartmentChildren;

import lib.common.widget.recycler.adapter.MultiItemAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * 选中科室
 *
 *            |_疾病
 *            |_疾病
 *            |__添加
 */
public class DepartmentRightAdapter extends MultiItemAdapter<DepartmentChildren> {

    public DepartmentRightAdapter(Context context, List<DepartmentChildren> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<DepartmentChildren>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_department_right;
            }

            @Override
            public boolean isForViewType(DepartmentChildren item, int position) {
                // Reads the size of the list passed to the constructor, not this.datas; the last
                // position of that list goes to the add delegate.
                return position != datas.size() - 1;
            }

            @Override
            public void convert(RecyclerHolder holder, DepartmentChildren departmentChildren, int position) {
                holder.setText(R.id.rightDiseaseTV, departmentChildren.getName());
            }
        });

        addItemViewDelegate(new ItemViewDelegate<DepartmentChildren>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_department_right_add;
            }

            @Override
            public boolean isForViewType(DepartmentChildren item, int position) {
                return position == datas.size() - 1;
            }

            @Override
            public void convert(RecyclerHolder holder, DepartmentChildren item, int position) {
                // The add row ignores its item and always shows the fixed click-to-add text.
                holder.setText(com.ralvonia.x5.R.id.contentTV, context.getString(R.string.click_to_add));
            }
        });

    }

    public void replaceChildren(List<DepartmentChildren> datas) {
        // Clears and refills the existing list object instead of replacing the reference, so
        // anything holding the same list sees the new children; a null argument leaves it empty.
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }
}

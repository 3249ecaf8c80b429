/*
 * Left-hand department list with a trailing add row. The constructor appends a blank Department to
 * the caller's list and preselects the first element. Two delegates then split positions: the last
 * position gets the add layout, and every other position gets a department row styled by whether
 * it is selectedItem. getCurrentPosition and setCurrentPosition translate between selectedItem and
 * a list index.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Department;

import com.ralvonia.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class DepartmentLeftAdapter extends MultiItemTypeAdapter<Department> {

    public DepartmentLeftAdapter(Context context, List<Department> varDepartments) {
        super(context, varDepartments);
        // Because the blank entry is appended first, the list is never empty here; if no
        // departments are passed in, the blank add entry itself becomes selected.
        varDepartments.add(new Department());

        selectable = true;
        if (varDepartments.size() > 0) {
            selectedItem = varDepartments.get(0);
        }

        //设置已选中，或未选中不同的样式。
        addItemViewDelegate(new ItemViewDelegate<Department>() {
            @Override
            public boolean isForViewType(Department data, int position) {
                // Both delegates compare with the size of the list captured at construction, read
                // at bind time, so the last position gets the add layout.
                return position != varDepartments.size() - 1;
            }

            @Override
            public void convert(ViewHolder holder, Department data, int position) {
                // Selection is by object identity, so an equal but different Department is not
                // highlighted.
                if (selectedItem == datas.get(position)) {
                    holder.getView(R.id.leftDiseaseIV).setVisibility(View.VISIBLE);
                    holder.setBackgroundColor(R.id.leftDepartmentLL,
                            ContextCompat.getColor(DepartmentLeftAdapter.this.context, R.color.white));
                } else {
                    holder.getView(R.id.leftDiseaseIV).setVisibility(View.INVISIBLE);
                    holder.setBackgroundColor(R.id.leftDepartmentLL,
                            ContextCompat.getColor(DepartmentLeftAdapter.this.context, R.color.divider));
                }
                holder.setText(R.id.leftDiseaseTV, data.getName());
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_department_left;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<Department>() {
            @Override
            public boolean isForViewType(Department data, int position) {
                return position == varDepartments.size() - 1;
            }

            @Override
            public void convert(ViewHolder holder, Department data, int position) {
                // The add row ignores its item and binds only the click_to_add string.
                holder.setText(R.id.contentTV, context.getString(R.string.click_to_add));
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_department_left_add;
            }
        });
    }

    public int getCurrentPosition() {
        if (datas != null && datas.size() > 0) {
            if (selectedItem != null) {
                return datas.indexOf(selectedItem);
            } else {
                return -1;
            }
        }
        return -1;
    }

    public void setCurrentPosition(int position) {
        // Positions past the last index are ignored. The selection changes without a redraw, so
        // rows update only once the adapter is notified.
        if (position > datas.size() - 1) {
            return;
        }
        selectedItem = datas.get(position);
    }
}

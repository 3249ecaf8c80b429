/*
 * Backs the left column of a department picker: a selectable list of departments followed by one
 * extra add row. The constructor appends an empty Department to the given list. It then registers
 * two view delegates that split rows by position: the final position gets the add layout and every
 * earlier one the department layout. Selection is held as an item object in selectedItem. The
 * department delegate compares each row to it by reference to pick the highlight, while the
 * position getter and setter convert between that object and an index.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Department;

import lib.common.widget.recycler.adapter.MultiItemAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * 【选择科室】-左侧列表
 */
public class DepartmentLeftAdapter extends MultiItemAdapter<Department> {
    public DepartmentLeftAdapter(Context context, List<Department> datas) {
        super(context, datas);
        // This mutates the caller's list; the empty entry is the row drawn by the add delegate.
        datas.add(new Department());//创建添加按钮
        selectable = true;
        // After the append the list has at least one entry, so the first item is always selected;
        // with an empty input that first item is the add placeholder.
        if (datas.size() > 0) {
            selectedItem = datas.get(0);
        }
        addItemViewDelegate(new ItemViewDelegate<Department>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_department_left;
            }

            @Override
            public boolean isForViewType(Department item, int position) {
                // Measured against the constructor's list, which already holds the appended
                // placeholder, so every position except the last is a department row.
                return position != datas.size()-1;
            }

            @Override
            public void convert(RecyclerHolder holder, Department department, final int position) {

                // Reference comparison: a row is highlighted only when it holds the exact object
                // stored in selectedItem.
                if (selectedItem == DepartmentLeftAdapter.this.datas.get(position)) {
                    holder.getView(R.id.leftDiseaseIV).setVisibility(View.VISIBLE);
                    holder.setBackgroundColor(R.id.leftDepartmentLL, ContextCompat.getColor(DepartmentLeftAdapter.this.context, com.ralvonia.ui.R.color.white));
                } else {
                    // INVISIBLE keeps the icon's space, so selected and unselected rows lay out
                    // identically.
                    holder.getView(R.id.leftDiseaseIV).setVisibility(View.INVISIBLE);
                    holder.setBackgroundColor(R.id.leftDepartmentLL, ContextCompat.getColor(DepartmentLeftAdapter.this.context, R.color.divider));
                }
                holder.setText(R.id.leftDiseaseTV, department.getName());
            }
        });

        addItemViewDelegate(new ItemViewDelegate<Department>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_department_left_add;
            }

            @Override
            public boolean isForViewType(Department item, int position) {
                return position == datas.size() - 1;
            }

            @Override
            public void convert(RecyclerHolder holder, Department item, int position) {
                holder.setText(com.ralvonia.x5.R.id.contentTV, context.getString(R.string.click_to_add));
            }
        });
    }

    public int getSelectedPosition() {
        // indexOf matches with equals and yields -1 when the selected object is no longer in the
        // list.
        if (datas != null && datas.size() > 0 && selectedItem != null) {
            return datas.indexOf(selectedItem);
        } else {
            return -1;
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Out-of-range positions are ignored and keep the previous selection, while the last
        // index, the add row, is accepted. Example: with three departments plus the placeholder,
        // valid values are 0 to 3.
        if (selectedPosition >= 0 && selectedPosition <= datas.size() - 1) {
            this.selectedItem = datas.get(selectedPosition);
        }
    }
}

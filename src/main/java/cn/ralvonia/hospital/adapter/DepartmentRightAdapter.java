/*
 * Right-hand list of department children with an add row. Two delegates split positions against
 * the constructor's list: the last position uses the add layout and shows the click_to_add string,
 * and every other position shows the child's name. Unlike the left list, no placeholder is
 * appended here, so whatever element is last is drawn as the add row.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DepartmentChildren;

import com.ralvonia.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class DepartmentRightAdapter extends MultiItemTypeAdapter<DepartmentChildren> {

    public DepartmentRightAdapter(Context context, List<DepartmentChildren> varDepartments) {
        super(context, varDepartments);

        addItemViewDelegate(new ItemViewDelegate<DepartmentChildren>() {
            @Override
            public boolean isForViewType(DepartmentChildren data, int position) {
                return position != varDepartments.size() - 1;
            }

            @Override
            public void convert(ViewHolder holder, DepartmentChildren data, int position) {
                holder.setText(R.id.rightDiseaseTV, data.getName());
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_department_right;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<DepartmentChildren>() {
            @Override
            public boolean isForViewType(DepartmentChildren data, int position) {
                return position == varDepartments.size() - 1;
            }

            @Override
            public void convert(ViewHolder holder, DepartmentChildren data, int position) {
                holder.setText(R.id.contentTV, context.getString(R.string.click_to_add));
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_department_right_add;
            }
        });
    }

    public void setData(List<DepartmentChildren> data) {
        // The list is cleared and refilled in place, so a null argument leaves it empty before the
        // redraw.
        datas.clear();
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }
}

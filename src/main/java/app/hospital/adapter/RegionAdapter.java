/*
 * Shows a single-choice list of cities. The selected row shows a marker and a white background,
 * and the other rows get the divider colour. singleChoice and selectedItem are inherited from
 * BaseRecyclerAdapter. The two-argument constructor preselects the first city when there is one.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.City;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * Description 科室列表
 */

public class RegionAdapter extends BaseRecyclerAdapter<City> {

    public RegionAdapter(Context context, List<City> data) {
        super(context, R.layout.item_department_left, data);
        singleChoice = true;
        if (data != null && data.size() > 0) {
            selectedItem = data.get(0);
        }
    }

    /**
     * This constructor neither sets singleChoice nor preselects a city.
     */
    public RegionAdapter(Context context, int layoutId, List<City> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(RecyclerHolder holder, City listBean, int position) {
        // Selection is compared by reference, so a different City object with the same content is
        // not highlighted.
        if (selectedItem == datas.get(position)) {
            holder.getView(R.id.leftDiseaseIV).setVisibility(View.VISIBLE);
            holder.setBackgroundColor(R.id.leftDepartmentLL,
                    ContextCompat.getColor(context, com.ralvonia.ui.R.color.white));
        } else {
            holder.getView(R.id.leftDiseaseIV).setVisibility(View.INVISIBLE);
            holder.setBackgroundColor(R.id.leftDepartmentLL,
                    ContextCompat.getColor(context, R.color.divider));
        }
        holder.setText(R.id.leftDiseaseTV, listBean.getName());
    }

    /**
     * selectedItem is not reset here. Highlighting and getSelectedIndex therefore depend on
     * whether that object is still in the new list.
     */
    public void setCities(List<City> cities) {
        datas.clear();
        if (cities != null && cities.size() > 0) {
            datas.addAll(cities);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when the list is empty or nothing is selected. Otherwise it returns the result of
     * indexOf, which is also -1 when the selected item is not in the list.
     */
    public int getSelectedIndex() {
        if (datas != null && datas.size() > 0 && selectedItem != null) {
            return datas.indexOf(selectedItem);
        }
        return -1;
    }
}

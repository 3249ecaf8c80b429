/*
 * Shows first-level departments, each row holding a 4-column grid of its second-level departments
 * that is backed by a new SelectDepartmentInnerAdapter. Selection is not kept here: the inner
 * adapters read and change a map supplied through their context, so every grid reflects the same
 * set of selected departments.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.FirstDepModel;
import cn.ralvonia.hospital.model.SedDepListBean;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentAdapter extends CommonAdapter<FirstDepModel>{

    public SelectDepartmentAdapter(Context context, List<FirstDepModel> list) {
        super(context, R.layout.recycle_item_select_department, list);
    }

    @Override
    protected void bindItem(final ViewHolder viewHolder, FirstDepModel data, int position) {

        viewHolder.setText(R.id.firstDepartmentNameTV, data.getFirstDepName());

        RecyclerView secondDepartmentRV = (RecyclerView) viewHolder.getView(R.id.secondDepartmentRV);
        // A new layout manager and adapter are created on each bind, so a recycled row never shows
        // the previous group's children.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        secondDepartmentRV.setLayoutManager(gridLayoutManager);

        if (data.getSedDepList() != null && data.getSedDepList().size() > 0) {
            secondDepartmentRV.setVisibility(View.VISIBLE);
            SelectDepartmentInnerAdapter adapter = new SelectDepartmentInnerAdapter(mContext, data.getSedDepList());
            secondDepartmentRV.setAdapter(adapter);
        } else {
            SelectDepartmentInnerAdapter adapter = new SelectDepartmentInnerAdapter(mContext, new ArrayList<SedDepListBean>());
            secondDepartmentRV.setAdapter(adapter);
            secondDepartmentRV.setVisibility(View.GONE);
        }
    }
}

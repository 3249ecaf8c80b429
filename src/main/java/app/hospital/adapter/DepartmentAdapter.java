/*
 * Shows each first-level department as a title above a nested four-column grid of its second-level
 * departments. On every bind, the grid gets a new layout manager and a new
 * SelectDepartmentAdapter.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.FirstDepModel;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseRecyclerAdapter<FirstDepModel>
{
    public DepartmentAdapter(Context context, List<FirstDepModel> list)
    {
        super(context, R.layout.recycle_item_select_department, list);
    }

    @Override
    public void convert(RecyclerHolder holder, FirstDepModel firstDepModel, int position)
    {
        holder.setText(R.id.firstDepartmentNameTV, firstDepModel.getFirstDepName());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.secondDepartmentRV);
        // A new grid layout manager and child adapter are set on each bind, because the holder may
        // be reused from another department.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        if (firstDepModel.getSedDepList() != null && firstDepModel.getSedDepList().size() > 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            SelectDepartmentAdapter selectDepartmentAdapter = new SelectDepartmentAdapter(mContext, firstDepModel.getSedDepList());
            recyclerView.setAdapter(selectDepartmentAdapter);
        }
        else
        {
            // With a null or empty list, an empty adapter replaces any adapter a reused row still
            // holds, and then the grid is hidden.
            recyclerView.setAdapter(new SelectDepartmentAdapter(mContext, new ArrayList<>()));
            recyclerView.setVisibility(View.GONE);
        }
    }
}

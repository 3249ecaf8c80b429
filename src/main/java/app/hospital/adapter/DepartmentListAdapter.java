/*
 * Shows each department bean in the shared single-line recycler row layout, writing only its class
 * name into the name text view; no other field of the bean is displayed.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SedDepListBean;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class DepartmentListAdapter extends BaseRecyclerAdapter<SedDepListBean> {

    public DepartmentListAdapter(Context context, List<SedDepListBean> patients) {
        super(context, R.layout.recycle_item_reprint, patients);
    }

    @Override
    public void convert(RecyclerHolder holder, SedDepListBean sedDepListBean, int position) {
        holder.setText(R.id.reprintRecipientNameTV, sedDepListBean.getClsName());
    }
}

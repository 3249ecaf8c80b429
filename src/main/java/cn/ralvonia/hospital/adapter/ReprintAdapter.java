/*
 * Lists second-level departments, binding each entry's class name into a single text view of a
 * fixed row layout, with no click handling of its own.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.SedDepListBean;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ReprintAdapter extends CommonAdapter<SedDepListBean> {

    public ReprintAdapter(Context context, List<SedDepListBean> datas) {
        super(context, R.layout.recycle_item_reprint, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, SedDepListBean data, int position) {
        holder.setText(R.id.departmentTV, data.getClsName());
    }
}

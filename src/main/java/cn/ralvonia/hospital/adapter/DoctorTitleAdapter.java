/*
 * Binds each DoctorTitleInfo row of a list by writing its name into the doctorTitleTV text view of
 * the row layout given at construction.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorTitleInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class DoctorTitleAdapter extends CommonAdapter<DoctorTitleInfo> {

    public DoctorTitleAdapter(Context context, int layoutResId, List<DoctorTitleInfo> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void bindItem(ViewHolder holder, DoctorTitleInfo item, int position) {
        holder.setText(R.id.doctorTitleTV, item.getName());
    }
}

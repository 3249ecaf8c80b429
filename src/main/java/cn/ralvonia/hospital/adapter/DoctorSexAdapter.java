/*
 * Binds each DoctorSexInfo row: a description of "男" gets the male icon and label, and any other
 * value gets the female icon and the label "女". A row whose description equals selectedDescription
 * also gets the done icon.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorSexInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class DoctorSexAdapter extends CommonAdapter<DoctorSexInfo> {
    private String selectedDescription;

    public DoctorSexAdapter(Context context, int layoutResId, List<DoctorSexInfo> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void bindItem(ViewHolder holder, DoctorSexInfo item, int position) {
        // equals is called on the description, so it must not be null.
        if (item.getDescription().equals("男")) {
            ImageView sexIV = (ImageView) holder.getView(R.id.sexIV);
            sexIV.setBackgroundResource(R.mipmap.icon_male);
            holder.setText(R.id.sexTV, "男");
        } else {
            ImageView sexIV = (ImageView) holder.getView(R.id.sexIV);
            sexIV.setBackgroundResource(R.mipmap.icon_female);
            holder.setText(R.id.sexTV, "女");
        }

        // equals(null) is false, so while selectedDescription is null no row gets the done icon.
        if (item.getDescription().equals(selectedDescription)) {
            ImageView doneIV = (ImageView) holder.getView(R.id.doneIV);
            doneIV.setBackgroundResource(R.mipmap.icon_done);
        }
    }
}

/*
 * Fills each recycle_item_health_info row with the name and content of one HealthInfo through
 * CommonAdapter's convert.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.HealthInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class HealthInfoAdapter extends CommonAdapter<HealthInfo> {

    public HealthInfoAdapter(Context context, List<HealthInfo> datas) {
        super(context, R.layout.recycle_item_health_info, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HealthInfo pData, int pPosition) {
        holder.setText(R.id.nameTV, pData.getName());
        holder.setText(R.id.contentTV, pData.getContent());
    }
}

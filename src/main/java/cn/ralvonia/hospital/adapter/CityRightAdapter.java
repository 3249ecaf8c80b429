/*
 * Right-hand list showing the names of CityInfo entries. setData clears the held list and refills
 * it in place, so a null argument empties it, and then redraws.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CityInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class CityRightAdapter extends CommonAdapter<CityInfo> {

    public CityRightAdapter(Context context, List<CityInfo> datas) {
        super(context, R.layout.item_department_right, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, CityInfo data, int position) {
        holder.setText(R.id.rightDiseaseTV, data.getName());
    }

    public void setData(List<CityInfo> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }
}

/*
 * Shows a list of CityInfo items by writing each name into the right-hand text view of
 * item_department_right, and lets a caller swap the whole list in one call.
 */
package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CityInfo;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class DiseaseAdapter extends BaseRecyclerAdapter<CityInfo>
{
    public DiseaseAdapter(Context context, List<CityInfo> list)
    {
        super(context, R.layout.item_department_right, list);
    }

    @Override
    public void convert(RecyclerHolder holder, CityInfo cityInfo, int position)
    {
        holder.setText(R.id.rightDiseaseTV, cityInfo.getName());
    }

    public void replaceData(List<CityInfo> cityInfos)
    {
        // Clearing before the null check means a null argument empties the list instead of leaving
        // old rows visible.
        data.clear();
        if (cityInfos != null)
        {
            data.addAll(cityInfos);
        }
        notifyDataChanged();
    }
}

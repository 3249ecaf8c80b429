/*
 * Left-hand list of cities. The selected city gets a visible icon and a white background, and the
 * others get an invisible icon and the divider colour. The public constructor turns selection on
 * and preselects the first city; selectedItem and selectable come from CommonAdapter.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.City;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class CityLeftAdapter extends CommonAdapter<City> {

    public CityLeftAdapter(Context context, List<City> datas) {
        super(context, R.layout.item_department_left, datas);
        this.selectable = true;
        if (datas != null && datas.size() > 0) {
            selectedItem = datas.get(0);
        }
    }

    /**
     * This constructor leaves selection off and nothing preselected.
     */
    protected CityLeftAdapter(Context context, int layoutId, List<City> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, City data, int position) {
        // Selection is matched by object identity, while getCurrentPosition uses indexOf, which
        // relies on equals.
        if (selectedItem == mDatas.get(position)) {
            holder.getView(R.id.leftDiseaseIV).setVisibility(View.VISIBLE);
            holder.setBackgroundColor(R.id.leftDepartmentLL, ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.getView(R.id.leftDiseaseIV).setVisibility(View.INVISIBLE);
            holder.setBackgroundColor(R.id.leftDepartmentLL, ContextCompat.getColor(mContext, R.color.divider));
        }
        holder.setText(R.id.leftDiseaseTV, data.getName());
    }

    public int getCurrentPosition() {
        if (mDatas != null && mDatas.size() > 0) {
            if (selectedItem != null) {
                return mDatas.indexOf(selectedItem);
            } else {
                return -1;
            }
        }
        return -1;
    }

    public void setData(List<City> data) {
        // The selection is not reset here, so after new data no row may be highlighted and
        // getCurrentPosition may return -1.
        mDatas.clear();
        if (data != null && data.size() > 0) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }
}

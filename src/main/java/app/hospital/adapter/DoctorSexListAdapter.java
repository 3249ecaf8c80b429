/*
 * ListView adapter for the doctor-sex selection dialog that inflates one row per DoctorSexInfo and
 * marks the row whose description equals the selected one. setSelectedDescription stores the
 * choice and calls notifyDataSetChanged. The list then rebinds, and getView sets each row's icon
 * to done or not done.
 */
package app.hospital.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorSexInfo;

import java.util.List;

/**
 * 医生性别适配器
 */
public class DoctorSexListAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getItem read it directly.
     */
    private List<DoctorSexInfo> items;
    private String selectDescription;

    public DoctorSexListAdapter(List<DoctorSexInfo> items) {
        this.items = items;
    }

    /**
     * 设置选中的、描述
     *
     * @param selectDescription
     */
    public void setSelectedDescription(String selectDescription) {
        this.selectDescription = selectDescription;
        notifyDataSetChanged();
    }

    @Override
    public DoctorSexInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled row views and inflates new ones with the application context, not the
        // parent's.
        if (convertView == null) {
            convertView = View.inflate(JKApplication.getGlobalContext(), R.layout.dialog_doctor_sex_item, null);
        }
        DoctorSexInfo bean = getItem(position);
        ImageView mSexIV = convertView.findViewById(R.id.sexIV);
        TextView mDoctorSexTV = convertView.findViewById(R.id.sexTV);
        ImageView mSexDoneIV = convertView.findViewById(R.id.item_doctor_sex_doneIV);
        if (bean.getDescription().equals("男")) {
            mSexIV.setBackgroundResource(R.mipmap.icon_male);
            mDoctorSexTV.setText("男");
        } else {
            mSexIV.setBackgroundResource(R.mipmap.icon_female);
            mDoctorSexTV.setText("女");
        }
        // Both branches set the icon, so a recycled row never keeps a stale check mark.
        if (bean.getDescription().equals(selectDescription)) {
            mSexDoneIV.setBackgroundResource(R.mipmap.icon_done);
        } else {
            mSexDoneIV.setBackgroundResource(R.mipmap.icon_no_done);
        }
        return convertView;
    }
}

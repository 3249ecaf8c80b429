/*
 * A ListView adapter for picking a doctor's sex, with one description marked as selected. getView
 * reuses convertView when one is given and fills the icon, label and done mark from the
 * description. changeState records the selection and calls notifyDataSetChanged, so the list calls
 * getView again and the mark moves.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorSexInfo;

import java.util.List;

public class DoctorSexListAdapter extends BaseAdapter {
    private List<DoctorSexInfo> items;
    private String selectedDescription;

    public DoctorSexListAdapter(List<DoctorSexInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is passed in, using the application context and
            // no parent.
            convertView = View.inflate(JKApplication.getJKApplicationContext(), R.layout.dialog_doctor_sex_item, null);
        }

        DoctorSexInfo item = getItem(position);

        ImageView sexIV = (ImageView) convertView.findViewById(R.id.sexIV);
        TextView sexTV = (TextView) convertView.findViewById(R.id.sexTV);
        ImageView doneIV = (ImageView) convertView.findViewById(R.id.doneIV);

        if (item.getDescription().equals("男")) {
            sexIV.setBackgroundResource(R.mipmap.icon_male);
            sexTV.setText("男");
        } else {
            sexIV.setBackgroundResource(R.mipmap.icon_female);
            sexTV.setText("女");
        }

        // Both branches set doneIV because a recycled view may still show another row's mark. For
        // example, after changeState("女") the 女 row shows icon_done and the 男 row shows
        // icon_no_done.
        if (item.getDescription().equals(selectedDescription)) {
            doneIV.setBackgroundResource(R.mipmap.icon_done);
        } else {
            doneIV.setBackgroundResource(R.mipmap.icon_no_done);
        }

        return convertView;
    }

    /**
     * Passing null leaves every row unmarked.
     */
    public void changeState(String description) {
        this.selectedDescription = description;

        notifyDataSetChanged();
    }
}

/*
 * Shows the fields of a medical record form, one row each, with the field name, a required marker
 * and the current content. An empty field shows a right-aligned prompt in a lighter color, while a
 * filled field shows its text left-aligned in a darker color.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.MedicalRecordsPartialInfo;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class MedicalRecordsInfoAdapter extends CommonAdapter<MedicalRecordsPartialInfo> {
    public MedicalRecordsInfoAdapter(Context context, List<MedicalRecordsPartialInfo> datas) {
        super(context, R.layout.recycle_item_medicalrecords_info, datas);
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, MedicalRecordsPartialInfo item, int position) {
        viewHolder.setText(R.id.nameTV, item.getName());
        // The required marker is shown or hidden for each item, so recycled rows stay correct.
        viewHolder.setVisible(R.id.isRequiredTV, item.isRequired());
        viewHolder.setText(R.id.contentTV, item.getContent());
        TextView contentTV = (TextView) viewHolder.getView(R.id.contentTV);
        // Text, gravity and color are all set in both branches, so a recycled row switches cleanly
        // between prompt and content styles.
        if (TextUtils.isEmpty(item.getContent())) {
            contentTV.setText("请填写");
            contentTV.setGravity(Gravity.RIGHT);
            contentTV.setTextColor(mContext.getResources().getColor(R.color.color_cc));
        } else {
            contentTV.setText(item.getContent());
            contentTV.setGravity(Gravity.LEFT);
            contentTV.setTextColor(mContext.getResources().getColor(R.color.color_1a));
        }
    }
}

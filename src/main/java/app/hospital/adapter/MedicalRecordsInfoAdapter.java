/*
 * Binds the supplementary fields of a medical record as rows of title and content, marks the
 * required fields and shows a prompt where content is missing.
 */
package app.hospital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.MedicalRecordsPartialInfo;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

/**
 * 病例补充信息数据适配器
 */
public class MedicalRecordsInfoAdapter extends BaseRecyclerAdapter<MedicalRecordsPartialInfo> {

    public MedicalRecordsInfoAdapter(Context context, List<MedicalRecordsPartialInfo> data) {
        super(context, R.layout.recycle_item_medicalrecords_info, data);
    }

    @Override
    public void convert(RecyclerHolder holder, MedicalRecordsPartialInfo item, int position) {
        holder.setText(R.id.tvTitle, item.getName());
        // The required marker is visible only for items whose isRequired is true.
        holder.setVisible(R.id.isRequiredTV, item.isRequired());
        holder.setText(R.id.contentTV, item.getContent());
        TextView textView = (TextView) holder.getView(R.id.contentTV);
        // Null or empty content shows the prompt 请填写, right-aligned in color_cc. Filled content is
        // left-aligned in color_1a. Both branches set text, gravity and color because a holder can
        // be recycled between filled and empty items.
        if (TextUtils.isEmpty(item.getContent())) {
            textView.setText("请填写");
            textView.setGravity(Gravity.RIGHT);
            textView.setTextColor(context.getResources().getColor(R.color.color_cc));
        } else {
            textView.setText(item.getContent());
            textView.setGravity(Gravity.LEFT);
            textView.setTextColor(context.getResources().getColor(R.color.color_1a));
        }
    }
}

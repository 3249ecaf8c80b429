/*
 * Turns each CommonInputTags item into a tag view for a FlowLayout, showing its bizName.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CommonInputTags;

import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagAdapter;

import java.util.List;

/**
 *问诊、复诊编辑病历信息Adapter
 */
public class EditMedicalRecordsAdapter extends TagAdapter<CommonInputTags> {
    private Context context;
    public EditMedicalRecordsAdapter(Context context,List<CommonInputTags> listData) {
        super(listData);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, CommonInputTags o) {
        // A new view is inflated with no parent on every call, so nothing is reused between tags.
        View view = LayoutInflater.from(context).inflate(R.layout.item_medical_records_tag, null);
        TextView textView = view.findViewById(R.id.tagTV);
        textView.setText(o.getBizName());
        return view;
    }
}

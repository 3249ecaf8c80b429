package app.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.CommonInputTags;

import com.ralvonia.ui.widget.taglayout.FlowLayout;

import lib.core.widget.adapter.flow.FlowLayoutBaseAdapter;

import java.util.List;

public class MedicalTagAdapter extends FlowLayoutBaseAdapter<CommonInputTags> {

    private Context context;

    public MedicalTagAdapter(Context context, List<CommonInputTags> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, CommonInputTags input) {
        // With a null root, layout attributes on the item's root are ignored. The FlowLayout
        // parent supplies the params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_medical_records_tag, null);
        TextView tagTV = view.findViewById(R.id.tagTV);
        tagTV.setText(input.getBizName());
        return view;
    }
}

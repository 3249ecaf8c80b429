/*
 * Shows plain strings as tags in a FlowLayout, each inflated from item_diagnostic_result_tag.
 * addData appends a string and calls notifyDataChanged so the layout redraws with the new tag
 * last.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagAdapter;

import java.util.List;

public class DiagnosticResultAdapter extends TagAdapter<String> {
    private Context context;
    private List<String> data;

    public DiagnosticResultAdapter(Context context, List<String> data) {
        super(data);
        this.context = context;
        this.data = data;
    }

    /**
     * Adds to the list given at construction, which must therefore be mutable.
     */
    public void addData(String result) {
        data.add(result);
        notifyDataChanged();
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_diagnostic_result_tag, null, false);
        TextView tag = view.findViewById(R.id.tagTV);
        tag.setText(s);
        return view;
    }
}

/*
 * Shows a list of diagnostic-result strings as tags in a flow layout, each inflated from
 * item_diagnostic_result_tag with the string set on its tagTV text view.
 */
package app.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.taglayout.FlowLayout;

import lib.core.widget.adapter.flow.FlowLayoutBaseAdapter;

import java.util.List;

/**
 * @description 诊断结果标签适配器
 */
public class DiagnosticResultTagAdapter extends FlowLayoutBaseAdapter<String> {

    private Context context;
    /**
     * The same list object passed to the superclass constructor, which is what addItem appends to.
     */
    private List<String> items;

    public DiagnosticResultTagAdapter(Context context, List<String> adapters) {
        super(adapters);
        this.context = context;
        this.items = adapters;
    }

    /**
     * Appends to the end of the list, then asks the flow layout to rebuild its tags.
     */
    public void addItem(String item) {
        items.add(item);
        notifyDataChanged();
    }

    @Override
    public View createView(FlowLayout parentLayout, int position, String itemType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_diagnostic_result_tag, null, false);
        TextView textView = view.findViewById(R.id.tagTV);
        textView.setText(itemType);
        return view;
    }

}

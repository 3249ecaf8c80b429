package app.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;

import app.hospital.adapter.BaseRecyclerAdapter;
import lib.common.widget.recycler.adapter.base.RecyclerHolder;

import java.util.List;

public class KeywordAdapter extends BaseRecyclerAdapter<String> {


    public KeywordAdapter(Context context, List<String> list) {
        super(context, R.layout.item_search_keyword, list);
    }

    public KeywordAdapter(Context context, int layoutId, List<String> list) {
        super(context, layoutId, list);
    }

    /**
     * Copies into the existing list instead of keeping the caller's reference. Null data leaves
     * the items as they were but still redraws.
     */
    @Override
    public void replaceData(List<String> data) {
        if (data != null) {
            items.clear();
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(RecyclerHolder view, String s, int position) {
        view.setText(R.id.keywordsTV, s);
    }
}

/*
 * Binds plain keyword strings into the keywordsTV view, using either the default keyword row
 * layout or a layout supplied by the caller.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchKeywordAdapter extends CommonAdapter<String> {

    public SearchKeywordAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_search_keyword, datas);
    }

    public SearchKeywordAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(ViewHolder holder, String data, int position) {
        holder.setText(R.id.keywordsTV, data);
    }

    @Override
    public void setDatas(List<String> list) {
        // A null list keeps the current keywords, but the refresh still runs.
        if (list != null) {
            this.datas.clear();
            this.datas.addAll(list);
        }
        notifyDataSetChanged();
    }
}

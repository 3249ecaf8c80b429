package lib.common.widget.recycler.adapter;

import android.content.Context;
import android.view.View;

import com.ralvonia.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.List;

import lib.common.widget.recycler.adapter.base.RecyclerHolder;

/**
 * Multi-type adapter of the lib.common family, binding through {@link RecyclerHolder}. A child click
 * listener hears the same row clicks as the item click listener; a nested list reports its rows to
 * the outer list through it.
 */
public class MultiItemAdapter<T> extends MultiItemTypeAdapter<T> {

    private OnItemClickListener onChildClickListener;
    /**
     * Row selection: when selectable or singleChoice is on, a row click makes that row the
     * selected item (one at a time) before the listeners hear it.
     */
    protected boolean selectable;
    protected boolean singleChoice;
    protected T selectedItem;

    public MultiItemAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        onViewAttached((RecyclerHolder) holder, itemView);
    }

    public void onViewAttached(RecyclerHolder holder, View view) {
    }

    public void setOnChildClickListener(OnItemClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    protected void onItemClicked(View parent, View view, ViewHolder holder, int position, Object data) {
        if (selectable || singleChoice) {
            selectedItem = mDatas.get(position);
            notifyDataSetChanged();
        }
        super.onItemClicked(parent, view, holder, position, data);
        if (onChildClickListener != null) {
            onChildClickListener.onItemClick(parent, view, holder, position, data);
        }
    }
}

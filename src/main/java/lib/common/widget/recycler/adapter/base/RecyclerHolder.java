/*
 * Creates the row holders used by the lib.common adapters, either around an item view that already
 * exists or by inflating a layout, and passes the context on to the holder.
 */
package lib.common.widget.recycler.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

/**
 * Row holder of the lib.common recycler adapters (MultiItemAdapter, BaseRecyclerAdapter); the same
 * cached-lookup holder as {@link ViewHolder}.
 */
public class RecyclerHolder extends ViewHolder {

    public RecyclerHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerHolder createViewHolder(Context context, View itemView) {
        return new RecyclerHolder(context, itemView);
    }

    /**
     * The layout is inflated with attachToRoot set to false, so the parent only supplies layout
     * params and the RecyclerView adds the row itself later.
     */
    public static RecyclerHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerHolder(context, itemView);
    }
}

package com.ralvonia.ui.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;

import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Single-layout recycler adapter: every item is bound into layoutId by {@link #bindItem}
 * (or its other form, convert).
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        this.mInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                bindItem(holder, item, position);
            }
        });
    }

    /**
     * Binds one row. Subclasses override this or, in the other form some of them use, {@link #convert}.
     */
    protected void bindItem(ViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }

    protected void convert(ViewHolder holder, T item, int position) {
    }
}

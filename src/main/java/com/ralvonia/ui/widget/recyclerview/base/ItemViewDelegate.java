package com.ralvonia.ui.widget.recyclerview.base;

import lib.common.widget.recycler.adapter.base.RecyclerHolder;

/**
 * One row type of a multi-type adapter: its layout, which items it takes, and how it binds them.
 * A delegate binds either through the {@link ViewHolder} form or the {@link RecyclerHolder} form;
 * the adapters always create RecyclerHolders and call the ViewHolder form, which hands over to the
 * RecyclerHolder form unless overridden.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    default void convert(ViewHolder holder, T item, int position) {
        if (holder instanceof RecyclerHolder) {
            convert((RecyclerHolder) holder, item, position);
        }
    }

    default void convert(RecyclerHolder holder, T item, int position) {
    }
}

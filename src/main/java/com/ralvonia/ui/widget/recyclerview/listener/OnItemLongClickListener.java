package com.ralvonia.ui.widget.recyclerview.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long click on a recycler row; returns true when the long click was consumed.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(View parent, View view, RecyclerView.ViewHolder holder, int position, Object data);
}

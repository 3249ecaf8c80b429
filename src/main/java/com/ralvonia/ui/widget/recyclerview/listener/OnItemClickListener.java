package com.ralvonia.ui.widget.recyclerview.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click on a recycler row: the list view, the clicked row view, its holder, its position and its item.
 */
public interface OnItemClickListener {
    void onItemClick(View parent, View view, RecyclerView.ViewHolder holder, int position, Object data);
}

/*
 * A generic RecyclerView holder base. Subclasses pass their inflated row view up and bind rows of
 * type DATA.
 */
package com.norletia.imkit.commons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 消息列表行的 ViewHolder 基类: onBind 把一行的数据绑定到视图
 */
public abstract class ABCViewHolder<DATA> extends RecyclerView.ViewHolder {

    public ABCViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(DATA data, int position);
}

/*
 * A RecyclerView subclass that adds no behaviour; its three constructors pass straight to
 * RecyclerView, and the two- and three-argument ones are what XML inflation calls.
 */
package com.ralvonia.imkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天消息列表
 */
public class JKIMMessageListView extends RecyclerView {

    public JKIMMessageListView(@NonNull Context context) {
        super(context);
    }

    public JKIMMessageListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JKIMMessageListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * A RecyclerView for chat messages that lays rows out bottom-up. Its setAdapter gives the adapter
 * a shared layout manager, the list style and a load-more scroll listener. Each constructor builds
 * the default style first, so it exists before any adapter arrives, and getMessageListStyle
 * returns that same instance.
 */
package com.norletia.imkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norletia.imkit.model.FENLELIOMessage;

/**
 * 消息列表: 新消息在底部 (倒序布局), 滚到顶部附近时由适配器加载更早的消息
 */
public class ABCMessageListView extends RecyclerView {

    private ABCMessageListStyle mMessageListStyle;

    public ABCMessageListView(Context context) {
        super(context);
        mMessageListStyle = ABCMessageListStyle.createDefault(context);
    }

    public ABCMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMessageListStyle = ABCMessageListStyle.createDefault(context);
    }

    public ABCMessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMessageListStyle = ABCMessageListStyle.createDefault(context);
    }

    public <MESSAGE extends FENLELIOMessage> void setAdapter(ABCMsgListAdapter<MESSAGE> adapter) {
        // The true flag reverses the layout: position 0 is drawn at the bottom, so scrolling up
        // raises the last visible position that the load-more listener checks.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        adapter.setStyle(getContext(), mMessageListStyle);
        // The adapter itself is the load-more callback, and it sees the same layout manager as the
        // listener.
        addOnScrollListener(new ABCScrollMoreListener(layoutManager, adapter));
        super.setAdapter(adapter);
    }

    public ABCMessageListStyle getMessageListStyle() {
        return mMessageListStyle;
    }
}

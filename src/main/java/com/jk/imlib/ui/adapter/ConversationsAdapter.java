/*
 * Displays a list of ABCConversation rows, all with one layout, and hands binding and click
 * handling to ConversationsViewHolder. The adapter keeps the caller's list reference, so changes
 * the caller makes to that list show after it notifies the adapter. Each holder gets the shared
 * click listener and reports the row position it was clicked at.
 */
package com.jk.imlib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norletia.im.R;
import com.norletia.im.core.message.conversation.ABCConversation;

import java.util.List;

public class ConversationsAdapter extends RecyclerView.Adapter<ConversationsViewHolder> {

    private List<ABCConversation> data;
    private Context context;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public ConversationsAdapter(Context context, List<ABCConversation> data, OnItemClickListener itemClickListener) {
        this.data = data;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ConversationsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_conversations, viewGroup, false);
        // The same listener instance is handed to every holder.
        return new ConversationsViewHolder(v, itemClickListener);
    }

    @Override
    public void onBindViewHolder(ConversationsViewHolder viewHolder, int position) {
        ABCConversation conversation = data.get(position);
        viewHolder.bindData(conversation);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is requested.
        return data != null ? data.size() : 0;
    }
}

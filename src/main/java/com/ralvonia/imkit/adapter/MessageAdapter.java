/*
 * Feeds a RecyclerView with chat rows built from a list of JKIMMessage. getItemViewType compares
 * each sender id with selfMid to pick the send or receive layout. onCreateViewHolder inflates that
 * layout into a VH, and onBindViewHolder fills the text, the timestamp and the send-state
 * indicators. The list is shared with the caller by reference, so the caller changes it and then
 * notifies the adapter.
 */
package com.ralvonia.imkit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.imkit.R;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMSendState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.VH>{

    private Context context;
    /**
     * This is the same list object the caller passed in, with no copy made, so rows show its
     * current contents only after a notify call.
     */
    private ArrayList<JKIMMessage> messages;

    private static final int VIEW_TYPE_SEND = 0x1;
    private static final int VIEW_TYPE_RECEIVE = 0x2;
    /**
     * SimpleDateFormat keeps mutable state, so this one shared instance must be used only from the
     * thread that binds rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private long selfMid;

    public MessageAdapter(Context context, ArrayList<JKIMMessage> list, long selfMid){
        this.context = context;
        this.messages = list;
        this.selfMid = selfMid;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any view type other than VIEW_TYPE_SEND falls through to the receive layout.
        if (viewType == VIEW_TYPE_SEND){
            view = LayoutInflater.from(context).inflate(R.layout.item_message_send, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.item_message_receive, parent, false);
        }

        return new VH(view);

    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        JKIMMessage message = messages.get(position);

        String content = "";
        // Only JKIMTextMessage content yields text. Null content or any other content type leaves
        // content empty, which shows the red placeholder.
        if (message.getMessageContent() != null){
            JKIMMessageContent messageContent = message.getMessageContent();
            if (messageContent != null && messageContent instanceof JKIMTextMessage){
                JKIMTextMessage msg = (JKIMTextMessage) messageContent;
                content = msg.text;
            }
        }

        if (TextUtils.isEmpty(content)){
            holder.contentView.setText("[未知消息类型]");
            holder.contentView.setTextColor(Color.RED);
        }else {
            holder.contentView.setText(content);
            // The color is set on both branches because holders are recycled. A row that last
            // showed the red placeholder would otherwise keep its red text.
            holder.contentView.setTextColor(Color.parseColor("#1A1A1A"));
        }

        // Received rows show the receive time and sent rows the client time. new Date(long) reads
        // both as epoch milliseconds.
        if (VIEW_TYPE_RECEIVE == getItemViewType(position)){
            holder.timeView.setText(dateFormat.format(new Date(message.getRecvTime())));
        }else if (VIEW_TYPE_SEND == getItemViewType(position)){
            holder.timeView.setText(dateFormat.format(new Date(message.getClientTime())));
        }

        // findViewById returns null when the layout has no progressBar. In that case neither
        // indicator is touched, even if failedView exists.
        if (holder.progressView != null){
            // SENDING shows the spinner and hides the failure icon, FAILED shows only the failure
            // icon, and every other state hides both. Every branch sets visibility explicitly, so
            // recycled rows drop stale indicators.
            if (message.getState() == JKIMSendState.SENDING){
                holder.progressView.setVisibility(View.VISIBLE);
                if (holder.failedView != null){
                    holder.failedView.setVisibility(View.GONE);
                }
            }else {
                holder.progressView.setVisibility(View.GONE);
                if (holder.failedView != null){
                    if (message.getState() == JKIMSendState.FAILED){
                        holder.failedView.setVisibility(View.VISIBLE);
                    }else {
                        holder.failedView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        JKIMMessage message = messages.get(position);
        if (message.getFromMid() == selfMid){
            return VIEW_TYPE_SEND;
        }

        return VIEW_TYPE_RECEIVE;
    }

    @Override
    public int getItemCount() {

        return messages == null ? 0 : messages.size();
    }

    /**
     * Looks up child views once per inflated row. A missing id leaves its field null, and binding
     * null-checks only progressView and failedView, so both layouts need timeTV and contentTV.
     */
    class VH extends RecyclerView.ViewHolder{

        TextView timeView;
        TextView contentView;
        ImageView avatarView;
        ImageView failedView;
        ProgressBar progressView;

        public VH(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.timeTV);
            contentView = itemView.findViewById(R.id.contentTV);
            avatarView = itemView.findViewById(R.id.avatarIV);
            failedView = itemView.findViewById(R.id.failedIV);
            progressView = itemView.findViewById(R.id.progressBar);
        }
    }
}

/*
 * Shows a live chat feed of up to 1000 messages, rendering each one as HTML from a string
 * template. addMessage appends to the in-memory list and schedules RefreshTask through the handler
 * after 300 ms. The task then refreshes the whole list and tells the optional UpdateListener.
 * onCreateViewHolder inflates a row, and onBindViewHolder picks the template and heart icon by
 * message type.
 */
package cn.ralvonia.hospital.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;

import androidx.annotation.NonNull;

import app.base.common.util.ViewState;
import app.chat.model.ChatMessage;

import java.util.LinkedList;
import java.util.List;

public class LivingChatAdapter extends RecyclerView.Adapter<LivingChatAdapter.ViewHolder> {
    private Context context;

    private List<ChatMessage> messages = new LinkedList<>();

    private ViewState handler = new ViewState();
    private RefreshTask refreshTask = new RefreshTask();
    private long lastNotifyTime;

    private UpdateListener listener;

    public LivingChatAdapter(Context context) {
        this.context = context;
    }

    public void addMessage(ChatMessage message) {
        // Keep at most 1000 messages, dropping the oldest
        if (messages.size() >= 1000) {
            messages.remove(0);
        }

        messages.add(message);

        if (System.currentTimeMillis() - lastNotifyTime < 300) {
            lastNotifyTime = System.currentTimeMillis();

            handler.removeCallbacks(refreshTask);
        }
        // The list is not redrawn inside addMessage; the redraw happens when the posted
        // RefreshTask runs 300 ms later.
        handler.postDelayed(refreshTask, 300);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        // Type 1 uses the heart template and shows the heart icon, and every other type uses the
        // plain template and hides it. Visibility is set in both branches because holders are
        // recycled. Nickname and text are passed as the template's format arguments, in that
        // order.
        if (message.getType() == 1) {
            holder.tvMsg.setText(Html.fromHtml(String.format(context.getString(R.string.live_message_heart),
                    escapeHtml(message.getNickname()), escapeHtml(message.getText()))));
            holder.hearIV.setVisibility(View.VISIBLE);
        } else {
            holder.tvMsg.setText(Html.fromHtml(String.format(context.getString(R.string.live_message),
                    escapeHtml(message.getNickname()), escapeHtml(message.getText()))));
            holder.hearIV.setVisibility(View.GONE);
        }
    }

    // User-supplied values are escaped before being placed into the HTML template
    private static String escapeHtml(Object value) {
        // String.valueOf turns a null value into the text "null", which is then shown as is.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_message, parent, false));
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.messageTV)
        public TextView tvMsg;
        @BindView(R.id.heartIV)
        public ImageView hearIV;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class RefreshTask implements Runnable {
        private RefreshTask() {
        }

        @Override
        public void run() {
            notifyDataSetChanged();
            if (listener != null) {
                listener.onUpdate();
            }
        }
    }

    public interface UpdateListener {
        void onUpdate();
    }
}

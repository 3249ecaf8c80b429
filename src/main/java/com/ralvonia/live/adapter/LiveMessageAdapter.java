/*
 * Shows live chat messages in a RecyclerView, keeping at most 500 of them in a linked list.
 * addMessage appends each message at once but delays the insert notification. A single
 * RefreshTask, posted 300 ms later, reports the whole pending range with notifyItemRangeInserted,
 * resets its counters and then tells the optional AddMessageListener. Each row formats the
 * HTML-escaped nickname and message into a string resource, and shows the heart icon only for type
 * 1 messages.
 */
package com.ralvonia.live.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.api.utils.WeakHandler;

import com.ralvonia.live.R;
import cn.ralvonia.hospital.live.chat.LiveMessage;

import java.util.LinkedList;
import java.util.List;

public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.ViewHolder> {

    /**
     * Time of the previous addMessage call, compared with the current time to decide whether to
     * extend the pending batch or start a new one.
     */
    private long lastAddTime;
    private Context context;
    private WeakHandler handler = new WeakHandler();
    /**
     * One task is reused for every batch. Its two fields hold the pending range, which is cleared
     * after each run.
     */
    private RefreshTask refreshTask = new RefreshTask(0, 0);
    private List<LiveMessage> messages;

    public LiveMessageAdapter(Context context) {
        this.messages = new LinkedList<>();
        this.context = context;
    }

    public void addMessage(LiveMessage newMessage) {
        // Caps the list at 500 entries by dropping the oldest, announced at once; a pending batch
        // then starts one place earlier.
        if (messages.size() == 500) {
            messages.remove(0);
            notifyItemRemoved(0);
            if (refreshTask.insertStart > 0) {
                refreshTask.insertStart--;
            }
        }
        // When the list is empty, the batch always starts at position 0.
        if (messages.size() == 0) {
            refreshTask.insertStart = 0;
        } else {
            // insertStart records where the current pending batch began. It is set only by the
            // first message after a flush, when no insert is counted yet.
            if (refreshTask.insertCount == 0) {
                refreshTask.insertStart = messages.size();
            }
        }
        messages.add(newMessage);
        // Messages arriving within 300 ms are batched into one insert notification
        if (System.currentTimeMillis() - lastAddTime < 300) {
            lastAddTime = System.currentTimeMillis();
            // Removing the queued task and posting it again pushes the flush back. Messages at 0,
            // 200 and 400 ms therefore produce one insert of 3 at about 700 ms.
            handler.removeCallbacks(refreshTask);
            refreshTask.insertCount++;
        } else {
            lastAddTime = System.currentTimeMillis();
            // After a gap of 300 ms or more, the previous flush was already due, so counting
            // starts again at 1.
            refreshTask.insertCount = 1;
        }
        handler.postDelayed(refreshTask, 300);
    }

    public List<LiveMessage> getMessages() {
        return messages;
    }

    @Override
    public long getItemId(int position) {
        // Returns the default id for a position outside the list. Otherwise the id is the
        // message's hashCode widened to long.
        if (messages == null || messages.size() == 0 || messages.size() - 1 < position) {
            return super.getItemId(position);
        }
        return messages.get(position).hashCode();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.bj_live_item_live_message, null);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LiveMessage liveMessage = messages.get(position);
        // Type 1 uses the heart string and shows the icon. Every other type uses the plain string
        // and hides the icon, which also resets a recycled holder.
        if (liveMessage.getType() == 1) {
            holder.messageText.setText(Html.fromHtml(String.format(context.getString(R.string.bj_live_message_heart), htmlText(liveMessage.getNickName()), htmlText(liveMessage.getMessage()))));
            holder.heartIcon.setVisibility(View.VISIBLE);
        } else {
            holder.messageText.setText(Html.fromHtml(String.format(context.getString(R.string.bj_live_message), htmlText(liveMessage.getNickName()), htmlText(liveMessage.getMessage()))));
            holder.heartIcon.setVisibility(View.GONE);
        }
    }

    private static String htmlText(String text) {
        // Escapes characters such as <, > and & so that user text shows literally instead of being
        // read as markup by Html.fromHtml. A null value stays null.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView messageText;
        ImageView heartIcon;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            messageText = (TextView) itemLayoutView.findViewById(R.id.messageTV);
            heartIcon = (ImageView) itemLayoutView.findViewById(R.id.heartIV);
        }
    }

    private class RefreshTask implements Runnable {
        int insertStart;
        int insertCount;

        public RefreshTask(int insertStart, int insertCount) {
            this.insertStart = insertStart;
            this.insertCount = insertCount;
        }

        @Override
        public void run() {
            // Reports the whole batch at once: insertStart 10 with insertCount 3 covers positions
            // 10 to 12. The counters are then zeroed, so the next addMessage records a new start.
            notifyItemRangeInserted(this.insertStart, this.insertCount);
            insertStart = 0;
            insertCount = 0;
            // The listener, if one is set, hears about the batch only after the items have been
            // reported.
            if (addMessageListener != null) {
                addMessageListener.OnAddSuccess();
            }
        }
    }

    private AddMessageListener addMessageListener;

    public void setAddMessageListener(AddMessageListener addMessageListener) {
        this.addMessageListener = addMessageListener;
    }

    public interface AddMessageListener {
        void OnAddSuccess();
    }
}

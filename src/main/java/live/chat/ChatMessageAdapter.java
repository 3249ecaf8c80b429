/*
 * Holds up to 500 live chat messages for a RecyclerView and batches insert notifications:
 * addMessage appends each message at once, while one BatchUpdateTask, posted through ViewState,
 * announces the whole pending range THROTTLE_DELAY ms after the last message of a burst and then
 * calls the MessageListener. Rows render nickname and text through an HTML string resource, with a
 * heart icon for type 1.
 */
package live.chat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.live.R;
import cn.ralvonia.hospital.live.chat.LiveMessage;

import app.base.common.util.ViewState;

import java.util.LinkedList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {

    /**
     * In milliseconds; a message arriving sooner than this after the previous one joins the
     * pending batch and pushes the notification back.
     */
    public static final long THROTTLE_DELAY = 300;

    private List<LiveMessage> messages;
    private Context context;
    private MessageListener listener;

    private ViewState throttle = new ViewState();
    /**
     * One reusable task whose firstIndex and pendingCount describe the range not yet announced to
     * RecyclerView.
     */
    private BatchUpdateTask batchState = new BatchUpdateTask(0, 0);
    /**
     * 0 before the first message, so the first message always opens a new batch.
     */
    private long lastAddTime;

    public ChatMessageAdapter(Context context) {
        this.context = context;
        messages = new LinkedList<>();
    }

    public void addMessage(LiveMessage message) {
        // The list is capped at 500: the oldest message is dropped, and announced, before the new
        // one is added. A pending range then starts one place earlier.
        if (messages.size() == 500) {
            messages.remove(0);
            notifyItemRemoved(0);
            if (batchState.firstIndex > 0) {
                batchState.firstIndex--;
            }
        }
        // A pendingCount of 0 means "no batch pending", because run() resets it to 0. A pending
        // batch keeps its start index so later messages in the same burst extend the same range.
        if (messages.size() == 0) {
            batchState.firstIndex = 0;
        } else if (batchState.pendingCount == 0) {
            batchState.firstIndex = messages.size();
        }
        messages.add(message);
        // Messages arriving within THROTTLE_DELAY are announced together in one insert notification
        if (System.currentTimeMillis() - lastAddTime < THROTTLE_DELAY) {
            lastAddTime = System.currentTimeMillis();
            throttle.removeCallbacks(batchState);
            batchState.pendingCount += 1;
        } else {
            lastAddTime = System.currentTimeMillis();
            batchState.pendingCount = 1;
        }
        // Example: with 10 messages and nothing pending, three messages 100 ms apart set
        // firstIndex to 10 and pendingCount to 1, 2 and 3; each call reposts the task, so a single
        // notifyItemRangeInserted(10, 3) runs 300 ms after the third.
        throttle.postDelayed(batchState, THROTTLE_DELAY);
    }

    public List<LiveMessage> getMessages() {
        return messages;
    }

    /** Position of the newest message, 0 while the list is empty. */
    public int getLastPosition() {
        return Math.max(getItemCount() - 1, 0);
    }

    /**
     * User text is HTML-escaped before Html.fromHtml, so typed markup shows literally; both
     * branches set the heart's visibility, which also resets a recycled row.
     */
    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        LiveMessage message = messages.get(position);
        if (message.getType() == 1) {
            holder.messageText.setText(Html.fromHtml(String.format(context.getString(R.string.bj_live_message_heart),
                    htmlEncode(message.getNickName()), htmlEncode(message.getMessage()))));
            holder.heartIcon.setVisibility(View.VISIBLE);
        } else {
            holder.messageText.setText(Html.fromHtml(String.format(context.getString(R.string.bj_live_message),
                    htmlEncode(message.getNickName()), htmlEncode(message.getMessage()))));
            holder.heartIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Escapes characters such as < and & through TextUtils.htmlEncode; null is returned unchanged.
     */
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_live_item_live_message, null));
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public class BatchUpdateTask implements Runnable {

        public int firstIndex;
        public int pendingCount;

        public BatchUpdateTask(int firstIndex, int pendingCount) {
            this.firstIndex = firstIndex;
            this.pendingCount = pendingCount;
        }

        @Override
        public void run() {
            notifyItemRangeInserted(firstIndex, pendingCount);
            // Zeroing both marks no batch as pending, so the next addMessage starts a new range at
            // the end of the list.
            firstIndex = pendingCount = 0;
            // The listener hears once per batch, after RecyclerView has been told about the new
            // rows.
            if (ChatMessageAdapter.this.listener != null) {
                ChatMessageAdapter.this.listener.onChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // An empty list or a position past the end falls back to the default id; otherwise the id
        // is the message's hashCode.
        if (messages == null || messages.size() == 0) {
            return super.getItemId(position);
        }
        if (messages.size() - 1 < position) {
            return super.getItemId(position);
        }
        return messages.get(position).hashCode();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public ImageView heartIcon;

        public MessageViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageTV);
            heartIcon = itemView.findViewById(R.id.heartIV);
        }
    }

    public interface MessageListener {
        void onChanged();
    }
}

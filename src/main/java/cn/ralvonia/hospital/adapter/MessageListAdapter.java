/*
 * Lists stored messages with their effective time, title and content, and hands a tapped message
 * to an optional MessageClickListener. bindItem fills a row from one message. The holder's click
 * handler reads the message at its current adapter position from items.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.Message;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.adapter.BaseViewHolderAdapter;

import cn.ralvonia.api.utils.DateUtils;

public class MessageListAdapter extends BaseViewHolderAdapter<MessageListAdapter.ViewHolder, Message> {
    /**
     * The pattern is public and not final, so any assignment to it changes the time text for every
     * row bound afterward.
     */
    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private MessageClickListener listener;

    @Override
    public void bindItem(ViewHolder holder, Message message, int position) {
        // An effective time of 0 is shown as blank text instead of being formatted.
        if (message.getEffectiveTime() == 0) {
            holder.effectiveTimeTV.setText(null);
        } else {
            holder.effectiveTimeTV.setText(DateUtils.format(message.getEffectiveTime(), DATE_FORMAT));
        }
        holder.messageTitleTV.setText(message.getTitle());
        holder.contentTV.setText(message.getContent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycle_message_list;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }


    public void setListener(MessageClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.effectiveTimeTV)
        public TextView effectiveTimeTV;
        @BindView(R.id.messageTitleTV)
        public TextView messageTitleTV;
        @BindView(com.ralvonia.x5.R.id.contentTV)
        public TextView contentTV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(view1 -> onItemClick(view1));
        }

        @SensorsDataInstrumented
        private void onItemClick(View view1) {
            // Without a listener, or when the holder is no longer tied to a row, nothing is
            // forwarded, but the click is still tracked.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onMessageClick(items.get(getAdapterPosition()));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        }
    }

    /**
     * Receives the Message from items at the tapped row's adapter position.
     */
    public interface MessageClickListener {
        void onMessageClick(Message message);
    }
}

/*
 * Renders recall notices as one styled line. bindView picks the wording from the conversation
 * type, whether the current user sent the recalled message, and whether the sender has a display
 * name; newView supplies the TextView that applyStyle and bindView use, so it must be called
 * first.
 */
package com.norletia.imkit.plug.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.plug.ABCRecallMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.imkit.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;

@ABCProvider(messageContent = ABCRecallMessage.class)
public class ABCReCallProvider extends IMessageProvider<ABCRecallMessage> {


    @Override
    public void bindView(int position, ABCRecallMessage initData, FENLELIOMessage abcIMessage) {
        // Only PRIVATE and GROUP conversations set text; any other type leaves whatever the reused
        // view already showed.
        if (abcIMessage.getMessage().getConversationType() == ConversationType.PRIVATE) {
            // Own messages use the first-person wording, decided by comparing the sender with the
            // current uid from the client singleton.
            if (abcIMessage.getMessage().getSender().equals(ABCIMClient.getInstance().getCurUid())) {
                tvRecallMsg.setText(tvRecallMsg.getContext().getString(R.string.abc_recall_msg_me));
            } else {
                // With no user info on the message, the generic wording is shown.
                if (abcIMessage.getFromUser() != null) {
                    if(!TextUtils.isEmpty(abcIMessage.getFromUser().getDisplayName())){
                        // The display name fills the format argument of the named wording; an
                        // empty or null name falls to the generic one.
                        tvRecallMsg.setText(tvRecallMsg.getContext().getString(R.string.abc_recall_msg_other_name, abcIMessage.getFromUser().getDisplayName()));
                    }else {
                        tvRecallMsg.setText(tvRecallMsg.getContext().getString(R.string.abc_recall_msg_other));
                    }
                } else {
                    tvRecallMsg.setText(tvRecallMsg.getContext().getString(R.string.abc_recall_msg_other));
                }
            }
        } else if (abcIMessage.getMessage().getConversationType() == ConversationType.GROUP) {
            // Same rules as the private branch, applied to group conversations.
            if (abcIMessage.getMessage().getSender().equals(ABCIMClient.getInstance().getCurUid())) {
                tvRecallMsg.setText(tvRecallMsg.getContext().getString(R.string.abc_recall_msg_me));
            } else {
                if (abcIMessage.getFromUser() != null) {
                    if(!TextUtils.isEmpty(abcIMessage.getFromUser().getDisplayName())){
                        tvRecallMsg.setText(tvRecallMsg.getContext().getString(R.string.abc_recall_msg_other_name, abcIMessage.getFromUser().getDisplayName()));
                    }else {
                        tvRecallMsg.setText(tvRecallMsg.getContext().getString(R.string.abc_recall_msg_other));
                    }
                } else {
                    tvRecallMsg.setText(tvRecallMsg.getContext().getString(R.string.abc_recall_msg_other));
                }
            }
        }
        // When the inherited scale check holds, the text view is handed to multipleTextView before
        // the widget tag is set.
        if(isNeedScale()){
            multipleTextView(tvRecallMsg);
            setWidgetMultipleTag();
        }
    }
    /**
     * Assigned in newView; points to the view from the latest inflation.
     */
    private TextView tvRecallMsg;

    @Override
    public View newView(ViewGroup parent, boolean isSender) {
        // Inflates with the parent's context rather than the inherited context field.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.abc_item_recall_message, parent, false);
        tvRecallMsg = v.findViewById(R.id.abc_tv_msgitem_recall);
        return v;
    }

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // Reuses the event text color, size and padding, so recall and event rows look alike.
        tvRecallMsg.setTextColor(style.getEventTextColor());
        tvRecallMsg.setTextSize(style.getEventTextSize());
        tvRecallMsg.setPadding(style.getEventPadding(), style.getEventPadding(),
                style.getEventPadding(), style.getEventPadding());
    }


}

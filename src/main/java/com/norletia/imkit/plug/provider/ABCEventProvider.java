/*
 * Renders ABCEventMessage content as a single styled line of text. newView inflates the event
 * layout and keeps its TextView, which applyStyle and bindView then use, so newView has to run
 * first.
 */
package com.norletia.imkit.plug.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletia.imkit.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.ABCEventMessage;

@ABCProvider(messageContent = ABCEventMessage.class)
public class ABCEventProvider extends IMessageProvider<ABCEventMessage> {

    /**
     * Holds the text view from the most recent newView call only.
     */
    private TextView mEvent;

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        mEvent.setTextColor(style.getEventTextColor());
        mEvent.setTextSize(style.getEventTextSize());
        mEvent.setPadding(style.getEventPadding(), style.getEventPadding(),
                style.getEventPadding(), style.getEventPadding());
    }

    @Override
    public void bindView(int position, ABCEventMessage initData, FENLELIOMessage abcIMessage) {
        // Shows the event's string as is; a null content string leaves the view empty.
        mEvent.setText(initData.getContent());
    }

    @Override
    public View newView(ViewGroup parent, boolean isSender) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.abc_item_event_message, parent, false);
        mEvent = (TextView) v.findViewById(R.id.abc_tv_msgitem_event);
        return v;
    }

}

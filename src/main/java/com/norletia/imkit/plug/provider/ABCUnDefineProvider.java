/*
 * Renders any ABCMessageContent as one fixed notice string, reusing the event layout and event
 * styling; unlike the other providers it carries no ABCProvider annotation binding it to a content
 * class. newView must run first because it sets the TextView the other methods use.
 */
package com.norletia.imkit.plug.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.imkit.R;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;

public class ABCUnDefineProvider extends IMessageProvider<ABCMessageContent> {

    private TextView mEvent;

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        mEvent.setTextColor(style.getEventTextColor());
        mEvent.setTextSize(style.getEventTextSize());
        mEvent.setPadding(style.getEventPadding(), style.getEventPadding(),
                style.getEventPadding(), style.getEventPadding());
    }

    @Override
    public void bindView(int position, ABCMessageContent initData, FENLELIOMessage abcIMessage) {
        // The content is ignored; every message bound here shows the same string.
        mEvent.setText(context.getString(R.string.abc_un_define_msg));
    }

    @Override
    public View newView(ViewGroup parent, boolean isSender) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.abc_item_event_message, parent, false);
        mEvent = (TextView) v.findViewById(R.id.abc_tv_msgitem_event);
        return v;
    }

}

/*
 * Renders a standalone timestamp row. newView inflates a one-line layout and keeps its text view,
 * and bindView writes the message timestamp, formatted by ChatTimeUtils, into that view, scaling
 * the text when isNeedScale is on. applyStyle is empty, so list style settings leave this row
 * unchanged.
 */
package com.jk.imlib.extmsg.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.IMessageProvider;
import com.jk.imlib.extmsg.model.ShowTimeMessage;
import com.jk.imlib.utils.ChatTimeUtils;

@ABCProvider(messageContent = ShowTimeMessage.class)
public class ShowTimeMsgProvider extends IMessageProvider<ShowTimeMessage> {
    private TextView timeView;

    @Override
    public void applyStyle(ABCMessageListStyle style) {
    }

    @Override
    public void bindView(int position, ShowTimeMessage content, final FENLELIOMessage message) {
        // The timestamp is read from the underlying message; the ShowTimeMessage content argument
        // is not used here.
        timeView.setText(ChatTimeUtils.getTimeFormat(message.getMessage().getTimestamp()));
        if (isNeedScale()) {
            multipleTextView(timeView);
            setWidgetMultipleTag();
        }
    }

    @Override
    public View newView(ViewGroup container, boolean send) {
        View root;
        root = LayoutInflater.from(context).inflate(R.layout.item_msg_showtime, container, false);
        timeView = (TextView) root.findViewById(R.id.tv_msgitem_time);
        return root;
    }

}

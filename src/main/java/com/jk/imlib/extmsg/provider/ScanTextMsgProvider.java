/*
 * Renders scan-text message rows in a chat list. newView inflates a send or receive text layout
 * and caches its message view and avatar in fields. applyStyle sizes those views from the list
 * style, and bindView fills them for each message. newView must run before the other two, because
 * both dereference the cached views. The time label, send state, avatar loading and click wiring
 * are delegated to BaseMsgProvider helpers, which get their status views through initStatusViews.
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
import com.jk.imlib.extmsg.model.ScanTextMessage;

import de.hdodenhof.circleimageview.CircleImageView;

@ABCProvider(messageContent = ScanTextMessage.class)
public class ScanTextMsgProvider extends BaseMsgProvider<ScanTextMessage> {

    private TextView messageView;

    private CircleImageView avatar;

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // The cap is the window width times the style's bubble fraction, truncated to int; for
        // example 1080 × 0.75 gives 810 pixels.
        messageView.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()));
        messageView.setLineSpacing(style.getLineSpacingExtra(),style.getLineSpacingMultiplier());
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        params.width = style.getAvatarWidth();
        params.height = style.getAvatarHeight();
        avatar.setLayoutParams(params);
    }

    @Override
    public void bindView(int position, ScanTextMessage content, final FENLELIOMessage message) {
        bindTimeLabel(message);
        // The text comes from the content's own content field, not from the wrapping message.
        messageView.setText(content.content);
        loadAvatar(avatar, getAvatarUrl(message));
        bindSendState(message);
        setClickListeners(avatar, messageView, message);
        if (isNeedScale()) {
            multipleTextView(timeView);
            multipleTextView(messageView);
            setWidgetMultipleTag();
        }
    }

    @Override
    public View newView(ViewGroup container, boolean send) {
        View root;

        if (send) {
            root = LayoutInflater.from(context).inflate(R.layout.item_msg_text_send, container, false);
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.item_msg_text_receiver, container, false);
        }
        messageView = root.findViewById(R.id.abc_tv_msgitem_message);
        avatar = root.findViewById(R.id.abc_iv_msgitem_avatar);
        // Hands the time label, progress view and resend button to the base class, so that
        // bindTimeLabel and bindSendState have views to update.
        initStatusViews(send, (TextView) root.findViewById(R.id.imShowTimeTV), root.findViewById(R.id.abc_pb_msgitem_sending), root.findViewById(R.id.abc_ib_msgitem_resend));
        return root;
    }
}

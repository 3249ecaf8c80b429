/*
 * Renders plain text messages in send or receive bubbles. newView inflates the layout that matches
 * the direction, records the direction in the inherited send field, and caches the message view
 * and avatar. applyStyle sizes both views from the list style, and bindView fills in the text,
 * avatar, time label and send state through BaseMsgProvider helpers. The getters expose the cached
 * views of the most recently inflated row.
 */
package com.jk.imlib.extmsg.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;

import de.hdodenhof.circleimageview.CircleImageView;

@ABCProvider(messageContent = ABCTextMessage.class)
public class TextMsgProvider extends BaseMsgProvider<ABCTextMessage> {

    private TextView messageView;

    private CircleImageView avatar;


    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // The width cap is the window width times the bubble fraction, truncated; for example 720
        // × 0.7 gives 504 pixels.
        messageView.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()));
        messageView.setLineSpacing(style.getLineSpacingExtra(),style.getLineSpacingMultiplier());
        // The avatar size is written into the existing layout params and set again, so the view
        // picks up the new width and height.
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        params.width = style.getAvatarWidth();
        params.height = style.getAvatarHeight();
        avatar.setLayoutParams(params);
    }

    /**
     * Returns null until newView has run.
     */
    public TextView getMsgTextView() {
        return this.messageView;
    }

    public ImageView getAvatar() {
        return this.avatar;
    }

    @Override
    public void bindView(int position, ABCTextMessage content, final FENLELIOMessage message) {
        bindTimeLabel(message);
        // The text is taken from the message wrapper rather than from the ABCTextMessage content
        // argument.
        messageView.setText(message.getText());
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
        this.send = send;
        messageView = root.findViewById(R.id.abc_tv_msgitem_message);
        avatar = root.findViewById(R.id.abc_iv_msgitem_avatar);
        initStatusViews(send, (TextView) root.findViewById(R.id.imShowTimeTV), root.findViewById(R.id.abc_pb_msgitem_sending), root.findViewById(R.id.abc_ib_msgitem_resend));
        return root;
    }

}

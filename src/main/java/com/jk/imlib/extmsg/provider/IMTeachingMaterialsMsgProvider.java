/*
 * Renders a teaching-materials chat message as a card with a title. newView inflates the sender or
 * receiver layout, stores its avatar, content area, title, image and content views, and passes the
 * time label and status views to initStatusViews. bindView then uses the base-class helpers for
 * the common views, the avatar and the click handling, and sets the title from the message.
 * newView must run before bindView and applyStyle, because both read the stored fields.
 */
package com.jk.imlib.extmsg.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.jk.imlib.extmsg.model.IMTeachingMaterialsMessage;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 发送图文消息Provider
 **/
@ABCProvider(messageContent = IMTeachingMaterialsMessage.class)
public class IMTeachingMaterialsMsgProvider extends BaseMsgProvider<IMTeachingMaterialsMessage> {


    private CircleImageView avatar;
    private TextView titleView;//消息title
    private ImageView imageView;
    private TextView contentView;
    private View contentLayout;//消息内容布局

    @Override
    public void bindView(int position, IMTeachingMaterialsMessage message, FENLELIOMessage uiMessage) {

        // bindClickListeners receives the avatar, the content layout and this uiMessage.
        bindCommonViews(uiMessage);
        //发送者头像
        loadAvatar(avatar, getSenderInfo(uiMessage));
        //消息内容布局
        bindClickListeners(avatar, contentLayout, uiMessage);

        titleView.setText(message.title);

        //缩放
        if (isNeedScale()) {
            multipleTextView(timeView);
            multipleTextView(titleView);
            multipleTextView(contentView);
            setWidgetMultipleTag();
        }
    }

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // Sizing the avatar from the list style is left to the base class.
        applyAvatarStyle(style,avatar);
    }

    @Override
    public View newView(ViewGroup parent, boolean isSender) {
        View view;
        if (isSender) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_teaching_materials_send, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_teaching_materials_receiver, parent, false);
        }
        // This avatar id differs from the one the other providers here use. Both teaching-material
        // layouts must contain every id looked up below; a missing title id leaves titleView null,
        // and setText in bindView then throws.
        avatar = (CircleImageView) view.findViewById(R.id.teachingMaterialsAvatarIV);


        //消息内容布局
        contentLayout = view.findViewById(R.id.rebuyCirculationItemLL);
        titleView = view.findViewById(R.id.imMsgTitle);
        imageView = view.findViewById(R.id.msgitem_msg_img);
        contentView = view.findViewById(R.id.contentTV);
        //时间与发送状态
        initStatusViews(isSender,(TextView) view.findViewById(R.id.imShowTimeTV),(ProgressBar) view.findViewById(R.id.imSendingPB),(ImageButton) view.findViewById(R.id.imSendingIB));

        return view;
    }
}

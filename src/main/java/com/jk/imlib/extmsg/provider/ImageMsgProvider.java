/*
 * Renders an image chat message with an avatar, a picture and, on the sender side, the send
 * status. newView inflates the sender or receiver layout and stores its views, looking up the
 * progress bar and resend button only in the sender layout. bindView sets the time label, resolves
 * and loads the avatar, loads the picture or a placeholder, and wires the avatar and picture
 * listeners. It also updates the status views for sender rows and scales the time label when
 * needed. The listeners pass the bound uiMessage to any host listener that is set. Every stored
 * field comes from the latest newView call, so newView must come before bindView and applyStyle.
 */
package com.jk.imlib.extmsg.provider;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norletia.im.R;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.IMessageProvider;
import com.jk.imlib.utils.ChatTimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

@ABCProvider(messageContent = ABCImageMessage.class)
public class ImageMsgProvider extends IMessageProvider<ABCImageMessage> {



    private TextView timeView;
    private ImageView imageView;
    private ProgressBar sendingProgress;
    private ImageButton resendButton;
    private CircleImageView avatar;

    private boolean isSender;

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // Copies the avatar width and height from the style into the avatar's layout params.
        // setLayoutParams then triggers a new layout.
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        params.width = style.getAvatarWidth();
        params.height = style.getAvatarHeight();
        avatar.setLayoutParams(params);
    }


    @Override
    public void bindView(int position, ABCImageMessage message, final FENLELIOMessage uiMessage) {

        ChatTimeUtils.isShowTimeLable(timeView, uiMessage);

        // The sender's user info starts from the message. When userDataLoader is set, it is asked
        // for the data by the user's uid, or by the raw sender id of the message when fromUser is
        // null, and it is given the current info as well.
        ABCUserInfo userInfo = uiMessage.getFromUser();
        if (userDataLoader != null) {
            userInfo = userDataLoader.getUserInfoData(userInfo != null ? userInfo.getUid() : uiMessage.getMessage().getSender(), userInfo);
        }

        // Without an imageLoader the avatar is not loaded.
        if (imageLoader != null) {
            imageLoader.loadAvatarImage(avatar, userInfo);
        }

        // While scroll is set, the picture shows the not-found drawable. Otherwise the media file
        // is loaded with the image scale of the message.
        if (scroll) {
            imageView.setImageResource(R.drawable.abc_picture_not_found);
        } else {
            imageLoader.loadImage(imageView, uiMessage.getMediaFilePath(), uiMessage.getImageScale());
        }

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(uiMessage);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Taps and long presses on the picture itself go to the message listeners. The long press
        // returns true, so no click follows it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.onMessageClick(uiMessage);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(uiMessage);
                }
                return true;
            }
        });

        // Only a sender layout supplies the progress bar and resend button. For a receiver row
        // these fields may be null, so this block must stay behind the isSender check.
        if (isSender) {
            switch (uiMessage.getMessageStatus()) {
                case SEND_GOING:
                    // The upload progress is only logged; the spinner is simply shown.
                    Log.i("ABCImageProvider", "sending image, progress: " + uiMessage.getProgress());
                    sendingProgress.setVisibility(View.VISIBLE);
                    resendButton.setVisibility(View.GONE);
                    break;
                // On failure the resend button is shown and the spinner hidden. A tap on the
                // button passes this uiMessage to msgStatusViewClickListener, if one is set, and
                // then records the click for analytics.
                case SEND_FAILED:
                    resendButton.setVisibility(View.VISIBLE);
                    sendingProgress.setVisibility(View.GONE);
                    resendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (msgStatusViewClickListener != null) {
                                msgStatusViewClickListener.onStatusViewClick(uiMessage);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    Log.i("ABCImageProvider", "send image failed");
                    break;
                case SEND_SUCCEED:
                    sendingProgress.setVisibility(View.GONE);
                    resendButton.setVisibility(View.GONE);
                    Log.i("ABCImageProvider", "send image succeed");
                    break;
                // Other statuses leave both views unchanged.
                default:
                    break;
            }
        }

        // Only the time label is scaled here; the picture keeps its loaded size.
        if (isNeedScale()) {
            multipleTextView(timeView);
            setWidgetMultipleTag();
        }


    }

    @Override
    public View newView(ViewGroup parent, boolean isSender) {
        View view;
        if (isSender) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_photo_sned, parent, false);
            // The status views exist only in the sender layout, so they are looked up here and not
            // for receivers.
            sendingProgress = view.findViewById(R.id.abc_pb_msgitem_sending);
            resendButton = view.findViewById(R.id.abc_ib_msgitem_resend);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_photo_receive, parent, false);
        }
        // Kept for bindView, which uses it to decide whether to touch the status views.
        this.isSender = isSender;

        timeView = view.findViewById(R.id.imShowTimeTV);
        imageView = view.findViewById(R.id.abc_iv_msgitem_photo);
        avatar = view.findViewById(R.id.abc_iv_msgitem_avatar);

        return view;
    }
}

/*
 * Binds message-row views for a chat list. loadAvatarImage hands the avatar to an image loader, or
 * hides it when there is no loader. setClickEvent attaches avatar-click, bubble-click and
 * bubble-long-click handlers, and each one forwards the message to the matching adapter listener.
 * Every dispatcher skips a null listener, and the two click paths also record the click for
 * analytics.
 */
package com.jk.imlib.utils;

import android.view.View;
import android.widget.ImageView;

import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.messages.ABCMsgListAdapter;
import com.norletia.imkit.model.FENLELIOMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

@Deprecated
public class ImMessageItemUtils {

    /**
     * With no image loader, the avatar view is set to GONE.
     */
    public static void loadAvatarImage(CircleImageView avatar, ABCImageLoader imageLoader, ABCUserInfo abcUserInfo) {
        if (imageLoader != null) {
            imageLoader.loadAvatarImage(avatar, abcUserInfo);
        } else {
            avatar.setVisibility(View.GONE);
        }
    }

    public static void setClickEvent(ImageView avatar, View bubbleView, FENLELIOMessage abcMessage, final ABCMsgListAdapter.OnMsgLongClickListener<FENLELIOMessage> msgLongClickListener, final ABCMsgListAdapter.OnMsgClickListener<FENLELIOMessage> msgClickListener, final ABCMsgListAdapter.OnAvatarClickListener<FENLELIOMessage> avatarClickListener) {
        // Each lambda captures abcMessage, so a recycled row must call this again to point its
        // handlers at the new message.
        avatar.setOnClickListener(v -> dispatchAvatarClick(avatarClickListener, abcMessage,v));

        bubbleView.setOnClickListener(v -> dispatchMessageClick(msgClickListener, abcMessage,v));

        bubbleView.setOnLongClickListener(v -> dispatchMessageLongClick(msgLongClickListener, abcMessage,v));
    }
    @SensorsDataInstrumented
    private static void dispatchAvatarClick(ABCMsgListAdapter.OnAvatarClickListener<FENLELIOMessage> listener, FENLELIOMessage abcMessage,View v) {
        if (listener != null) {
            listener.onAvatarClick(abcMessage);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void dispatchMessageClick(ABCMsgListAdapter.OnMsgClickListener<FENLELIOMessage> listener, FENLELIOMessage abcMessage,View v) {
        if (listener != null) {
            listener.onMessageClick(abcMessage);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static boolean dispatchMessageLongClick(ABCMsgListAdapter.OnMsgLongClickListener<FENLELIOMessage> listener, FENLELIOMessage abcMessage,View v) {
        if (listener != null) {
            listener.onMessageLongClick(abcMessage);
        }
        // Returning true consumes the long press, even when no listener is set, so the bubble's
        // click handler does not also fire after it.
        return true;
    }
}

/*
 * Base for message row providers. A subclass passes the row's time label, progress bar and resend
 * button to initStatusViews, then calls bindCommonViews or the single bind helpers while binding.
 * These views are kept in fields across calls, so initStatusViews must run for the current row
 * first, or the bind methods act on the previous row's views. Sender info comes from the message
 * and may be completed by the inherited userDataLoader. Avatars are sized from the list style and
 * loaded through the inherited imageLoader. Clicks go to the inherited listener fields when those
 * are set, and each tap is also reported to the Sensors Data tracker.
 */
package com.jk.imlib.extmsg.provider;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jk.imlib.utils.ChatTimeUtils;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.mo.ABCIUser;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.IMessageProvider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 业务消息 provider 的公共部分: 时间条、发送状态 (进度/重发)、发送者头像与点击事件
 */
public abstract class BaseMsgProvider<CONTENT extends ABCMessageContent> extends IMessageProvider<CONTENT> {

    /**
     * Whether the bound row is outgoing. bindSendState does nothing when it is false.
     */
    protected boolean send;
    protected TextView timeView;
    protected ProgressBar sendingProgress;
    protected ImageButton resendButton;

    /**
     * Keeps the row's time label, progress bar and resend button for the bind helpers below.
     */
    protected void initStatusViews(boolean send, TextView timeView, ProgressBar sendingProgress, ImageButton resendButton) {
        this.send = send;
        this.timeView = timeView;
        this.sendingProgress = sendingProgress;
        this.resendButton = resendButton;
    }

    protected void bindTimeLabel(FENLELIOMessage message) {
        if (timeView != null) {
            ChatTimeUtils.isShowTimeLable(timeView, message);
        }
    }

    /**
     * Only sent rows show progress or the resend button.
     */
    protected void bindSendState(final FENLELIOMessage message) {
        // A missing view also skips the update, so rows without status views can still call this
        // safely.
        if (!send || sendingProgress == null || resendButton == null) {
            return;
        }
        switch (message.getMessageStatus()) {
            case SEND_GOING:
                sendingProgress.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                break;
            case SEND_FAILED:
                sendingProgress.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind and captures this message, so a reused
                // button acts on the message it currently shows.
                resendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The resend itself is left to the status click listener. Without one, the
                        // tap is only tracked.
                        if (msgStatusViewClickListener != null) {
                            msgStatusViewClickListener.onStatusViewClick(message);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                break;
            // Every other status hides both views.
            default:
                sendingProgress.setVisibility(View.GONE);
                resendButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the message's current send state again, e.g. after it changed.
     */
    protected void refreshStatus(FENLELIOMessage message) {
        bindSendState(message);
    }

    protected void bindCommonViews(FENLELIOMessage message) {
        bindTimeLabel(message);
        bindSendState(message);
    }

    /**
     * The sender as the user data loader completes it; without a loader, the info the message
     * carries.
     */
    protected ABCUserInfo getSenderInfo(FENLELIOMessage message) {
        // The loader gets the carried user's uid, or the raw sender id when the message carries no
        // user, together with the carried user. If the loader returns null, the carried user is
        // used instead.
        ABCUserInfo userInfo = message.getFromUser();
        if (userDataLoader != null) {
            ABCUserInfo loaded = userDataLoader.getUserInfoData(
                    userInfo != null ? userInfo.getUid() : message.getMessage().getSender(), userInfo);
            if (loaded != null) {
                return loaded;
            }
        }
        return userInfo;
    }

    protected String getAvatarUrl(FENLELIOMessage message) {
        ABCUserInfo userInfo = getSenderInfo(message);
        return userInfo == null ? null : userInfo.getAvatarUrl();
    }

    protected void applyAvatarStyle(ABCMessageListStyle style, CircleImageView avatar) {
        if (avatar == null) {
            return;
        }
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        // The avatar must already have layout params. Width and height are copied straight from
        // the style.
        params.width = style.getAvatarWidth();
        params.height = style.getAvatarHeight();
        avatar.setLayoutParams(params);
    }

    protected void loadAvatar(CircleImageView avatar, ABCIUser user) {
        if (avatar != null && imageLoader != null) {
            imageLoader.loadAvatarImage(avatar, user);
        }
    }

    protected void loadAvatar(CircleImageView avatar, String avatarUrl) {
        // A null or empty URL skips loading and leaves the view's current image. Otherwise the URL
        // is wrapped in a user with no uid or name for the loader.
        if (avatar != null && imageLoader != null && !TextUtils.isEmpty(avatarUrl)) {
            imageLoader.loadAvatarImage(avatar, new ABCUserInfo(null, null, avatarUrl));
        }
    }

    protected void bindClickListeners(View avatar, View content, final FENLELIOMessage message) {
        if (avatar != null) {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (avatarClickListener != null) {
                        avatarClickListener.onAvatarClick(message);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (content != null) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msgClickListener != null) {
                        msgClickListener.onMessageClick(message);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (msgLongClickListener != null) {
                        msgLongClickListener.onMessageLongClick(message);
                    }
                    // Returns true even without a listener, so a long press is consumed and does
                    // not also fire the click.
                    return true;
                }
            });
        }
    }

    /**
     * Delegates unchanged to bindClickListeners.
     */
    protected void setClickListeners(View avatar, View content, FENLELIOMessage message) {
        bindClickListeners(avatar, content, message);
    }
}

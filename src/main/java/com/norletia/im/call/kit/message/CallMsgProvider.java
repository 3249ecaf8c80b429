/*
 * Renders a call-end message as a chat bubble with an avatar, and for sent messages a sending
 * spinner and a resend button. newView inflates the send or receive layout and caches its child
 * views and the side in fields. bindView and applyStyle then work on those cached views, so
 * newView must run first on the same instance. bindView sets the text from the end reason and
 * duration, loads the avatar, shows send status and forwards clicks to listeners held by the base
 * provider.
 */
package com.norletia.im.call.kit.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.plug.provider.IMessageProvider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import im.norletia.com.callkit.R;

import org.norletia.common.util.util.ALog;

@ABCProvider(messageContent = CallEndMessage.class)
public class CallMsgProvider extends IMessageProvider<CallEndMessage> {

    /**
     * Every newView call overwrites these view fields, so they always refer to the most recently
     * inflated item.
     */
    private TextView mMsgTv;
    private LinearLayout llContent;
    private CircleImageView mAvatarIv;
    private ImageButton mResendIb;
    private ProgressBar mSendingPb;
    /**
     * Picks which wording is used and whether send status is shown; it reflects the last newView
     * call.
     */
    private boolean mIsSender;


    public TextView getMsgTextView() {
        return mMsgTv;
    }

    public ImageView getAvatar() {
        return mAvatarIv;
    }

    @Override
    public void bindView(int p, CallEndMessage content, final FENLELIOMessage message) {

        // 设置消息内容
        renderTextForDisType(mMsgTv, content);
        // 设置实体头像

        ABCUserInfo user = message.getFromUser();
        // A user-data loader, when present, may replace the sender info. It is looked up by the
        // from-user's uid, or by the raw sender id when the message has no from-user.
        if (userDataLoader != null) {
            user = userDataLoader.getUserInfoData(user != null ? user.getUid() : message.getMessage().getSender(), user);
        }

        if (imageLoader != null) {
            imageLoader.loadAvatarImage(mAvatarIv, user);
        } else {
            // With no image loader the avatar view is hidden.
            mAvatarIv.setVisibility(View.GONE);
        }

        // 设置发送状态
        if (mIsSender) {
            // Only the send layout has status views, so received messages skip this whole block.
            switch (message.getMessageStatus()) {
                case SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    ALog.i("CallMsgProvider", "sending message");
                    break;
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    ALog.i("CallMsgProvider", "send message failed");
                    mResendIb.setVisibility(View.VISIBLE);
                    // A fresh listener is attached on each failed bind, so a click reports the
                    // message that is currently bound.
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (msgStatusViewClickListener != null) {
                                msgStatusViewClickListener.onStatusViewClick(message);
                            }
                            // The click is recorded with the analytics SDK after the app's own
                            // listener has run.
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    break;
                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    ALog.i("CallMsgProvider", "send message succeed");
                    break;
                default:
                    break;
            }
        }

        mMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.onMessageClick(message);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mMsgTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(message);
                }
                // Returning true consumes the long press even when no listener is set, so no
                // ordinary click follows it.
                return true;
            }
        });

        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(message);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Unknown types, and reasons with no case here such as NO_RESPONSE or NETWORK_ERROR, return
     * without setting any text. The view then keeps whatever text it already had.
     */
    private void renderTextForDisType(TextView mMsgTv, CallEndMessage content) {
        ABCCallConnect.CallDisconnectedReason disconnectedReason = content.getCallTypeEnum();
        // unknown call types map to no reason
        if (disconnectedReason == null) {
            return;
        }
        switch (disconnectedReason) {
            case CANCEL:
                mMsgTv.setText(mIsSender ? "视频：已取消" : "视频：对方已取消");
                break;
            case REMOTE_CANCEL:
                // REMOTE_CANCEL uses reject wording, with the sender and receiver texts reversed
                // compared with REJECT.
                mMsgTv.setText(mIsSender ? "视频：对方已拒绝" : "视频：已拒绝");
                break;
            case HANGUP:
            case REMOTE_HANGUP:
                // For example, a duration of 65 shows 通话时长：00:01:05, while 0 shows the plain
                // call-ended text.
                long time = content.duration;
                String timeStr = secondToTime(time);
                mMsgTv.setText(time > 0 ? String.format("通话时长：%s", timeStr) : "通话已结束");
                break;
            case REJECT:
            case REMOTE_REJECT:
                mMsgTv.setText(mIsSender ? "视频：已拒绝" : "视频：对方已拒绝");
                break;
            case BUSY_LINE:
            case REMOTE_BUSY_LINE:
                // For busy, the sender sees that the other side is busy and the receiver sees a
                // cancel.
                mMsgTv.setText(mIsSender ? "视频：对方占线中" : "视频：对方已取消");
                break;
            case REMOTE_NO_RESPONSE:
                mMsgTv.setText(mIsSender ? "视频：对方未接听" : "视频：对方已取消");
                break;

        }
    }

    @Override
    public View newView(ViewGroup p, boolean isSender) {
        View mView;
        if (isSender) {
            // The `context` used for inflation comes from the base provider.
            mView = LayoutInflater.from(context).inflate(R.layout.abc_item_send_call_end, p, false);
        } else {
            mView = LayoutInflater.from(context).inflate(R.layout.abc_item_receive_call_end, p, false);
        }
        mIsSender = isSender;
        mMsgTv = (TextView) mView.findViewById(R.id.abc_tv_msgitem_message);
        mAvatarIv = (CircleImageView) mView.findViewById(R.id.abc_iv_msgitem_avatar);
        mResendIb = (ImageButton) mView.findViewById(R.id.abc_ib_msgitem_resend);
        mSendingPb = (ProgressBar) mView.findViewById(R.id.abc_pb_msgitem_sending);
        llContent = (LinearLayout) mView.findViewById(R.id.ll_content);
        return mView;
    }

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // Maximum width is the window width times the bubble factor, truncated to int. For
        // example, 1080 × 0.75 gives 810.
        mMsgTv.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()));
        mMsgTv.setLineSpacing(style.getLineSpacingExtra(), style.getLineSpacingMultiplier());
        if (mIsSender) {
            // Drawables are replaced only when the style supplies them; otherwise the layout's
            // defaults stay.
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
        }

        // The existing layout params are reused, so only width and height change and other
        // settings keep their values.
        ViewGroup.LayoutParams layoutParams = mAvatarIv.getLayoutParams();
        layoutParams.width = style.getAvatarWidth();
        layoutParams.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(layoutParams);
    }

    /**
     * 秒转换成时分秒
     */
    public static String secondToTime(long second) {
        // Whole days are dropped first, so durations of a day or more wrap: 90000 s becomes 3600 s
        // and shows 01:00:00. For example, 3725 s gives 1 hour, 2 minutes and 5 seconds, which
        // shows as 01:02:05.
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数
        // Parts up to 9 are zero-padded to two digits. Larger parts are printed as they are, which
        // still gives two digits because hours stay under 24 and minutes and seconds under 60.
        return (hours <= 9 ? getFormatStr(hours) : String.valueOf(hours)) + ":" +
                (minutes <= 9 ? getFormatStr(minutes) : String.valueOf(minutes)) + ":" +
                (second <= 9 ? getFormatStr(second) : String.valueOf(second));
    }

    private static String getFormatStr(long time) {
        return String.format("%02d", time);
    }
}

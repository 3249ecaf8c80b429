/*
 * Renders image messages as chat rows with avatar, photo and, for outgoing rows, a sending spinner
 * and resend button. newView inflates the send or receive layout, caches its views in fields and
 * records which side it built; applyStyle and bindView both branch on that flag, so they must
 * follow newView. bindView loads avatar and photo through the inherited loaders, wires click
 * callbacks to the bound message and, for sent rows, toggles spinner and resend button from the
 * message status.
 */
package com.norletia.imkit.plug.provider;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

@ABCProvider(messageContent = ABCImageMessage.class)
public class ABCImageProvider extends IMessageProvider<ABCImageMessage> {
    /**
     * All view fields point into the view from the latest newView; mSendingPb and mResendIb are
     * set only for the sender layout.
     */
    private ImageView mPhotoIv;
    private CircleImageView mAvatarIv;
    private ProgressBar mSendingPb;
    private ImageButton mResendIb;

    private boolean mIsSender;

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // Sending-progress drawables exist only in the send layout, so they are styled only when
        // it was inflated; null style drawables keep the layout's defaults.
        if (mIsSender) {
            mPhotoIv.setBackground(style.getSendPhotoMsgBg());
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
        } else {
            mPhotoIv.setBackground(style.getReceivePhotoMsgBg());
        }

        // Avatar size is applied for both sides by editing the existing layout params in place.
        ViewGroup.LayoutParams params = mAvatarIv.getLayoutParams();
        params.width = style.getAvatarWidth();
        params.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(params);
    }

    @Override
    public void bindView(int position, ABCImageMessage initData, final FENLELIOMessage message) {
        /**
         * set avatar
         */
        boolean isHasAvatar = false;
        // Decided from the message's own user info before the loader below may replace it, so a
        // user without an avatar URL gets none loaded even if the loader returns one.
        if (message.getFromUser() != null && message.getFromUser().getAvatarUrl() != null
                && !message.getFromUser().getAvatarUrl().isEmpty()) {
            isHasAvatar = true;
        }
        ABCUserInfo abcUserInfo = message.getFromUser();
        if (userDataLoader != null) {
            // The loader is keyed by the user's uid, or by the raw sender id when the message
            // carries no user info.
            abcUserInfo = userDataLoader.getUserInfoData(abcUserInfo != null ? abcUserInfo.getUid()
                    : message.getMessage().getSender(), abcUserInfo != null ? abcUserInfo : null);
        }

        if (isHasAvatar) {
            if (imageLoader != null) {
                imageLoader.loadAvatarImage(mAvatarIv, abcUserInfo);
            }
        }

        /**
         * set photo
         */
        if (scroll) {
            // While the inherited scroll flag is set, a placeholder drawable is shown instead of
            // loading the photo.
            mPhotoIv.setImageResource(R.drawable.abc_picture_not_found);
        } else if (imageLoader != null) {
            // The path is the local file when present, else the URL, with the width-to-height
            // scale from the wrapped message.
            imageLoader.loadImage(mPhotoIv, message.getMediaFilePath(), message.getImageScale());
        }

        /**
         * set listener
         */
        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each bind installs new listeners capturing this call's message, so a reused row
                // reports the message last bound to it.
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(message);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.onMessageClick(message);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mPhotoIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(message);
                }
                // The long press is consumed even when no listener is set.
                return true;
            }
        });

        if (mIsSender) {
            // Only sent rows show status; the resend button gets its click callback only in the
            // failed case.
            switch (message.getMessageStatus()) {
                case SEND_GOING:
                    Log.i("ABCImageProvider", "sending image, progress: " + message.getProgress());
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    break;
                case SEND_FAILED:
                    mResendIb.setVisibility(View.VISIBLE);
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (msgStatusViewClickListener != null) {
                                msgStatusViewClickListener.onStatusViewClick(message);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    Log.i("ABCImageProvider", "send image failed");
                    break;
                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    Log.i("ABCImageProvider", "send image succeed");
                    break;
            }
        }

        if (isNeedScale()) {
            multipleImageView(mPhotoIv);
            setWidgetMultipleTag();
        }
    }

    @Override
    public View newView(ViewGroup parent, boolean isSender) {
        View v;
        if (isSender) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.abc_item_send_photo, parent, false);

            mSendingPb = v.findViewById(R.id.abc_pb_msgitem_sending);
            mResendIb = v.findViewById(R.id.abc_ib_msgitem_resend);
        } else {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.abc_item_receive_photo, parent, false);
        }

        // Recorded after inflation so applyStyle and bindView know whether the sender-only views
        // exist.
        mIsSender = isSender;
        mPhotoIv = v.findViewById(R.id.abc_iv_msgitem_photo);
        mAvatarIv = v.findViewById(R.id.abc_iv_msgitem_avatar);

        return v;
    }

}

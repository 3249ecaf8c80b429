/*
 * Inflates and fills one chat row for a video message, for either the sending or the receiving
 * side. newView picks the layout and caches its child views in fields, applyStyle then sizes and
 * shows them from the list style, and bindView fills them from one message. bindView caches a
 * thumbnail keyed by the media file path, loads the cover, formats the duration and reflects the
 * send status. Clicks on the cover and avatar are handed to listener fields; the instance holds
 * one row's views at a time.
 */
package com.norletia.imkit.plug.provider;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.model.FENLELIOMessage;
import com.norletia.imkit.util.ABCBitmapCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.norletia.common.util.util.ALog;

@ABCProvider(messageContent = ABCVideoMessage.class)
public class ABCVideoProvider extends IMessageProvider<ABCVideoMessage> {
    private CircleImageView mImageAvatar; // 头像
    private TextView mDisplayNameTv;
    private ProgressBar mSendingPb;  // 发送状态
    private ImageView mImagePlay; // 中心播放按钮
    private TextView mTvDuration; // 视频时长
    private ImageView mImageCover;
    private ImageButton mResendIb;
    /**
     * Set in newView. applyStyle and bindView branch on it, and mSendingPb and mResendIb are only
     * looked up for the sending layout, so every use of them sits inside a true branch.
     */
    private boolean mIsSender;

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // Progress drawables are replaced only when the style supplies them; a null drawable keeps
        // the one from the layout.
        if (mIsSender) {
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
            // Only the value 1 shows the name; any other value hides it. bindView writes the name
            // only while it is visible, so this must run before bindView.
            if (style.getShowSenderDisplayName() == 1) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }
        } else {
            if (style.getShowReceiverDisplayName() == 1) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }
        }


        // The avatar is resized in place to the style's width and height, then the params are set
        // again so the view lays itself out anew.
        ViewGroup.LayoutParams avatarParam = mImageAvatar.getLayoutParams();
        avatarParam.width = style.getAvatarWidth();
        avatarParam.height = style.getAvatarHeight();
        mImageAvatar.setLayoutParams(avatarParam);
    }

    @Override
    public void bindView(int position, ABCVideoMessage msg, final FENLELIOMessage message) {
        // A user data loader, when present, may replace the message's user. It is looked up by the
        // user's uid, or by the underlying message's sender when the message carries no user.
        ABCUserInfo fromUser = message.getFromUser();

        if(null != userDataLoader){
            fromUser = userDataLoader.getUserInfoData(
                    fromUser != null?fromUser.getUid():message.getMessage().getSender(),
                    fromUser);
        }
        // There is an avatar only for a non-null user whose avatar URL is neither null nor empty.
        boolean hasAvatar = (fromUser != null ? !(fromUser.getAvatarUrl() == null || fromUser.getAvatarUrl().isEmpty()) : false);


        // The bitmap cache is keyed by the media file path. On a miss, a MINI_KIND video thumbnail
        // is made from that path and stored under the same key.
        Bitmap bitmap = ABCBitmapCache.getInstance().getBitmapFromMemCache(message.getMediaFilePath());
        if (bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(message.getMediaFilePath(), MediaStore.Video.Thumbnails.MINI_KIND);
            ABCBitmapCache.getInstance().setBitmapCache(message.getMediaFilePath(), bitmap);
        }

        // Aspect ratio passed to the cover loader. It stays 1.0 when either dimension is zero; a
        // 640 by 320 video gives 2.
        float f = 1.0f;
        if (msg.width != 0 && msg.height != 0)
            f = msg.width / msg.height;

        // A sender whose local thumbnail file exists loads the cover from that file. Otherwise,
        // and always for a receiver, it loads from the thumbnail URL. Nothing loads without an
        // image loader.
        if (mIsSender) {
            if (!TextUtils.isEmpty(msg.getThumbPath()) && imageLoader != null) {
                if (new File(msg.getThumbPath()).exists()) {
                    imageLoader.loadImage(mImageCover, msg.getThumbPath(), f);
                } else {
                    imageLoader.loadImage(mImageCover, msg.getThumbUrl(), f);
                }
            }else if (imageLoader != null) {
                imageLoader.loadImage(mImageCover, msg.getThumbUrl(), f);
            }
        } else if (imageLoader != null) {
            imageLoader.loadImage(mImageCover, msg.getThumbUrl(), f);
        }


        // A tap on the cover passes the whole row message to the message click listener and then
        // reports the click to the analytics helper.
        mImageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                msgClickListener.onMessageClick(message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Returning true consumes the long press, so releasing it delivers no normal click.
        mImageCover.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                msgLongClickListener.onMessageLongClick(message);
                return true;
            }
        });

        // The duration is split into minutes and remaining seconds: 125 gives 2 and 5, shown as
        // 02:05.
        long minute = message.getDuration() / 60;
        long second = message.getDuration() % 60;
        mTvDuration.setText(String.format("%02d:%02d", minute, second));
        if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
            if (fromUser != null)
                mDisplayNameTv.setText(fromUser.getDisplayName());
        }

        ALog.d("zc",message.getMessageStatus());
        // 初始化发送状态
        if (mIsSender) {
            // Only these three statuses change the views. Any other status leaves the progress bar
            // and resend button as they were.
            switch (message.getMessageStatus()) {
                case SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    break;
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    // The resend button hands the message to the status view listener, if one is
                    // set, so the caller can retry the send.
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (msgStatusViewClickListener != null)
                                msgStatusViewClickListener.onStatusViewClick(message);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    break;
            }
        }


        // The avatar image loads only when both a loader and an avatar URL exist. The click
        // listener is attached either way.
        if (imageLoader != null && hasAvatar) {
            imageLoader.loadAvatarImage(mImageAvatar, fromUser);
        }
        mImageAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(message);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Must run before applyStyle and bindView, because it sets the view fields and mIsSender that
     * both of them use.
     */
    @Override
    public View newView(ViewGroup viewGroup, boolean isSender) {
        View inflate;
        mIsSender = isSender;
        if (isSender) {
            inflate = LayoutInflater.from(context).
                    inflate(R.layout.abc_item_send_video, viewGroup, false);
            mSendingPb = (ProgressBar) inflate.findViewById(R.id.abc_pb_msgitem_sending);
            mResendIb = (ImageButton) inflate.findViewById(R.id.abc_ib_msgitem_resend);
            mDisplayNameTv = (TextView) inflate.findViewById(R.id.abc_tv_msgitem_sender_display_name);
        } else {
            inflate = LayoutInflater.from(context).
                    inflate(R.layout.abc_item_receive_video, viewGroup, false);
            mDisplayNameTv = (TextView) inflate.findViewById(R.id.abc_tv_msgitem_receiver_display_name);
        }
        mIsSender = isSender;
        mImageAvatar = (CircleImageView) inflate.findViewById(R.id.abc_iv_msgitem_avatar);
        mImageCover = (ImageView) inflate.findViewById(R.id.abc_iv_msgitem_cover);
        mImagePlay = (ImageView) inflate.findViewById(R.id.abc_iv_msgitem_play);
        mTvDuration = (TextView) inflate.findViewById(R.id.abc_tv_duration);
        return inflate;
    }


}

/*
 * Inflates and binds one chat row for a voice message and plays its audio through the shared media
 * player. newView inflates the layout, caches its views and registers the provider with the
 * ABCViewHolderController singleton as its replay listener. applyStyle sets the icons and
 * animations for both sides and passes the static icons to the controller. bindView sizes the
 * bubble from the duration, shows the status and wires the taps. A tap chooses between pause,
 * resume and a fresh playVoice by comparing its position with the controller's last played
 * position. mSetData records whether a paused track can resume.
 */
package com.norletia.imkit.plug.provider;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.R;
import com.norletia.imkit.commons.ABCProvider;
import com.norletia.imkit.messages.ABCMessageListStyle;
import com.norletia.imkit.messages.ABCViewHolderController;
import com.norletia.imkit.model.FENLELIOMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileInputStream;
import java.io.IOException;

import org.norletia.common.util.util.ALog;

@ABCProvider(messageContent = ABCAudioMessage.class)
public class ABCVoiceProvider extends IMessageProvider<ABCAudioMessage> implements ABCViewHolderController.ReplayVoiceListener {
    private CircleImageView mAvatarIv;
    private ImageView mVoiceIv; // 播放动画
    private ImageView mUnreadStatusIv;
    private TextView mDisplayNameTv; // 好友昵称
    private TextView mLengthTv; // 语音时长
    private TextView mMsgTv; // 消息背景
    private ProgressBar mSendingPb;  // 发送状态
    private ImageButton mResendIb;

    private AnimationDrawable mVoiceAnimation; // 语音播放动画
    /**
     * Holds the local audio file open only while the player takes its descriptor. playVoice closes
     * it in its finally block.
     */
    private FileInputStream mFIS; // 语音文件读取流

    private boolean mIsSender; // 消息发送方
    private ABCViewHolderController mController;
    /**
     * True after pauseVoice and false again once playback completes. The bubble tap reads it to
     * choose between resuming and restarting.
     */
    private boolean mSetData = false; // 是否处于暂停状态，可继续播放

    private int mSendDrawable;   // 自己发送的语音图片
    private int mPlaySendAnim;      // 自己发送的语音播放动画
    private int mReceiveDrawable;    // 好友发送的语音图片
    private int mPlayReceiveAnim;   // 好友发送的语音播放动画


    /**
     * Records this position as the last played one in the controller first, so a later tap on the
     * same row counts as that row. It then resets the player and loads the message's media path.
     */
    public void playVoice(final int position, FENLELIOMessage uiMessage) {
        mController.setLastPlayPosition(position, mIsSender);
        try {
            // Reset clears any earlier track, so a new data source can be set whatever state the
            // player was in.
            mediaPlayer.reset();
            String path = uiMessage.getMediaFilePath();
            if (!TextUtils.isEmpty(path)) {
                // Only paths starting with "http:" or "https:" go to the player as a URL; every
                // other non-empty path is opened as a local file. An empty path leaves the player
                // reset and silent.
                if (path.startsWith("http:") || path.startsWith("https:")) {
                    mediaPlayer.setDataSource(path);
                } else {
                    mFIS = new FileInputStream(uiMessage.getMediaFilePath());
                    mediaPlayer.setDataSource(mFIS.getFD());
                }
                // The stream type and prepare come after the data source is set, as MediaPlayer
                // requires. prepare blocks until the source is ready and throws IOException on
                // failure.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();

                // 设置播放监听事件
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mVoiceAnimation.start(); // 开始播放录音的时候开始播放帧动画
                        mp.start();
                    }
                });

                // When the track ends, the animation stops, the player resets and mSetData turns
                // false, so the next tap starts again from the beginning. The static icon for this
                // side is put back.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mVoiceAnimation.stop(); // 播放完成，停止动画播放
                        mp.reset();
                        mSetData = false;
                        if (mIsSender) {
                            mVoiceIv.setImageResource(mSendDrawable);
                        } else {
                            mVoiceIv.setImageResource(mReceiveDrawable);
                        }
                    }
                });
            }
        } catch (IOException e) {
            // An IOException from opening or preparing is logged, no animation is started and
            // the static icon is restored.
            e.printStackTrace();
            if (mIsSender) {
                mVoiceIv.setImageResource(mSendDrawable);
            } else {
                mVoiceIv.setImageResource(mReceiveDrawable);
            }
        } finally {
            // The stream is closed on every path, including after a failed open or prepare. A
            // failure to close is only logged.
            try {
                if (mFIS != null) {
                    mFIS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 暂停播放
    private void pauseVoice() {
        // The player keeps its source while paused, and mSetData marks that it can be resumed with
        // start().
        mediaPlayer.pause();
        mSetData = true;
    }

    @Override
    public void applyStyle(ABCMessageListStyle style) {
        // The static icons go to the controller as well as to the fields. The animations stay in
        // the fields and are swapped in only when playback begins.
        mSendDrawable = style.getSendVoiceDrawable();
        mReceiveDrawable = style.getReceiveVoiceDrawable();
        mController.setDrawable(mSendDrawable, mReceiveDrawable);

        mPlaySendAnim = style.getPlaySendVoiceAnim();
        mPlayReceiveAnim = style.getPlayReceiveVoiceAnim();

        if (mIsSender) {
            mVoiceIv.setImageResource(mSendDrawable);
            mMsgTv.setBackground(style.getSendBubbleDrawable());
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
            if (style.getShowSenderDisplayName() == 1) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }

        } else {
            mVoiceIv.setImageResource(mReceiveDrawable);
            mMsgTv.setBackground(style.getReceiveBubbleDrawable());
            if (style.getShowReceiverDisplayName() == 1) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }
        }

        ViewGroup.LayoutParams avatarParam = mAvatarIv.getLayoutParams();
        avatarParam.width = style.getAvatarWidth();
        avatarParam.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(avatarParam);
    }


    /**
     * Called through the controller's replay listener. It pauses this player, stops the other
     * rows' animations, loads this side's animation into the icon and plays the message the
     * controller holds at its last played position.
     */
    @Override
    public void replayVoice() {
        pauseVoice();
        mController.notifyAnimStop();
        if (mIsSender) {
            mVoiceIv.setImageResource(mPlaySendAnim);
        } else {
            mVoiceIv.setImageResource(mPlayReceiveAnim);
        }
        // The cast assumes the animation resource is an AnimationDrawable. playVoice and the
        // completion callback use this field.
        mVoiceAnimation = (AnimationDrawable) mVoiceIv.getDrawable();
        // 播放录音
        playVoice(mController.getLastPlayPosition(),
                (FENLELIOMessage) mController.getMessage());
    }


    @Override
    public void bindView(final int position, ABCAudioMessage msg, final FENLELIOMessage message) {
        // playVoice sets STREAM_MUSIC before each prepare, so this value only holds until a voice
        // is played.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        //设置监听器设置监听
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning false reports the error as unhandled. Under MediaPlayer's contract the
            // completion listener then runs, if one is set.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        ABCUserInfo fromUser = message.getFromUser();

        // The lookup key is the user's uid, or the underlying message's sender turned into a
        // string when the message has no user.
        if (null != userDataLoader) {
            fromUser = userDataLoader.getUserInfoData(
                    fromUser != null ? fromUser.getUid() :
                            String.valueOf(message.getMessage().getSender()),
                    fromUser);
        }
        boolean hasAvatar = (fromUser != null && fromUser.getAvatarUrl() != null && !fromUser.getAvatarUrl().isEmpty());
        if(hasAvatar && imageLoader != null){
            imageLoader.loadAvatarImage(mAvatarIv, fromUser);
        }

        // The label is the duration followed by the seconds symbol string.
        long time = message.getDuration();
        String voiceTime = time + context.getString(R.string.abc_symbol_second);

        // The bubble width grows with the duration on a downward parabola, then scales by screen
        // density. A duration of 10 gives -4 + 45.26 + 75.214 = 116, and 232 at density 2. A
        // duration of 0 gives 75, and 60 gives 202.
        int width = (int) (-0.04 * time * time + 4.526 * time + 75.214); // 气泡长度由语音时长而定
        width = (int) (width * density);
        mMsgTv.setWidth(width);
        mLengthTv.setText(voiceTime);

        if (mDisplayNameTv.getVisibility() == View.VISIBLE && fromUser != null) {
            mDisplayNameTv.setText(fromUser.getDisplayName());
        }

        // 初始化发送状态
        if (mIsSender) {
            // A sender shows a spinner while sending and a resend button after a failure. Statuses
            // not listed leave both views unchanged.
            switch (message.getMessageStatus()) {
                case SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    break;
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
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
        } else {
            // A receiver only toggles the resend button. It appears after a failed receive, and
            // its tap goes to the same status view listener.
            switch (message.getMessageStatus()) {
                case RECEIVE_FAILED:
                    mResendIb.setVisibility(View.VISIBLE);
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
                case RECEIVE_SUCCEED:
                    mResendIb.setVisibility(View.GONE);
                    break;
            }
        }


        // 设置语音内容的点击事件
        mMsgTv.setOnClickListener(new View.OnClickListener() {
            // Each tap stops the animation of any other row, stores this message in the
            // controller, swaps in this side's animation and registers this row's icon at its
            // position.
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.onMessageClick(message);
                }

                mController.notifyAnimStop(); // 停止上一个正在播放的动画
                mController.setMessage(message);
                // 设置点击对应的语音消息播放动画
                if (mIsSender) {
                    mVoiceIv.setImageResource(mPlaySendAnim);
                } else {
                    mVoiceIv.setImageResource(mPlayReceiveAnim);
                }
                mVoiceAnimation = (AnimationDrawable) mVoiceIv.getDrawable(); // 初始化播放动画
                mController.addView(position, mVoiceIv);

                ALog.e("ABCVoiceProvider","MediaPlayer playing "+mediaPlayer.isPlaying()+"now position "+position);

                // 根据当前的点击状态来判断是否需要开始、暂停、重新播放
                if (mController.getLastPlayPosition() == position) {
                    // For the last played row, a playing track is paused and its static icon
                    // restored. A paused one resumes, and one that finished or never loaded is
                    // played again. Any other row always starts afresh in playVoice.
                    if (mediaPlayer.isPlaying()) {
                        pauseVoice();
                        mVoiceAnimation.stop(); // 停止帧动画
                        if (mIsSender) {
                            mVoiceIv.setImageResource(mSendDrawable);
                        } else {
                            mVoiceIv.setImageResource(mReceiveDrawable);
                        }
                    } else {
                        if (mSetData) { // 播放暂停后的继续播放
                            mediaPlayer.start();
                            mVoiceAnimation.start();
                        } else {
                            // 播放录音
                            playVoice(position, message);
                        }
                    }
                } else {
                    // 播放录音
                    playVoice(position, message);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置语音消息的长按事件
        mMsgTv.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true consumes the long press, so releasing it delivers no normal tap and
            // playback is not triggered.
            @Override
            public boolean onLongClick(View v) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(message);
                }
                return true;
            }
        });

        // The avatar tap goes to the avatar listener, if one is set, whether or not an avatar
        // image was loaded.
        mAvatarIv.setOnClickListener(new View.OnClickListener() {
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
     * The read status icon is only looked up for the receiving layout, and the progress bar only
     * for the sending one. The resend button is looked up for both.
     */
    @Override
    public View newView(ViewGroup viewGroup, boolean isSender) {
        View inflate;
        if (isSender) {
            inflate = LayoutInflater.from(context).
                    inflate(R.layout.abc_item_send_voice, viewGroup, false);
            mSendingPb = (ProgressBar) inflate.findViewById(R.id.abc_pb_msgitem_sending);
            mDisplayNameTv = (TextView) inflate.findViewById(R.id.abc_tv_msgitem_sender_display_name);
        } else {
            inflate = LayoutInflater.from(context).
                    inflate(R.layout.abc_item_receive_voice, viewGroup, false);
            mUnreadStatusIv = (ImageView) inflate.findViewById(R.id.abc_iv_msgitem_read_status);
            mDisplayNameTv = (TextView) inflate.findViewById(R.id.abc_tv_msgitem_receiver_display_name);
        }
        mIsSender = isSender;
        mMsgTv = (TextView) inflate.findViewById(R.id.abc_tv_msgitem_message);
        mAvatarIv = (CircleImageView) inflate.findViewById(R.id.abc_iv_msgitem_avatar);
        mVoiceIv = (ImageView) inflate.findViewById(R.id.abc_iv_msgitem_voice_anim);
        mLengthTv = (TextView) inflate.findViewById(R.id.abc_tv_voice_length);
        mResendIb = (ImageButton) inflate.findViewById(R.id.abc_ib_msgitem_resend);


        // The controller is a process-wide singleton. Registering here lets it call replayVoice on
        // this provider.
        mController = ABCViewHolderController.getInstance();
        mController.setReplayVoiceListener(this);

        return inflate;
    }


}

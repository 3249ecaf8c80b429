/*
 * Full-screen video call screen that takes one call session through its stages. A caller gets the
 * waiting view and starts the call. A callee gets the incoming view, a looping ringtone and
 * vibration, and sends a ringing notice. When opened again from the floating-window service, it
 * skips both and reattaches the session's running local and remote surfaces. Call-engine events
 * then move it on: a remote join or the first local camera frame builds the video view and places
 * the surfaces, and a disconnect on the same channel posts a call-end message and closes the
 * screen.
 */
package com.norletia.im.call.kit.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.call.kit.ABCCallKit;
import com.norletia.im.call.kit.message.CallEndMessage;
import com.norletia.im.call.kit.service.VideoFloatService;
import com.norletia.im.call.kit.weiget.ABCVideoView;
import com.norletia.im.call.kit.weiget.ABCWaitingUserJoinView;
import com.norletia.im.call.kit.weiget.RecipientVideoCallView;
import com.norletia.im.call.model.ABCCallSession;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import im.norletia.com.callkit.R;

import org.norletia.common.util.util.ALog;

/**
 * Handles clicks from the video view, the caller's waiting view and the callee's incoming view;
 * call-engine callbacks arrive through the listener that the base class registers.
 */
public class ABCCallActivity extends BaseCallVideoActivity
        implements ABCVideoView.OnVideoItemClick,
        ABCWaitingUserJoinView.onWaitingDeclineClickListener,
        RecipientVideoCallView.OnWaitingStatusChangeListener {
    private static final String TAG = "ABCCallActivity";

    /**
     * True when the intent came from the floating-window service; set once in onCreate and read by
     * initVideo to show the bottom controls.
     */
    private boolean isFromService = false;
    private boolean isToService = false;

    /**
     * Request code that links the overlay settings page opened in onFoldClick to its result in
     * onActivityResult.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 10001;
    private RecipientVideoCallView recipientVideoCall;
    private ABCVideoView mVideoView;

    private SurfaceView localSurfaceView;

    private boolean haveRemoteVideo = false;

    private int resultCode = Activity.RESULT_CANCELED;

    private ABCWaitingUserJoinView waitingUserJoinView;

    /**
     * Opens the screen for a new call, and isSend picks the caller path. FLAG_ACTIVITY_NEW_TASK is
     * added only when ctx is not an Activity, because Android requires it when an activity is
     * started from a non-Activity context.
     */
    public static void startCallActivityForABCKIT(Context ctx, ABCCallSession session, boolean isSend) {
        Intent intent = new Intent(ctx, ABCCallActivity.class);
        intent.putExtra("is_form_service", false);
        intent.putExtra("intent_is_send", isSend);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_data", session);
        ctx.startActivity(intent);
    }


    /**
     * Reopens the screen from the floating-window service. is_form_service makes onCreate reattach
     * the running surfaces, and isSwitch restores which surface was full-screen. The new-task flag
     * is always set because the caller is a service context.
     */
    public static void startCallActivityForService(Context ctx, boolean isSend, boolean isSwitch, ABCCallSession session) {
        Intent intent = new Intent(ctx, ABCCallActivity.class);
        intent.putExtra("intent_key_data", session);
        intent.putExtra("intent_is_switch", isSwitch);
        intent.putExtra("intent_is_send", isSend);
        intent.putExtra("is_form_service", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private ABCUserInfo mUserInfo;
    private ABCUserInfo otherUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and window flags are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // The session extra is required: mCallSession is dereferenced a few lines below and by
        // every send helper in the base class.
        mCallSession = getIntent().getParcelableExtra("intent_key_data");
        isSend = getIntent().getBooleanExtra("intent_is_send", false);
        isSwitch = getIntent().getBooleanExtra("intent_is_switch", false);
        isFromService = getIntent().getBooleanExtra("is_form_service", false);

        setContentView(R.layout.ac_video_call);
        mUserInfo = mCallSession.getSelfUserInfo();
        otherUserInfo = mCallSession.getUserInfo();

        // The call is already running, so no waiting or incoming view is shown and no call,
        // ringing or accept message is sent again.
        if (isFromService) {
            initVideo();

            localSurfaceView = ABCCallKit.getInstance().getLocalSurfaceViewForSession(mCallSession);
            SurfaceView remoteSurfaceView = ABCCallKit.getInstance().getRemoteSurfaceViewForSession(mCallSession);
            // With isSwitch true the local camera fills the screen and the remote picture is the
            // inset; setZOrderMediaOverlay(true) on the inset surface makes it draw above the
            // full-screen one.
            if (isSwitch) {
                mVideoView.addMatchView(localSurfaceView);
                remoteSurfaceView.setZOrderMediaOverlay(true);
                mVideoView.addSmallView(remoteSurfaceView);
            } else {
                mVideoView.addMatchView(remoteSurfaceView);
                localSurfaceView.setZOrderMediaOverlay(true);
                mVideoView.addSmallView(localSurfaceView);
            }
            return;
        }

        if (isSend) {
            initWaitingView();
        } else {
            initRecipientView();
        }

    }


    private  void initWaitingView(){
        //对方没接通的时候 自己等待状态的页面
        ViewStub waitingStub = findViewById(R.id.waiting_stub);
        // A ViewStub can be inflated only once, so this method must run at most once per activity
        // instance.
        waitingUserJoinView = (ABCWaitingUserJoinView) waitingStub.inflate();
        waitingStub.setVisibility(View.VISIBLE);
        waitingUserJoinView.setOnWaitingDeclineClick(this);
        if(otherUserInfo != null){
            waitingUserJoinView.setUserData(otherUserInfo.getDisplayName(), otherUserInfo.getAvatarUrl());
        }
        //发起通话
        startSingVideoCall();
    }




    private Vibrator vibrator;
    private SoundPool mSoundPool;
    /**
     * Id returned by SoundPool.load; the same id is used to play, stop and unload the ringtone.
     */
    private int soundId;


    /**
     * Starts the ringtone once loading has finished. The volume follows the music stream: at level
     * 6 of 15 the ratio is 6 / 15 = 0.4 for both channels. Loop -1 repeats until the sound is
     * stopped or the pool is released, and rate 1 is normal speed.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mSoundPool != null) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                float volumnRatio = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mSoundPool.play(soundId, volumnRatio, volumnRatio, 0, -1, 1);
            }
        }
    };
    private boolean isLoadSuccess;

    private void initRecipientView() {
        //被叫的时候
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // With repeat index 0 the pattern is: off 1000 ms, vibrate 2000 ms, off 1000 ms, vibrate
        // 2000 ms, then it starts over until vibrator.cancel() runs in onChatAcceptClick or
        // onDestroy.
        long[] patter = new long[]{1000, 2000, 1000, 2000};
        vibrator.vibrate(patter, 0);
        if (mSoundPool == null) {
            // Two streams at most, on the voice-call stream; the pool is created only if none
            // exists yet.
            mSoundPool = new SoundPool(2, AudioManager.STREAM_VOICE_CALL, 0);
        }
        // The listener is set before load, so the completion for soundId is not missed. Status 0
        // means success, and only then does the handler start playback, so a failed load leaves
        // the call silent.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    isLoadSuccess = true;
                    Message.obtain(mHandler).sendToTarget();
                }
            }
        });

        soundId = mSoundPool.load(ABCCallActivity.this, R.raw.video, 1);

        ViewStub recipientStub = findViewById(R.id.recipient_stub);
        recipientVideoCall = (RecipientVideoCallView) recipientStub.inflate();
        recipientVideoCall.setOnWaitingStatusChangeListener(this);
        if(otherUserInfo != null){
            recipientVideoCall.setUserData(otherUserInfo.getDisplayName(),otherUserInfo.getAvatarUrl(),otherUserInfo.getAvatarUrl());
        }

        recipientStub.setVisibility(View.VISIBLE);
        // 给对方响铃点
        sendRingingMsg();
    }

    /**
     * Creates the in-call video view when it is first needed. Callers check mVideoView == null
     * first because the stub inflates only once. On the service path it also shows the bottom
     * controls and hides any waiting view.
     */
    private void initVideo() {
        ViewStub vStub = findViewById(R.id.video_stub);
        mVideoView = (ABCVideoView) vStub.inflate();
        vStub.setVisibility(View.VISIBLE);
        mVideoView.setOnVideoItemClick(this);
        if (isFromService) {
            mVideoView.setBottomViewVisibility(View.VISIBLE);
            if (waitingUserJoinView != null) {
                waitingUserJoinView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the ring and vibration in case the screen closes before accepting, and detaches the
     * surfaces from the video view; the base class removes the call listener after this.
     */
    @Override
    protected void onDestroy() {
        //释放
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mSoundPool != null) {
            mSoundPool.setOnLoadCompleteListener(null);
            mSoundPool.unload(soundId);
            mSoundPool.release();
        }
        localSurfaceView = null;
        if (mVideoView != null) {
            mVideoView.removeAllViews();
        }
        super.onDestroy();
    }

    private boolean isSend = false;

    //------------------------------------------>Event

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the overlay settings page, a granted permission triggers the fold button
        // again, and onFoldClick then starts the floating service.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Settings.canDrawOverlays(this)) {
                View fold = findViewById(R.id.iv_chat_fold);
                fold.performClick();
            }
        }
    }

    /**
     * Ignoring back means the screen closes only through finish() on hang-up, fold, or a
     * disconnect for this channel.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while the call screen is shown
    }

    @Override
    public void onSwitchCameraClick(View view) {
        switchCamera();
    }

    /**
     * Moves the call into a floating window. From Android M on, this needs the draw-over-apps
     * permission; if it is missing, the settings page opens and onActivityResult handles the
     * result. The current isSwitch is passed on so the layout is kept.
     */
    @Override
    public void onFoldClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                VideoFloatService.startVideoFloatService(this, isSend, isSwitch, mCallSession);
                finish();
            }
        } else {
            VideoFloatService.startVideoFloatService(this, isSend, isSwitch, mCallSession);
            finish();
        }
    }

    private boolean isSwitch = false;

    /**
     * Swaps the surfaces between full screen and inset. The z-order flags are swapped first so the
     * surface moving into the inset draws above the other. isSwitch records the state for the
     * floating service.
     */
    @Override
    public void onSwitchUserPreview() {
        isSwitch =!isSwitch;
        SurfaceView surfaceMain = mVideoView.getSurfaceMain();
        SurfaceView surfaceSmall = mVideoView.getSurfaceSmall();
        surfaceSmall.setZOrderMediaOverlay(false);
        surfaceMain.setZOrderMediaOverlay(true);

        mVideoView.addSmallView(surfaceMain);
        mVideoView.addMatchView(surfaceSmall);
    }

    /**
     * Stops and releases the ringtone pool and the vibration before accepting; setWaitAccept(true)
     * holds the incoming view in a waiting state until onRenderLocalCameraSuccess clears it.
     */
    @Override
    public void onChatAcceptClick() {

        if (mSoundPool != null) {
            mSoundPool.stop(soundId);
            mSoundPool.unload(soundId);
            mSoundPool.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        recipientVideoCall.setWaitAccept(true);
        //接受呼叫
        sendAcceptCall();
    }

    /**
     * Sends the hang-up and closes at once, without waiting for the disconnect callback.
     */
    @Override
    public void onChatHangUp(View view) {
        //挂断
        sendHandUp();
        finish();
    }

    /**
     * Only sends the refusal; this method does not finish the screen.
     */
    @Override
    public void onChatDeclineClick() {
        //拒绝
        sendRefusedMsg();
    }

    /**
     * Only sends the cancel; this method does not finish the screen.
     */
    @Override
    public void onWaitingDeclineClick(View view) {
        //取消
        sendCancelMsg();
    }

    @Override
    public void onImageLoader(String url, ImageView imageView) {
        // Loads the given url into the view with Glide, using the image view's own context.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
    //------------------------------------------>Event

    //------------------------------------------>ABCCallKitListener
    @Override
    public void onCallConnected(ABCCallSession session, SurfaceView localView) {
        // Kept so onRenderLocalCameraSuccess can place this surface in the inset.
        this.localSurfaceView = localView;
    }

    @Override
    public void onCallDisconnected(ABCCallSession session, ABCCallConnect.CallDisconnectedReason reason) {
        // Disconnects for other sessions are ignored by comparing channels. NO_RESPONSE,
        // REMOTE_CANCEL, REMOTE_NETWORK_ERROR, REMOTE_REJECT and REMOTE_ENGINE_UNSUPPORTED only
        // log. Every matching reason closes the screen.
        if (session != null && session.getChannel().equals(mCallSession.getChannel())) {
            switch (reason) {
                case NO_RESPONSE:
                    break;
                case REMOTE_CANCEL:
                    //对方已取消
                    ALog.d(TAG, "对方已取消");
                    break;
                case REMOTE_NETWORK_ERROR:
                    //网络问题
                    ALog.d(TAG, "网络问题");
                    break;
                case REMOTE_REJECT:
                    //对方拒绝
                    ALog.d(TAG, "对方拒绝");
                    break;
                case REMOTE_ENGINE_UNSUPPORTED:
                    //连接中断 一般情况是另外一方异常退出 比如直接杀进程
                    ALog.d(TAG, "连接中断 一般情况是另外一方异常退出 比如直接杀进程");
                    break;
                // There is no break, so REMOTE_HANGUP runs on into the HANGUP branch.
                case REMOTE_HANGUP:
                    //远端挂断
                    ALog.d(TAG, "对方已挂断");
                case HANGUP:
                    //挂断
                    ALog.d(TAG, "自己挂断");
                    // In the hang-up branch only the caller posts the call-end message, to the
                    // recipient id, with the reason value and call duration; a callee posts
                    // nothing here.
                    if(isSend) {
                        CallEndMessage m = new CallEndMessage();
                        m.callType = reason.value;
                        m.duration = ABCCallKit.getInstance().getCallDuration();
                        ABCMessage message = ABCMessage.obtain(mCallSession.getRecId(), mCallSession.getType(), m);
                        ABCIMClient.getInstance().sendMessage(message, null);
                    }
                    break;
                // Also no break here: REMOTE_BUSY_LINE runs the default branch.
                case REMOTE_BUSY_LINE:
                    //对方正忙
                    ALog.d(TAG, "对方正忙 一般情况是对方在和其他人语音 视频 聊天中...");
                default:
                    // The call-end message goes to the other party: the recipient id when this
                    // side called, the sender id when it was called.
                    CallEndMessage m = new CallEndMessage();
                    m.callType = reason.value;
                    m.duration = ABCCallKit.getInstance().getCallDuration();
                    ABCMessage message = isSend ? ABCMessage.obtain(mCallSession.getRecId(), mCallSession.getType(), m) : ABCMessage.obtain(mCallSession.getSendID(), mCallSession.getType(), m);
                    ABCIMClient.getInstance().sendMessage(message, null);
                    break;
            }
            finish();
        }
    }

    @Override
    public void onRecUserInvite() {

    }

    @Override
    public void onCallOutgoing() {

    }

    @Override
    public void onRemoteUserRinging(String userId) {
        // 对方响铃
        ALog.d("onRemoteUserRinging", userId);
    }

    @Override
    public void onRemoteUserJoined(String userId, ABCCallConnect.CallMediaType videoProfile, SurfaceView remoteVideoView) {
        //对方加入视频
        ALog.d("onRemoteUserJoined", userId);
        // Builds the video view if the local frame has not already done so; the remote surface
        // always takes the full-screen slot.
        if (mVideoView == null) {
            initVideo();
        }
        mVideoView.addMatchView(remoteVideoView);
    }

    @Override
    public void onUserLeave(String userId, ABCCallConnect.CallDisconnectedReason userOffline) {
        //用户离开
        ALog.d("onUserLeave", new Gson().toJson(mCallSession) + new Gson().toJson(userOffline));
    }

    @Override
    public void onRenderLocalCameraSuccess() {
        //被叫的时候已经开始绘制视角会执行
        //主叫的时候 已经接通准备绘制
        ALog.d("zc","onRenderLocalCameraSuccess");
        // Clears both pre-call views and builds the video view if needed.
        if (waitingUserJoinView != null) {
            waitingUserJoinView.setVisibility(View.GONE);
        }
        if (recipientVideoCall != null) {
            recipientVideoCall.setWaitAccept(false);
        }

        if(mVideoView == null){
            initVideo();
        }
        // The local surface is added as an overlaid inset only while it has no parent, so a
        // surface already placed, as on the service path, is not added twice.
        if(localSurfaceView != null && localSurfaceView.getParent() == null){
            localSurfaceView.setZOrderMediaOverlay(true);
            localSurfaceView.setZOrderOnTop(true);
            mVideoView.addSmallView(localSurfaceView);
        }
    }
    //------------------------------------------>ABCCallKitListener

}

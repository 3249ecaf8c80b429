/*
 * Wraps an Agora RtcEngine, owned by an ABCWorkerThreadOld, as a process-wide singleton behind
 * IABCCallCore, and passes engine events on to one IABCCoreListener. Calls must come in order:
 * setUserId, then initCall, then configuration, preview and joinChannel, and finally leaveChannel
 * and deInitWorkerThread. initCall decrypts the engine key, starts the worker thread and waits for
 * it, enables audio and video, and registers this object for events. Most control methods reach
 * the engine through getRtcEngine or getWorkerThread with no null check, so they need a live
 * worker thread. Event callbacks log the event, record the latest remote uid from onUserJoin for
 * leaveChannel, and forward to the listener when one is set.
 */
package com.norletia.im.call.manager;

import android.content.Context;
import android.util.Base64;
import android.view.SurfaceView;

import com.norletia.im.call.listener.IABCCallCore;
import com.norletia.im.call.listener.IABCCoreListener;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.meet.ABCAGEventHandler;
import com.norletia.meet.old.ABCWorkerThreadOld;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.norletia.common.util.util.ALog;

public class ABCRtcInteractiveCore implements IABCCallCore, ABCAGEventHandler {
    private static final String TAG = "ABCRtcInteractiveCore";

    /**
     * Application context taken from getInstance, so the singleton does not hold on to an
     * Activity.
     */
    private Context appContext;

    /**
     * Null until initCall and again after deInitWorkerThread; isInit reports exactly this.
     */
    private ABCWorkerThreadOld mWorkerThread;
    /**
     * Local uid given to the worker thread in initCall and used for the local canvas and preview
     * teardown, so setUserId has to run before initCall.
     */
    private int uid;
    /**
     * Uid from the most recent onUserJoin, whose preview leaveChannel stops; with several remote
     * users only the last one to join is kept.
     */
    private int remoteUid;

    private IABCCoreListener coreListener;
    private static volatile ABCRtcInteractiveCore instance;

    /**
     * Double-checked locking on the volatile field creates at most one core; later calls ignore
     * their ctx argument.
     */
    public static ABCRtcInteractiveCore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ABCRtcInteractiveCore.class) {
                if (instance == null) {
                    instance = new ABCRtcInteractiveCore(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private ABCRtcInteractiveCore(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void initCall(String key) {
        // The session token from ABCIMClient is the DES key and the key argument is the Base64
        // ciphertext; if decryption fails, the argument itself becomes the engine key.
        String ak = decryptPassword(ABCIMClient.getInstance().getToken(), key);
        mWorkerThread = new ABCWorkerThreadOld(appContext, uid, ak);
        mWorkerThread.start();
        // Blocks until the worker reports ready, before getRtcEngine is used below.
        mWorkerThread.waitForReady();

        mWorkerThread.getRtcEngine().enableAudio();
        mWorkerThread.getRtcEngine().enableVideo();

        // Registers this object so the on* callbacks below receive engine events.
        mWorkerThread.eventHandler().addEventHandler(this);
    }

    //对ak解密
    private String decryptPassword(String key, String ek) {
        // Starts as the input, so any failure below returns the ciphertext as is: a token shorter
        // than eight bytes, which DESKeySpec rejects, a null token, bad Base64 or bad padding.
        String password = ek;
        try {
            // DESKeySpec uses only the first eight bytes of the UTF-8 token.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            byte[] decByctes = Base64.decode(ek, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] bytes = cipher.doFinal(decByctes);
            // The plaintext bytes are decoded with the platform default charset.
            password = new String(bytes);
        } catch (Exception e) {
        }

        return password;
    }

    @Override
    public boolean isInit() {
        // True from initCall until deInitWorkerThread.
        return getWorkerThread() != null;
    }

    public void setUserId(int uid) {
        this.uid = uid;
    }

    /**
     * Returns null before initCall; the control methods that call this dereference the result
     * directly.
     */
    private RtcEngine getRtcEngine() {
        if (getWorkerThread() != null) {
            return getWorkerThread().getRtcEngine();
        }
        return null;
    }

    public synchronized ABCWorkerThreadOld getWorkerThread() {
        return mWorkerThread;
    }

    /**
     * exit asks the worker to stop and join waits for it to end before the field is cleared; if
     * the wait is interrupted, the field is still cleared.
     */
    public synchronized void deInitWorkerThread() {
        mWorkerThread.exit();
        try {
            mWorkerThread.join();
        } catch (InterruptedException e) {
        }
        mWorkerThread = null;
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        getRtcEngine().muteLocalAudioStream(mute);
    }

    @Override
    public void switchCamera() {
        getRtcEngine().switchCamera();
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {
        // Muting both stops sending and turns local capture off: mute true gives
        // enableLocalVideo(false), and false turns capture back on.
        getRtcEngine().muteLocalVideoStream(mute);
        getRtcEngine().enableLocalVideo(!mute);
    }

    public void setHostId(int hostId) {
        // The host uid goes to the worker's event handler, not to the engine.
        getWorkerThread().eventHandler().setHostId(hostId);
    }

    @Override
    public void startPreview() {
        getRtcEngine().startPreview();
    }

    @Override
    public void setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        getRtcEngine().setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
    }

    @Override
    public void configEngine(int cRes, String chl, String profile) {
        getWorkerThread().configEngine(cRes, chl, profile);
    }

    @Override
    public void joinChannel(String channel, int uid) {
        ALog.dTag("zc", "joinChannel", channel, uid);
        getWorkerThread().joinChannel(channel, uid);
    }

    @Override
    public void stopPreview() {
        getRtcEngine().stopPreview();
    }

    @Override
    public void preview(boolean start, SurfaceView view, int uid) {
        getWorkerThread().preview(start, view, uid);
    }

    @Override
    public void setupRemoteVideo(SurfaceView view, int uid) {
        getRtcEngine().setupRemoteVideo(new VideoCanvas(view, 1, uid));
    }

    @Override
    public void leaveChannel(String channel) {
        ALog.dTag(TAG, "leaveChannel", channel);
        // Does nothing once the worker thread is gone.
        if (getWorkerThread() != null) {
            // Previews for the local uid and the last joined remote uid are stopped before the
            // channel is left.
            getWorkerThread().preview(false, null, this.uid);
            getWorkerThread().preview(false, null, this.remoteUid);
            getWorkerThread().leaveChannel(channel);
        }
    }

    public void removeEventHandler(ABCAGEventHandler handler) {
        getWorkerThread().eventHandler().removeEventHandler(handler);
    }

    @Override
    public void setupLocalVideo(SurfaceView view) {
        getRtcEngine().setupLocalVideo(new VideoCanvas(view, 1, uid));
    }

    @Override
    public void release() {
        // Only detaches the listener; the worker thread and engine stay alive until
        // deInitWorkerThread.
        this.coreListener = null;
    }

    @Override
    public void muteRemoteAudioStream(int uid, boolean muted) {
        getRtcEngine().muteRemoteAudioStream(uid, muted);
    }

    @Override
    public void muteRemoteVideoStream(int uid, boolean muted) {
        getRtcEngine().muteRemoteVideoStream(uid, muted);
    }

    @Override
    public void setABCCoreListener(IABCCoreListener coreListener) {
        this.coreListener = coreListener;
    }

    @Override
    public void enableWebSdkInteroperability(boolean interoperable) {
        getWorkerThread().getRtcEngine().enableWebSdkInteroperability(interoperable);
    }

    @Override
    public void setSoundMethod(int mode) {
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // 对端视频开始输出

        ALog.dTag(TAG, "onFirstRemoteVideoDecoded", uid, width, height, elapsed);
        // The field is read once into a local, so the null check and the call use the same
        // listener even if release runs in between; the other callbacks do the same.
        IABCCoreListener listener = coreListener;
        if (listener != null) {
            listener.onRemoteVideoJoin(uid);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // 用户加入房间 成功
        ALog.dTag(TAG, "onJoinChannelSuccess" + channel + " uid" + uid + " elapsed" + elapsed);
        IABCCoreListener listener = coreListener;
        if (listener != null) {
            listener.onJoinChannelSuccess(channel, uid, elapsed);
        }

    }

    @Override
    public void onUserOffline(int uid, int reason) {

        // 对端断开连接
        ALog.dTag(TAG, "onUserOffline", uid, reason);
        IABCCoreListener listener = coreListener;
        if (listener != null) {
            listener.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        IABCCoreListener listener = coreListener;
        if (listener != null) {
            // The first local frame is what signals a successful open to the listener.
            listener.onOpenSuccess();
        }
    }

    @Override
    public void onError(int error) {
        ALog.eTag(TAG, "error", error);
        IABCCoreListener listener = coreListener;
        // Codes outside the listed cases are only logged; 103 is logged without notifying the
        // listener, 1002 and 1011 share the audio failure path, and 1003 reports a camera failure.
        switch (error) {
            case 103:
                ALog.eTag(TAG, "异地登录 rtc");
                break;
            case 1002:
            case 1011:
                ALog.eTag(TAG, "开启录音失败");
                if (listener != null) {
                    listener.openAudioFail(ABCErrorCode.RECORDING_AUDIO_FAIL);
                }
                break;
            case 1003:
                ALog.eTag(TAG, "开启相机失败 无权限");
                if (listener != null) {
                    listener.onOpenFail(ABCErrorCode.OPEN_CAMERA_FAIL);
                }
                break;
        }
    }

    @Override
    public void onUserJoin(int uid, int elapsed) {
        // 对端主动加入房间
        ALog.dTag(TAG, "onUserJoin", uid);
        // Remembered so that leaveChannel can stop this user's preview.
        this.remoteUid = uid;
        IABCCoreListener listener = coreListener;
        if (listener != null) {
            listener.onUserJoin(uid);
        }
    }

    @Override
    public void onVideoPlay(int uid) {
    }

    @Override
    public void onWarning(int warn) {
        ALog.w(TAG, "onWarning", warn);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        ALog.w(TAG, "onUserMuteVideo", uid, muted);
        IABCCoreListener listener = coreListener;
        if (listener != null) {
            listener.onUserMuteVideo(uid, muted);
        }
    }


}

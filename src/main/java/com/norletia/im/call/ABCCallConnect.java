/*
 * Single entry point for one-to-one audio and video calls: a process-wide instance that receives
 * VOIP control messages from the IM client and forwards call actions and media settings to an
 * ABCCallSessionManager. Creating the instance registers it as the IM client's VOIP listener, and
 * init must then create the session manager before other calls, since most methods dereference it
 * directly. Incoming messages are converted by an ABCVOIPMessageHolder that the session manager is
 * given as well. Most engine and session-manager calls are synchronized on the instance, so they
 * run one at a time.
 */
package com.norletia.im.call;

import android.content.Context;
import android.view.SurfaceView;

import com.norletia.im.call.listener.IABCCallListener;
import com.norletia.im.call.manager.ABCCallSessionManager;
import com.norletia.im.call.manager.ABCVOIPMessageHolder;
import com.norletia.im.call.message.ABCVOIPContent;
import com.norletia.im.call.model.ABCCallSession;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCOnVOIPMessageListener;
import com.norletia.im.core.message.system.ABCVOIPControlMessage;
import com.norletia.im.mo.ABCPushMessage;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ABCCallConnect implements ABCOnVOIPMessageListener {



    public enum CallErrorCode {
        NET_WORK_ERROR(0);
        public int value;


        CallErrorCode(int value) {
            this.value = value;
        }
    }

    private Context appContext;
    /**
     * Handed to callManager in init, so this class and the session manager convert messages with
     * the same holder.
     */
    private ABCVOIPMessageHolder holder = new ABCVOIPMessageHolder();
    /**
     * Latest control message per channel id from synced push messages; created on the first sync
     * and kept across later syncs.
     */
    private ConcurrentHashMap<String,ABCVOIPControlMessage> sessions;
    /**
     * Null until init; methods that use it throw NullPointerException before then, except
     * setTimeOut, which throws its own RuntimeException.
     */
    private ABCCallSessionManager callManager;
    public Context getContext() {
        return appContext;
    }


    /**
     * 是否忙线
     *
     * @return true忙线 false idle
     */
    public boolean getIsBusy() {
        return callManager.getIsBusy();
    }


    /**
     * 禁用麦克风
     *
     * @param mute true禁用
     */
    public synchronized void muteLocalAudioStream(boolean mute) {
        callManager.getCallEngine().muteLocalAudioStream(mute);
    }

    /**
     * 禁用摄像头
     *
     * @param mute true禁用
     */
    public synchronized void muteLocalVideoStream(boolean mute) {
        callManager.getCallEngine().muteLocalVideoStream(mute);
    }


    /**
     * 扬声器
     *
     * @param enable true使用扬声器
     */
    public synchronized void setDefaultAudioRoutetoSpeakerphone(boolean enable) {
        callManager.getCallEngine().setDefaultAudioRoutetoSpeakerphone(enable);
    }

    public synchronized void configEngine(int appID, String appSign, String userSign) {
        callManager.getCallEngine().configEngine(appID,appSign,userSign);
    }

    public synchronized void switchCamera() {
        callManager.getCallEngine().switchCamera();

    }

    public synchronized SurfaceView getLocalSurfaceViewForSession(ABCCallSession session ) {
       return callManager.getLocalSurfaceViewForSession(session);
    }

    public synchronized SurfaceView getRemoteSurfaceViewForSession(ABCCallSession session ) {
        return callManager.getRemoteSurfaceViewForSession(session);
    }



    public enum CallMediaType {
        VIDEO(0),
        AUDIO(1);

        public int value;

        CallMediaType(int value) {
            this.value = value;
        }

    }

    /**
     * Local reasons use codes 1 to 9 and the matching remote reasons add 10, e.g. HANGUP is 3 and
     * REMOTE_HANGUP is 13; 10 itself is not used.
     */
    public enum CallDisconnectedReason {
        CANCEL(1),
        REJECT(2),
        HANGUP(3),
        BUSY_LINE(4),
        NO_RESPONSE(5),
        ENGINE_UNSUPPORTED(6),
        NETWORK_ERROR(7),
        INIT_VIDEO_ERROR(8),
        OTHER_DEVICE_HAD_ACCEPTED(9),

        REMOTE_CANCEL(11),
        REMOTE_REJECT(12),
        REMOTE_HANGUP(13),
        REMOTE_BUSY_LINE(14),
        REMOTE_NO_RESPONSE(15),
        REMOTE_ENGINE_UNSUPPORTED(16),
        REMOTE_NETWORK_ERROR(17);

        public int value;

        CallDisconnectedReason(int value) {
            this.value = value;
        }

    }


    /**
     * The holder class defers creating the instance, and with it the VOIP listener registration,
     * until getInstance first runs; JVM class initialisation makes this thread safe without
     * locking.
     */
    static class ABCCallHolder {
        static final ABCCallConnect instance = new ABCCallConnect();
    }


    public static ABCCallConnect getInstance() {
        return ABCCallHolder.instance;
    }

    /**
     * Always replaces the stored context but keeps the first session manager, so repeated init
     * calls neither create a new manager nor attach the holder again.
     */
    public void init(Context context) {
        this.appContext = context.getApplicationContext();
        if(callManager == null){
            callManager = new ABCCallSessionManager(appContext);
            callManager.setMessageHolder(holder);
        }
    }

    public synchronized void setTimeOut(int second) {
        if(callManager == null) throw new RuntimeException("please call init");
        callManager.setTimeOut(second);
    }

    @Override
    public synchronized void initCall(String uid) {
        callManager.initCall(uid);
    }

    private ABCCallConnect() {
        // Registers this instance with the IM client as its VOIP listener as soon as it is
        // created.
        ABCIMClient.getInstance().setVOIPListener(this);
    }

    public synchronized void setIABCCallListener(IABCCallListener iabcCallListener) {
        callManager.setAbcCallListener(iabcCallListener);
    }


    @Override
    public void onRecMsg(ABCVOIPControlMessage message) {
        // The holder sees the message first, and the same message object is then dispatched.
        holder.convertControl(message);
        recControlMessage(message);
    }

    private synchronized void recControlMessage(ABCVOIPControlMessage message) {
        // Messages without content are dropped, so the session manager only receives ones carrying
        // call data.
        if(message.content != null) {
            callManager.recControlMsg(message,message.content);
        }
    }

    @Override
    public void onRecPushMsg(ABCPushMessage message) {
        // A push message is first converted into a control message, then follows the same path as
        // a direct one.
        recControlMessage(holder.convertControl(message));
    }

    @Override
    public void onSyncPushMsg(List<ABCPushMessage> pushMessages) {
        if(sessions == null) sessions = new ConcurrentHashMap<>();
        for (ABCPushMessage pushMessage : pushMessages) {
            ABCVOIPControlMessage controlMessage = holder.convertControl(pushMessage);
            // The cast expects each converted push message to carry ABCVOIPContent or null; a null
            // content means the message is skipped.
            ABCVOIPContent content = (ABCVOIPContent)controlMessage.content;
            if(content != null) {
                // A later message for the same channel id replaces the earlier one, so each
                // channel keeps only its newest control message.
                sessions.put(content.getChannelId(),controlMessage);
            }
        }
        Collection<ABCVOIPControlMessage> list = sessions.values();
        // The session manager receives every session gathered so far, including those from earlier
        // syncs, not just this batch.
        callManager.recListControlMessage(list);
    }

    public void startSingleCall(ABCCallSession session,String hostId,String toId,
                                CallMediaType mediaType) {
        callManager.sendInviteCallMsg(session,hostId,toId);
    }

    public void sendAcceptCall(ABCCallSession session) {
        callManager.sendAcceptCallMsg(session);
    }

    public void sendHandUp(ABCCallSession session) {
        callManager.sendHandUpMsg(session);
    }

    public void sendCancelMsg(ABCCallSession session,String channelId,String userId) {
        callManager.sendCancelMsg(session,channelId,userId);
    }

    public void sendRefusedMsg(ABCCallSession session) {
        callManager.sendRefusedMsg(session);
    }

    public void sendRinging(ABCCallSession session) {
        callManager.sendTalkingMsg(session);
    }

    public void release() {

    }
}

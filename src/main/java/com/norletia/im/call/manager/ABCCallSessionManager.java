/*
 * Runs the signalling side of calls. It builds call control messages, sends them through the IM
 * client, matches incoming ones against the single current session, and tells the RTC core when to
 * join or leave a channel. Sends and incoming messages are both posted to a private HandlerThread,
 * which also runs the invite timeout and the ping heartbeat, so most reads and changes of
 * curSession happen on that thread. RTC callbacks arrive through IABCCoreListener, and their
 * 32-bit uids are mapped back to user ids through codeData. Most outward events pass through the
 * mAbcCallListener adapter, which ends the session on a matching disconnect and reposts the event
 * to the UI handler for the app's listener.
 */
package com.norletia.im.call.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.call.listener.IABCCallCore;
import com.norletia.im.call.listener.IABCCallListener;
import com.norletia.im.call.listener.IABCCoreListener;
import com.norletia.im.call.message.ABCAcceptMsg;
import com.norletia.im.call.message.ABCBusyMsg;
import com.norletia.im.call.message.ABCCancelMsg;
import com.norletia.im.call.message.ABCConnectMsg;
import com.norletia.im.call.message.ABCDialCallMsg;
import com.norletia.im.call.message.ABCHandUpMsg;
import com.norletia.im.call.message.ABCNoResponseMsg;
import com.norletia.im.call.message.ABCPingMsg;
import com.norletia.im.call.message.ABCRefusedMsg;
import com.norletia.im.call.message.ABCTalkingMsg;
import com.norletia.im.call.message.ABCVOIPContent;
import com.norletia.im.call.model.ABCCallSession;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.system.ABCVOIPControlMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.util.ABCErrorCode;

import io.agora.rtc.RtcEngine;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.norletia.common.util.util.ALog;

/**
 * Also receives the send result of each control message, because it passes itself as the callback
 * to sendVoipMessage.
 */
public class ABCCallSessionManager implements IABCCoreListener, ABCResultCallback<ABCVOIPControlMessage> {
    private static final String TAG = "ABCCallSessionManager";
    private Context mAppContext;
    private IABCCallCore mAbcCallCore;
    /**
     * The one active call. It is non-null from a sent or received dial until a disconnect on the
     * same channel, and a second dial that arrives in that window is answered with busy.
     */
    private ABCCallSession curSession;
    private HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper. It serialises queued sends and receives, and carries the
     * TIME_OUT_WHAT, PING and PING_OUT_TIME messages.
     */
    private Handler handler;
    /**
     * Invite timeout in milliseconds. The default is 3 * 60 * 1000 = 180000, which is three
     * minutes.
     */
    private int timeOut = 3 * 60 * 1000;
    private static final int TIME_OUT_WHAT = 60;
    /**
     * Used both as a message code and, through the literal in startPing, as the 2000 ms delay
     * before a ping is sent.
     */
    private static final int PING = 2000;
    /**
     * Used both as a message code and as its own delay, so the watchdog fires 20000 ms after a
     * ping is sent.
     */
    private static final int PING_OUT_TIME = 20000;
    private IABCCallListener outCallListener;
    /**
     * Set when the ping watchdog fires while the remote is still in the RTC channel. A later
     * onUserOffline then ends the call instead of only reporting that the user left.
     */
    private boolean isDelayedPing = false;
    /**
     * True while no remote presence in the RTC channel has been seen. It is reset to true on each
     * new invite and on onUserOffline, and cleared by onUserJoin or by sending Connect.
     */
    private boolean isUserLeave = true;
    /**
     * Maps the unsigned 32-bit hash of a user id back to that id, so RTC callbacks that carry only
     * an int uid can name the user.
     */
    private Map<Long, String> codeData = new HashMap<>();

    public ABCCallSessionManager(Context context) {
        // The application context is kept rather than the caller's context, and it is used later
        // to create renderer views.
        mAppContext = context.getApplicationContext();
        handlerThread = new HandlerThread("manager");
        // The thread must be started before getLooper() is called, or there is no looper for the
        // handler to bind to.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every delayed or plain message on this handler is dispatched here; posted
                // Runnables bypass this method.
                handleCallMsg(msg);
            }
        };
        // Registering itself means the core's join, offline and video events come back into the
        // onX methods below.
        mAbcCallCore = ABCRtcInteractiveCore.getInstance(context);
        mAbcCallCore.setABCCoreListener(this);
    }

    public void setTimeOut(int timeOut) {
        // The value is read only when sendInviteCallMsg schedules its timeout, so a change affects
        // later invites only.
        this.timeOut = timeOut;
    }

    public boolean getIsBusy() {
        return curSession != null;
    }

    public void initCall(String appId) {
        mAbcCallCore.initCall(appId);
    }

    private void joinChannel(String channelName, String uid) {
        // The hash is widened and masked to an unsigned value so it can serve as a map key, and
        // the cast below gives back the same int bits. For example, the hash 97 stays 97, while
        // the hash -2 becomes 4294967294 and casts back to -2.
        long userid = ((long) uid.hashCode()) & 0xffffffffL;
        ALog.dTag("call", "callId", userid);
        // The uid is recorded before joining, so that onJoinChannelSuccess and later callbacks can
        // turn the int uid back into this user id.
        codeData.put(userid, uid);
        mAbcCallCore.joinChannel(channelName, (int) userid);
    }

    private void leaveChannel(String channelName) {
        mAbcCallCore.leaveChannel(channelName);
    }

    public IABCCallCore getCallEngine() {
        return mAbcCallCore;
    }

    private String getChannelName() {
        // A fresh random UUID per invite gives each call its own channel id, and every later
        // control message is matched on that id.
        return UUID.randomUUID().toString();
    }

    public void sendInviteCallMsg(ABCCallSession session, String pushContent, String
            pushData) {
        // Remote presence is reset to unknown for the new call.
        isUserLeave = true;
        ABCDialCallMsg dialCallMsg = new ABCDialCallMsg();
        dialCallMsg.setConversationType(session.getType());
        dialCallMsg.setPushData(pushContent, pushData);
        String channelName = getChannelName();
        dialCallMsg.setChannelId(channelName);
        // The channel is written into the caller's session object as well, so that later sends
        // built from that session target the same channel.
        session.setChannel(channelName);
        // Unlike the other send methods, the dial goes from the session's sendID straight to recId
        // and does not use getSendRemoteID.
        ABCVOIPControlMessage message = ABCVOIPControlMessage.obtain(session.getSendID(),
                session.getRecId(), dialCallMsg);
        long userid = ((long) session.getRecId().hashCode()) & 0xffffffffL;
        ALog.dTag("call", "send", userid, session.getRecId());
        // The callee's hash is recorded so RTC events about the callee can be named.
        codeData.put(userid, session.getRecId());
        // sendControlMsg runs later on the handler thread, and that is where curSession for the
        // caller is created.
        sendControlMsg(message, dialCallMsg);
        Message message1 = new Message();
        message1.what = TIME_OUT_WHAT;
        message1.obj = session;
        // The session travels in msg.obj so the timeout can address a no-response message. Any
        // status message received on the current channel removes this pending timeout.
        handler.sendMessageDelayed(message1, timeOut);
    }

    private void handleCallMsg(Message msg) {
        switch (msg.what) {
            case TIME_OUT_WHAT:
                ABCCallSession session = (ABCCallSession) msg.obj;
                // The no-response message goes from the invite's sender to its receiver.
                // sendControlMsg then reports REMOTE_NO_RESPONSE, which clears the session.
                sendNoRespMsg(session.getSendID(), session.getRecId(), session.getChannel(), session.getType());
                break;
            case PING_OUT_TIME:
                ALog.dTag("对方可能不在线");
                // If the remote never joined the RTC channel, or has left it, the missing ping
                // ends the call at once. Otherwise the decision is deferred to onUserOffline
                // through isDelayedPing.
                if (isUserLeave) {
                    mAbcCallListener.onCallDisconnected((ABCCallSession) msg.obj, ABCCallConnect
                            .CallDisconnectedReason.REMOTE_ENGINE_UNSUPPORTED);
                } else {
                    isDelayedPing = true;
                }
                break;
            case PING:
                ALog.dTag("rec Ping");
                // This is the snapshot cloned in startPing, so it stays usable even if curSession
                // has since been cleared.
                ABCCallSession session1 = (ABCCallSession) msg.obj;
                ABCPingMsg pingMsg = new ABCPingMsg();
                pingMsg.setChannelId(session1.getChannel());
                pingMsg.setConversationType(session1.getType());
                String sendRemoteID = getSendRemoteID(session1);
                ABCVOIPControlMessage controlMsg = ABCVOIPControlMessage.obtain
                        (session1.getSelfUid(), sendRemoteID, pingMsg);
                sendControlMsg(controlMsg, pingMsg);
                Message message1 = new Message();
                message1.what = PING_OUT_TIME;
                message1.obj = session1;
                // Arms the watchdog. An incoming ping calls startPing, which removes this message
                // first, so the watchdog fires only when no ping arrives for about 22 s: the 2 s
                // wait plus 20 s.
                handler.sendMessageDelayed(message1, PING_OUT_TIME);
                break;
        }
    }

    public void sendAcceptCallMsg(ABCCallSession session) {
        ABCAcceptMsg acceptMsg = new ABCAcceptMsg();
        acceptMsg.setConversationType(session.getType());
        acceptMsg.setChannelId(session.getChannel());
        ALog.dTag(TAG, "sendAcceptCallMsg", acceptMsg.getChannelId());
        // In a private self-call this resolves to the sender, so the accept goes to the caller
        // rather than back to this device's own id.
        String remoteUserId = getSendRemoteID(session);
        ABCVOIPControlMessage message = ABCVOIPControlMessage.obtain(session.getSelfUid(), remoteUserId, acceptMsg);
        sendControlMsg(message, acceptMsg);
    }


    public void sendHandUpMsg(ABCCallSession session) {
        ABCHandUpMsg handUpMsg = new ABCHandUpMsg();
        handUpMsg.setConversationType(session.getType());
        handUpMsg.setChannelId(session.getChannel());
        ALog.dTag(TAG, "sendHandUpMsg", handUpMsg.getChannelId());
        String socketId = getSendRemoteID(session);
        ABCVOIPControlMessage message = ABCVOIPControlMessage.obtain(session.getSelfUid(),
                socketId, handUpMsg);
        // Once dispatched, sendControlMsg also reports a HANGUP disconnect locally, even when the
        // IM link is down.
        sendControlMsg(message, handUpMsg);
    }

    public void sendCancelMsg(ABCCallSession session, String pushContent, String pushData) {
        ABCCancelMsg cancelMsg = new ABCCancelMsg();
        cancelMsg.setConversationType(session.getType());
        // The push content and data are carried only by dial and cancel messages among these
        // senders.
        cancelMsg.setPushData(pushContent, pushData);
        cancelMsg.setChannelId(session.getChannel());
        ALog.dTag(TAG, "sendCancelMsg", cancelMsg.getChannelId());
        String socketId = getSendRemoteID(session);
        ABCVOIPControlMessage message = ABCVOIPControlMessage.obtain(session.getSelfUid(),
                socketId, cancelMsg);
        // Once dispatched, this reports CANCEL locally even when offline, so the local session
        // ends either way.
        sendControlMsg(message, cancelMsg);
    }

    public void sendRefusedMsg(ABCCallSession session) {
        ABCRefusedMsg refusedMsg = new ABCRefusedMsg();
        refusedMsg.setConversationType(session.getType());
        refusedMsg.setChannelId(session.getChannel());
        ALog.dTag(TAG, "sendRefusedMsg", refusedMsg.getChannelId());
        String socketId = getSendRemoteID(session);
        ABCVOIPControlMessage message = ABCVOIPControlMessage.obtain(session.getSelfUid(),
                socketId, refusedMsg);
        // When sent, this reports a REJECT disconnect locally.
        sendControlMsg(message, refusedMsg);
    }

    /**
     * Sender and receiver are taken as given, with no session, because busy replies concern an
     * invite that never became curSession.
     */
    private void sendBusyMsg(String sendId, String recId, String channelID,
                             ConversationType conversationType) {
        ABCBusyMsg busyMsg = new ABCBusyMsg();
        busyMsg.setChannelId(channelID);
        busyMsg.setConversationType(conversationType);
        ABCVOIPControlMessage message = ABCVOIPControlMessage.obtain(sendId, recId, busyMsg);
        sendControlMsg(message, busyMsg);
    }

    /**
     * Used by the invite timeout. Its local REMOTE_NO_RESPONSE report is raised only after the
     * send call is made.
     */
    private void sendNoRespMsg(String sendId, String recId, String channelID,
                               ConversationType conversationType) {
        ABCNoResponseMsg noResponseMsg = new ABCNoResponseMsg();
        noResponseMsg.setChannelId(channelID);
        noResponseMsg.setConversationType(conversationType);
        ABCVOIPControlMessage message = ABCVOIPControlMessage.obtain(sendId, recId, noResponseMsg);
        sendControlMsg(message, noResponseMsg);
    }

    /**
     * The channel comes from the RTC join callback, not from the session.
     */
    private void sendConnectMsg(ABCCallSession session, String channelName) {
        ABCConnectMsg connectMsg = new ABCConnectMsg();
        connectMsg.setConversationType(session.getType());
        connectMsg.setChannelId(channelName);
        String socketId = getSendRemoteID(session);
        ABCVOIPControlMessage message = ABCVOIPControlMessage.obtain(session.getSelfUid(),
                socketId, connectMsg);
        sendControlMsg(message, connectMsg);
    }

    /**
     * 获取发送对应的ID 区分群聊和私聊
     * 在私聊中如果自己发送自己会导致发送和收消息的socketID相同
     */
    private String getSendRemoteID(ABCCallSession session) {
        // For example, for a callee with selfUid B, recId B and sendID A in a PRIVATE chat, this
        // returns A. For the caller, with selfUid A and recId B, it returns B unchanged.
        String remoteUserId = session.getRecId();
        if (session.getSelfUid().equals(session.getRecId()) && session.getType() ==
                ConversationType.PRIVATE) {
            remoteUserId = session.getSendID();
        }
        return remoteUserId;
    }

    public void sendTalkingMsg(ABCCallSession session) {
        ABCTalkingMsg talkingMsg = new ABCTalkingMsg();
        talkingMsg.setConversationType(session.getType());
        talkingMsg.setChannelId(session.getChannel());
        ALog.dTag(TAG, "sendTalkingMsg", talkingMsg.getChannelId());
        String socketId = getSendRemoteID(session);
        ABCVOIPControlMessage message = ABCVOIPControlMessage.obtain(session.getSelfUid(),
                socketId, talkingMsg);
        // On the handler thread, sending this also fires onRemoteUserRinging for the session's
        // recId.
        sendControlMsg(message, talkingMsg);
    }

    private void sendControlMsg(final ABCVOIPControlMessage controlMessage, final ABCMessageContent data) {
        // Posting keeps sends in order with received messages, so curSession changes made below do
        // not interleave with recControlMsg.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When not connected, the message is dropped and the manager's onError is called.
                // That method forwards the error, and a hang-up or cancel still ends the session.
                if (ABCIMClient.getInstance().getConnectState() != ABCConnectState.STATE_CONNECTED) {
                    onError(ABCErrorCode.NET_ERROR);
                    if (data instanceof ABCHandUpMsg) {
                        mAbcCallListener.onCallDisconnected(curSession, ABCCallConnect
                                .CallDisconnectedReason.HANGUP);
                    } else if (data instanceof ABCCancelMsg) {
                        mAbcCallListener.onCallDisconnected(curSession, ABCCallConnect
                                .CallDisconnectedReason.CANCEL);
                    }
                    return;
                }
                // Contents that are not ABCVOIPContent are neither sent nor reported.
                if (!(data instanceof ABCVOIPContent)) {
                    return;
                }
                ABCVOIPContent voipContent = (ABCVOIPContent) data;
                // Each outgoing message carries the current user's profile, which comes from the
                // app listener's getCallUser().
                voipContent.setUserInfo(mAbcCallListener.getCallUser());
                // For an existing session, the outgoing extra data and own profile are mirrored
                // into it. A dial creates its session only after this step.
                if (curSession != null) {
                    curSession.setExtra(voipContent.getExtra());
                    curSession.setSelfUserInfo(voipContent.getUserInfo());
                }
                if (data instanceof ABCAcceptMsg) {
                } else if (data instanceof ABCHandUpMsg) {
                    mAbcCallListener.onCallDisconnected(curSession, ABCCallConnect
                            .CallDisconnectedReason.HANGUP);
                } else if (data instanceof ABCDialCallMsg) {
                    // The caller side creates its session here. selfUid equals the sender, so
                    // getSendRemoteID later returns recId.
                    curSession = new ABCCallSession();
                    curSession.setChannel(voipContent.getChannelId());
                    curSession.setRecId(controlMessage.receiver);
                    curSession.setSendID(controlMessage.sender);
                    curSession.setSelfUid(controlMessage.sender);
                    curSession.setType(voipContent.getConversationType());
                } else if (data instanceof ABCPingMsg) {
                } else if (data instanceof ABCCancelMsg) {
                    ALog.dTag(TAG, "send cancel", controlMessage);
                    mAbcCallListener.onCallDisconnected(curSession, ABCCallConnect
                            .CallDisconnectedReason.CANCEL);
                } else if (data instanceof ABCRefusedMsg) {
                    ALog.dTag(TAG, "send Refused", controlMessage);
                    mAbcCallListener.onCallDisconnected(curSession, ABCCallConnect
                            .CallDisconnectedReason.REJECT);
                } else if (data instanceof ABCTalkingMsg) {
                    ALog.dTag(TAG, "send TalkingMsg", controlMessage);
                    if (curSession != null) {
                        mAbcCallListener.onRemoteUserRinging(curSession.getRecId());
                    }
                }

                // The content class must carry ABCMessageTag, because its actionName becomes
                // objName. messageHolder must be set through setMessageHolder before any send
                // reaches this point.
                ABCMessageTag messageTag = data.getClass().getAnnotation(ABCMessageTag.class);
                controlMessage.objName = messageTag.actionName();
                controlMessage.raw = messageHolder.convertToJsonProperty(data);
                // The send result is delivered to this manager's onSuccess or onError.
                ABCIMClient.getInstance().sendVoipMessage(controlMessage, ABCCallSessionManager.this);
                if (data instanceof ABCNoResponseMsg) {
                    mAbcCallListener.onCallDisconnected(curSession, ABCCallConnect
                            .CallDisconnectedReason.REMOTE_NO_RESPONSE);
                }
            }
        });
    }

    private void startPing(ABCCallSession session) {
        ALog.dTag("startPing");
        // Both pending messages are cleared, so each received ping or accept restarts the
        // heartbeat cycle from zero.
        handler.removeMessages(PING_OUT_TIME);
        handler.removeMessages(PING);
        Message message = new Message();
        message.what = PING;
        // A Parcel copy is queued instead of the live session, so clearing or changing curSession
        // does not alter the queued ping.
        message.obj = cloneTo(session);
        handler.sendMessageDelayed(message, 2000);
        //ping-pong 2000ms一次的心跳
        //若20s没有pong ping。判定为对方掉线
    }
/***************************发送事件**********************************/

    /***************************接收到的事件**********************************/
    public void recControlMsg(final ABCVOIPControlMessage controlMessage, final ABCMessageContent msgBody) {
        // Messages are logged on the calling thread, then handled on the manager thread in arrival
        // order.
        ALog.dTag(TAG, controlMessage, msgBody);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!(msgBody instanceof ABCVOIPContent)) {
                    return;
                }
                ABCVOIPContent voipContent = (ABCVOIPContent) msgBody;
                // Extra data and the peer profile from any message on the active channel update
                // the session before the message is dispatched.
                if (curSession != null && curSession.getChannel().equals(voipContent.getChannelId())) {
                    curSession.setExtra(voipContent.getExtra());
                    curSession.setUserInfo(voipContent.getUserInfo());
                }
                if (msgBody instanceof ABCDialCallMsg) {
                    // A dial while a call is active is answered with busy to its sender. The app
                    // is then told of a BUSY_LINE disconnect for a throwaway session.
                    if (curSession != null) {
                        sendBusyMsg(controlMessage.receiver, controlMessage.sender,
                                voipContent.getChannelId(), voipContent.getConversationType());
                        sendCallBackBusy(msgBody, voipContent, controlMessage);//如果正忙，回调进入繁忙
                        return;
                    }
                    recDiaCallMsg(voipContent, controlMessage, msgBody);
                } else if (isCurrentChannel(voipContent) && msgBody instanceof ABCTalkingMsg) {
                    mAbcCallListener.onRemoteUserRinging(curSession.getRecId());
                } else if (msgBody instanceof ABCPingMsg) {
                    if (isCurrentChannel(voipContent)) {
                        startPing(curSession);
                    }
                } else {
                    if (isCurrentChannel(voipContent)) {
                        // Any status message on the current channel proves the peer responded, so
                        // the invite timeout is cancelled before the message is dispatched.
                        handler.removeMessages(TIME_OUT_WHAT);
                        recStatusMsg(msgBody, voipContent, curSession, controlMessage);
                    }
                }
            }
        });

    }

    private boolean isCurrentChannel(ABCVOIPContent voipContent) {
        // Unlike the check in recControlMsg, this also guards against a session whose channel is
        // null.
        return curSession != null && curSession.getChannel() != null
                && curSession.getChannel().equals(voipContent.getChannelId());
    }

    /**
     * Because the temporary channel differs from curSession's, onCallDisconnected only forwards
     * this event and leaves the active call untouched.
     */
    private void sendCallBackBusy(ABCMessageContent msgBody, ABCVOIPContent voipContent, ABCVOIPControlMessage controlMessage) {
        ABCCallSession tmpSession;
        tmpSession = new ABCCallSession();
        tmpSession.setChannel(voipContent.getChannelId());
        tmpSession.setRecId(controlMessage.receiver);
        tmpSession.setSendID(controlMessage.sender);
        tmpSession.setUserInfo(msgBody.getUserInfo());
        tmpSession.setSelfUid(controlMessage.receiver);
        tmpSession.setType(voipContent.getConversationType());
        mAbcCallListener.onCallDisconnected(tmpSession, ABCCallConnect.CallDisconnectedReason
                .BUSY_LINE);
    }

    private void recStatusMsg(ABCMessageContent msgBody, ABCVOIPContent voipContent, ABCCallSession tmpSession, ABCVOIPControlMessage controlMessage) {
        if (msgBody instanceof ABCAcceptMsg) {
            // The caller receives accept: it starts the heartbeat and joins using the message's
            // receiver, which is its own id. Joining then leads to onJoinChannelSuccess sending
            // Connect.
            startPing(curSession);
            joinChannel(voipContent.getChannelId(), controlMessage.receiver);
        } else if (msgBody instanceof ABCConnectMsg) {
            // The callee receives Connect and joins under its own id. Its onJoinChannelSuccess
            // does not send Connect back, because its id is not the session's sendID.
            joinChannel(voipContent.getChannelId(), controlMessage.receiver);
        } else if (msgBody instanceof ABCHandUpMsg) {
            // Each remote-ended case reports a REMOTE_ reason. That clears curSession, leaves the
            // channel and empties the handler queue.
            mAbcCallListener.onCallDisconnected(tmpSession, ABCCallConnect
                    .CallDisconnectedReason.REMOTE_HANGUP);
        } else if (msgBody instanceof ABCPingMsg) {
        } else if (msgBody instanceof ABCCancelMsg) {
            mAbcCallListener.onCallDisconnected(tmpSession, ABCCallConnect
                    .CallDisconnectedReason.REMOTE_CANCEL);
        }
        else if (msgBody instanceof ABCRefusedMsg) {
            mAbcCallListener.onCallDisconnected(tmpSession, ABCCallConnect
                    .CallDisconnectedReason.REMOTE_REJECT);
        }
        else if (msgBody instanceof ABCBusyMsg) {
            mAbcCallListener.onCallDisconnected(tmpSession, ABCCallConnect
                    .CallDisconnectedReason.REMOTE_BUSY_LINE);
        } else if (msgBody instanceof ABCNoResponseMsg) {
            mAbcCallListener.onCallDisconnected(tmpSession, ABCCallConnect
                    .CallDisconnectedReason.NO_RESPONSE);
        }
    }

    @Nullable
    private void recDiaCallMsg(ABCVOIPContent voipContent, ABCVOIPControlMessage controlMessage, ABCMessageContent msgBody) {
        // The callee's session records the inviter as sendID and itself as both recId and selfUid.
        // This is the layout that getSendRemoteID handles for private self-calls.
        isUserLeave = true;
        curSession = new ABCCallSession();
        ALog.dTag("channelid", voipContent.getChannelId());
        curSession.setChannel(voipContent.getChannelId());
        curSession.setRecId(controlMessage.receiver);
        curSession.setSendID(controlMessage.sender);
        curSession.setUserInfo(msgBody.getUserInfo());
        curSession.setSelfUid(controlMessage.receiver);
        curSession.setType(voipContent.getConversationType());
        // The inviter's id is passed separately, so the app can show who is calling.
        mAbcCallListener.onRecUserInvite(curSession, controlMessage.sender);
    }
/***************************接收到的事件**********************************/

    public void setAbcCallListener(IABCCallListener outCallListener) {
        // The app listener may be set or replaced at any time. The adapter below reads it again at
        // each delivery and skips it when null.
        this.outCallListener = outCallListener;
    }

    /**
     * Adapts internal events to the app listener: most events are reposted to the UI handler, and
     * a disconnect also tears down the matching session.
     */
    private IABCCallListener mAbcCallListener = new IABCCallListener() {
        @Override
        public ABCUserInfo getCallUser() {
            // Unlike the other members, this calls the app listener directly, with no thread hop.
            return outCallListener.getCallUser();
        }

        @Override
        public void onCallOutgoing(final ABCCallSession callSession, final SurfaceView localVideoView) {
            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (outCallListener != null) {
                        outCallListener.onCallOutgoing(callSession, localVideoView);
                    }
                }
            });
        }

        @Override
        public void onCallConnected(final ABCCallSession callSession, final SurfaceView localVideoView) {
            // When already on the main looper, the call is delivered at once rather than queued
            // behind other UI work.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (outCallListener != null) {
                    outCallListener.onCallConnected(callSession, localVideoView);
                }
            } else {
                ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (outCallListener != null) {
                            outCallListener.onCallConnected(callSession, localVideoView);
                        }
                    }
                });
            }
        }

        @Override
        public void onCallDisconnected(final ABCCallSession callSession, final ABCCallConnect
                .CallDisconnectedReason reason) {
            // With no active session, or no session given, the event is dropped entirely and not
            // forwarded to the app.
            if (curSession == null || callSession == null) {
                return;
            }
            // Only a disconnect for the active channel tears down state. Other disconnects, such
            // as a busy reply's temporary session, are only forwarded.
            if (callSession.getChannel().equals(curSession.getChannel())) {
                isDelayedPing = false;
                curSession = null;
                leaveChannel(callSession.getChannel());
                handler.removeMessages(PING_OUT_TIME);
                // Removes every queued message and Runnable, including sends and receives posted
                // but not yet run, along with pending pings and timeouts.
                handler.removeCallbacksAndMessages(null);
            }
            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (outCallListener != null) {
                        outCallListener.onCallDisconnected(callSession, reason);
                    }
                }
            });
        }

        @Override
        public void onRemoteUserRinging(final String userId) {
            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (outCallListener != null) {
                        outCallListener.onRemoteUserRinging(userId);
                    }
                }
            });
        }

        @Override
        public void onRecUserInvite(final ABCCallSession session, final String inviteID) {
            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (outCallListener != null) {
                        outCallListener.onRecUserInvite(session, inviteID);
                    }
                }
            });
        }

        @Override
        public void onRemoteUserJoined(final String userId, final ABCCallConnect.CallMediaType
                callType, final SurfaceView remoteVideoView) {
            // Same main-looper shortcut as onCallConnected.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (outCallListener != null) {
                    outCallListener.onRemoteUserJoined(userId, callType, remoteVideoView);
                }
            } else {
                ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (outCallListener != null) {
                            outCallListener.onRemoteUserJoined(userId, callType, remoteVideoView);
                        }
                    }
                });
            }
        }

        @Override
        public void onRemoteUserInvited(final String userId, final ABCCallConnect.CallMediaType
                callType) {
            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {

                    if (outCallListener != null) {
                        outCallListener.onRemoteUserInvited(userId, callType);
                    }
                }
            });
        }

        @Override
        public void onRemoteUserLeft(final String userId, final ABCCallConnect
                .CallDisconnectedReason reason) {
            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (outCallListener != null) {
                        outCallListener.onRemoteUserLeft(userId, reason);
                    }
                }
            });
        }

        @Override
        public void onMediaTypeChanged(final String userId, final ABCCallConnect.CallMediaType
                mediaType, final SurfaceView video) {
            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (outCallListener != null) {
                        outCallListener.onMediaTypeChanged(userId, mediaType, video);
                    }
                }
            });
        }

        @Override
        public void onError(final ABCErrorCode errorCode) {
            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {

                    if (outCallListener != null) {
                        outCallListener.onError(errorCode);
                    }
                }
            });
        }

        @Override
        public void onRemoteCameraDisabled(final String userId, final boolean disabled) {
            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {

                    if (outCallListener != null) {
                        outCallListener.onRemoteCameraDisabled(userId, disabled);
                    }
                }
            });
        }

        @Override
        public void onRenderLocalCameraSuccess() {
            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (outCallListener != null) {
                        outCallListener.onRenderLocalCameraSuccess();
                    }
                }
            });
        }
    };

    @Override
    public void onSuccess(ABCVOIPControlMessage result) {

    }


    @Override
    public void onError(ABCErrorCode errorCode) {
        // Reached for a failed send and when sendControlMsg finds the IM link down. The error is
        // forwarded to the app on the UI thread.
        ALog.eTag("onError", errorCode);
        mAbcCallListener.onError(errorCode);


    }

    @Override
    public void onOpenSuccess() {
        // The core reports the camera opened, which the app sees as local rendering success.
        mAbcCallListener.onRenderLocalCameraSuccess();
    }

    @Override
    public void onOpenFail(ABCErrorCode errorCode) {
        mAbcCallListener.onError(errorCode);
    }

    @Override
    public void openAudioFail(ABCErrorCode errorCode) {
        mAbcCallListener.onError(errorCode);
    }

    @Override
    public void onUserJoin(int uid) {
        // The remote is now known to be in the RTC channel. A later missed ping then waits for
        // onUserOffline instead of ending the call.
        isUserLeave = false;
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        // Masking the sign-extended int gives back the same key joinChannel stored. For example,
        // -2 becomes 4294967294.
        long authorizationID = uid & 0xffffffffL;
        mAbcCallListener.onRemoteCameraDisabled(codeData.get(authorizationID), muted);
    }

    @Override
    public void onRemoteVideoJoin(final int uid) {
        // The masked form is only for the codeData lookup. The raw int uid is passed back to the
        // core below.
        final long id = uid & 0xffffffffL;
        ALog.dTag("call", "onRemoteVideoJoin" + id);
        ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // Renderer views are created and bound on the UI thread.
                SurfaceView remoteVideo = RtcEngine.CreateRendererView(mAppContext);
                mAbcCallCore.setupRemoteVideo(remoteVideo, uid);
                // codeData.get returns null for a uid this manager never recorded.
                outCallListener.onRemoteUserJoined(codeData.get(id), ABCCallConnect.CallMediaType.VIDEO, remoteVideo);
            }
        });

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        long authorizationID = uid & 0xffffffffL;
        ALog.dTag("join success", codeData.get(authorizationID));
        // The session is captured now, so the posted Runnable still has it even if curSession is
        // cleared meanwhile.
        final ABCCallSession session = curSession;
        if (session == null) {
            return;
        }
        // Only the side whose joined uid equals the session's sendID, which is the inviter, sends
        // Connect. That lets the callee join after the caller is in the channel.
        if (codeData.get(authorizationID) != null && codeData.get(authorizationID).equals(session.getSendID())) {
            // 加入房间后发connect信令给对方
            sendConnectMsg(session, channel);
            isUserLeave = false;
        }
        ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                SurfaceView localView = RtcEngine.CreateRendererView(mAppContext);
                // Local audio and video are unmuted and routed to the speakerphone before the
                // preview starts, and only then is the app told the call connected.
                mAbcCallCore.muteLocalVideoStream(false);
                mAbcCallCore.muteLocalAudioStream(false);
                mAbcCallCore.setDefaultAudioRoutetoSpeakerphone(true);
                mAbcCallCore.setupLocalVideo(localView);
                mAbcCallCore.startPreview();
                outCallListener.onCallConnected(session, localView);
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // Marks the remote as gone, so a later ping watchdog ends the call at once.
        isUserLeave = true;
        long authorizationID = uid & 0xffffffffL;
        // The watchdog already fired while the remote was still present, so its departure now ends
        // the call.
        if (isDelayedPing) {
            mAbcCallListener.onCallDisconnected(curSession, ABCCallConnect.CallDisconnectedReason
                    .REMOTE_ENGINE_UNSUPPORTED);
        }
        handler.removeMessages(timeOut);
        // The app is told which user left, named through codeData.
        mAbcCallListener.onRemoteUserLeft(codeData.get(authorizationID),
                ABCCallConnect.CallDisconnectedReason.REMOTE_ENGINE_UNSUPPORTED);
    }

    public SurfaceView getLocalSurfaceViewForSession(ABCCallSession session) {
        // A new renderer is created and bound as the local video view on each call.
        SurfaceView initSurfaceView = RtcEngine.CreateRendererView(mAppContext);
        mAbcCallCore.setupLocalVideo(initSurfaceView);
        return initSurfaceView;
    }

    public SurfaceView getRemoteSurfaceViewForSession(ABCCallSession session) {
        SurfaceView initSurfaceView = RtcEngine.CreateRendererView(mAppContext);
        String remoteUserId = session.getRecId();
        // The remote is chosen the same way as in getSendRemoteID.
        if (session.getSelfUid().equals(session.getRecId()) && session.getType() ==
                ConversationType.PRIVATE) {
            remoteUserId = session.getSendID();
        }
        // A plain hashCode gives the same int that joinChannel passes after masking and casting
        // back, so this binds to the uid the peer joined with.
        mAbcCallCore.setupRemoteVideo(initSurfaceView, remoteUserId.hashCode());
        return initSurfaceView;
    }

    /**
     * Serialises outgoing contents to JSON. It must be set before the first send is dispatched.
     */
    private ABCVOIPMessageHolder messageHolder;

    public void setMessageHolder(ABCVOIPMessageHolder messageHolder) {
        this.messageHolder = messageHolder;
    }


    public void recListControlMessage(Collection<ABCVOIPControlMessage> controlMessages) {
        // Processes a batch of stored messages synchronously on the caller's thread. For example,
        // [Dial ch1, Cancel ch1] creates and then clears a session, so no invite is raised, while
        // [Dial ch1, Dial ch2] keeps ch1, sends busy for ch2 and invites once.
        for (ABCVOIPControlMessage msg : controlMessages) {
            ALog.dTag("zc", "recListControlMessage", msg.objName, msg.content);
            // Each content is cast to ABCVOIPContent before the type checks.
            ABCVOIPContent msgBody = (ABCVOIPContent) msg.content;
            if (msgBody instanceof ABCDialCallMsg) {
                if (curSession == null) {
                    ABCCallSession session = new ABCCallSession();
                    session.setChannel(msgBody.getChannelId());
                    session.setType(msgBody.getConversationType());
                    session.setUserInfo(msgBody.getUserInfo());
                    session.setRecId(msg.receiver);
                    session.setSendID(msg.sender);
                    session.setSelfUid(msg.receiver);
                    // Nothing is reported yet; the invite is raised once after the whole batch, if
                    // the session survives it.
                    curSession = session;
                } else {
                    //如果正忙，回复繁忙
                    sendBusyMsg(msg.receiver, msg.sender, msgBody.getChannelId(), msgBody.getConversationType());
                }
            } else if (msgBody instanceof ABCPingMsg) {
                // A ping for another channel, or with no session, is skipped. A matching ping also
                // has no effect here.
                if (curSession == null || !curSession.getChannel().equals(msgBody.getChannelId())) {
                    continue;
                }
            } else if (msgBody instanceof ABCCancelMsg) {
                // Cancel and no-response clear only a session on the same channel, so later
                // messages in the batch see the line as free again.
                if (curSession != null && curSession.getChannel().equals(msgBody.getChannelId())) {
                    curSession = null;
                }
            } else if (msgBody instanceof ABCNoResponseMsg) {
                if (curSession != null && curSession.getChannel().equals(msgBody.getChannelId())) {
                    curSession = null;
                }
            }

        }
        // After the batch, at most one invite is raised, for whichever session survived.
        if (curSession != null) {
            mAbcCallListener.onRecUserInvite(curSession, curSession.getSendID());
        }
    }


    public static <T> T cloneTo(Parcelable src) {
        Parcel parcel = null;
        try {
            // Round-trips through a Parcel: the value is written, the position is rewound to 0,
            // then it is read back with the source class's loader to get an independent copy.
            parcel = Parcel.obtain();
            parcel.writeParcelable(src, 0);
            parcel.setDataPosition(0);
            // The return type is an unchecked generic, so the caller's expected type must match
            // the class that was written.
            return parcel.readParcelable(src.getClass().getClassLoader());
        } finally {
            if (parcel != null) {
                // The parcel is recycled in finally, so it is returned to the pool even if reading
                // throws.
                parcel.recycle();
            }
        }
    }


}

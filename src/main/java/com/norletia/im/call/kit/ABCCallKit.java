/*
 * A single process-wide bridge between the call engine and app code. init makes it the engine's
 * call listener and an IM connection listener, and registers the call-end message type and its
 * display provider. Engine callbacks update the current session and start/end timestamps, then
 * pass events to every registered ABCCallKitListener, skipping null entries. A connection failure
 * or a remote user leaving sends a hang-up for the current session. init must run before an invite
 * arrives, because the invite opens the call screen with the stored application context.
 */
package com.norletia.im.call.kit;

import android.content.Context;
import android.view.SurfaceView;

import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.call.kit.listener.ABCCallKitListener;
import com.norletia.im.call.kit.message.CallEndMessage;
import com.norletia.im.call.kit.message.CallMsgProvider;
import com.norletia.im.call.kit.ui.ABCCallActivity;
import com.norletia.im.call.listener.IABCCallListener;
import com.norletia.im.call.model.ABCCallSession;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.imkit.FenleLioKit;

import java.util.ArrayList;
import java.util.List;

import org.norletia.common.util.util.ALog;

public class ABCCallKit implements IABCCallListener, ABCConnectionStatusListener {


    private static final String TAG = "ABCCallKit";

    /**
     * Listeners are notified in registration order. There is no duplicate check, so a listener
     * added twice is called twice, and each remove drops only one occurrence.
     */
    private List<ABCCallKitListener> listeners = new ArrayList<>();

    public SurfaceView getLocalSurfaceViewForSession(ABCCallSession session) {
        return ABCCallConnect.getInstance().getLocalSurfaceViewForSession(session);
    }

    public SurfaceView getRemoteSurfaceViewForSession(ABCCallSession session) {
        return ABCCallConnect.getInstance().getRemoteSurfaceViewForSession(session);
    }

    @Override
    public void onConnectStatusChange(ABCConnectState connectState) {
    }

    /**
     * Reached through the IM connection listener. Any failure code ends the active call the same
     * way a remote leave does.
     */
    @Override
    public void onFail(int errorCode) {
        onImFail();
    }

    /**
     * Sends a hang-up only when a session is tracked, then clears it so a second failure does not
     * hang up again.
     */
    private void onImFail() {
        if (callSession != null) {
            ABCCallConnect.getInstance().sendHandUp(callSession);
        }
        callSession = null;
    }

    public void addABCCallKitListener(ABCCallKitListener callKitListener) {
        listeners.add(callKitListener);
    }

    public void removeABCCallKitListener(ABCCallKitListener callKitListener) {
        listeners.remove(callKitListener);
    }


    /**
     * 30 seconds in milliseconds, handed to the engine as its call timeout in init.
     */
    private static final int TIME_OUT = 30 * 1000;
    private Context appContext;
    private ABCUserInfo userInfo;


    public void setUserInfo(ABCUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void init(Context appContext) {
        this.appContext = appContext;
        ABCCallConnect.getInstance().init(appContext);
        ABCCallConnect.getInstance().setIABCCallListener(this);
        ABCCallConnect.getInstance().setTimeOut(TIME_OUT);
        ABCIMClient.registerMessageType(CallEndMessage.class);
        FenleLioKit.registerProvider(CallMsgProvider.class);
        ABCIMClient.getInstance().registerOnConnectListener(this);

    }

    /**
     * The holder class is loaded on the first call here, so the JVM's class initialisation rules
     * create the one instance lazily and only once.
     */
    public static ABCCallKit getInstance() {
        return ABCCallKitHolder.instance;
    }

    static class ABCCallKitHolder {

        static final ABCCallKit instance = new ABCCallKit();
    }

    /**
     * The engine asks for the local user through this. It is null until setUserInfo has been
     * called.
     */
    @Override
    public ABCUserInfo getCallUser() {
        return userInfo;
    }

    @Override
    public void onCallOutgoing(ABCCallSession callSession, SurfaceView localSurfaceView) {
        ALog.d(TAG, "onCallOutgoing" + callSession);
        // Zeroing both times stops a previous call's timestamps from producing a duration for this
        // call.
        this.startTime = 0;
        this.endTime = 0;
        this.callSession = callSession;
        for (ABCCallKitListener listener : listeners) {
            if (listener != null) {
                listener.onCallOutgoing();
            }
        }
    }

    private ABCCallSession callSession;

    @Override
    public void onCallConnected(ABCCallSession callSession, SurfaceView localSurfaceView) {
        ALog.d(TAG, "onCallConnected" + callSession);
        // The duration clock starts only when the call actually connects, not when it is dialled
        // or received.
        this.startTime = System.currentTimeMillis();
        this.callSession = callSession;
        for (ABCCallKitListener listener : listeners) {
            if (listener != null) {
                listener.onCallConnected(callSession, localSurfaceView);
            }
        }
    }

    @Override
    public void onCallDisconnected(ABCCallSession callSession, ABCCallConnect.CallDisconnectedReason disconnectedReason) {
        ALog.d(TAG, "onCallDisconnected" + callSession);
        // End time is recorded only for a normal hang-up from either side. For reject, busy, no
        // response and other reasons it stays 0, so getCallDuration returns 0.
        if (disconnectedReason == ABCCallConnect.CallDisconnectedReason.HANGUP ||
                disconnectedReason == ABCCallConnect.CallDisconnectedReason.REMOTE_HANGUP) {
            this.endTime = System.currentTimeMillis();
        }
        // The field is cleared before listeners run. They still receive the session that was
        // passed in, because the parameter shadows the field.
        this.callSession = null;
        for (ABCCallKitListener listener : listeners) {
            if (listener != null) {
                listener.onCallDisconnected(callSession, disconnectedReason);
            }
        }
    }

    @Override
    public void onRemoteUserRinging(String userId) {
        ALog.d(TAG, "onRemoteUserRinging" + userId);
        for (ABCCallKitListener listener : listeners) {
            if (listener != null) {
                listener.onRemoteUserRinging(userId);
            }
        }
    }

    @Override
    public void onRecUserInvite(ABCCallSession callSession, String inviteUserId) {
        ALog.d(TAG, "onRecUserInvite" + inviteUserId);
        this.startTime = 0;
        this.endTime = 0;
        this.callSession = callSession;
        // Uses the context stored by init; if init was never called this context is null.
        ABCCallActivity.startCallActivityForABCKIT(appContext, callSession, false);
        for (ABCCallKitListener listener : listeners) {
            if (listener != null) {
                listener.onRecUserInvite();
            }
        }
    }

    @Override
    public void onRemoteUserJoined(String userId, ABCCallConnect.CallMediaType mediaType, SurfaceView remoteSurfaceView) {
        ALog.d(TAG, "onRemoteUserJoined" + userId);
        for (ABCCallKitListener listener : listeners) {
            if (listener != null) {
                listener.onRemoteUserJoined(userId, mediaType, remoteSurfaceView);
            }
        }
    }

    @Override
    public void onRemoteUserInvited(String userId, ABCCallConnect.CallMediaType mediaType) {
        ALog.d(TAG, "onRemoteUserInvited" + userId);
    }

    @Override
    public void onRemoteUserLeft(String userId, ABCCallConnect.CallDisconnectedReason disconnectedReason) {
        ALog.d(TAG, "onRemoteUserLeft" + userId + disconnectedReason.value);
        // A remote user leaving is handled like a connection failure: the local side sends its own
        // hang-up and drops the session before listeners hear of it.
        onImFail();
        for (ABCCallKitListener listener : listeners) {
            if (listener != null) {
                listener.onUserLeave(userId, disconnectedReason);
            }
        }
    }

    @Override
    public void onMediaTypeChanged(String userId, ABCCallConnect.CallMediaType mediaType, SurfaceView remoteSurfaceView) {
        ALog.d(TAG, "onMediaTypeChanged" + userId + mediaType);
    }

    @Override
    public void onError(ABCErrorCode error) {
        ALog.e(TAG, error);
    }

    @Override
    public void onRemoteCameraDisabled(String userId, boolean disabled) {
        ALog.d(TAG, userId, disabled);
    }


    @Override
    public void onRenderLocalCameraSuccess() {
        for (ABCCallKitListener listener : listeners) {
            if (listener != null) {
                listener.onRenderLocalCameraSuccess();
            }
        }
    }

    /**
     * Delegates to the engine's busy flag; this class keeps no busy state of its own.
     */
    public boolean IsBusy() {
        return ABCCallConnect.getInstance().getIsBusy();
    }

    private long startTime;
    private long endTime;

    /**
     * Returns whole seconds, truncated. For example, start 1000 ms and end 66500 ms give 65500 /
     * 1000 = 65. If either time is still 0, the result is 0.
     */
    public long getCallDuration() {
        long duration = 0;
        if (startTime != 0 && endTime != 0) {
            duration = (endTime - startTime) / 1000;
        }
        return duration;
    }
}

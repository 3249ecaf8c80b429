/*
 * Callback contract through which the call kit forwards engine events to app code. onUserLeave is
 * delivered only after the kit has already sent its own hang-up and cleared its session.
 */
package com.norletia.im.call.kit.listener;

import android.view.SurfaceView;

import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.call.model.ABCCallSession;

public interface ABCCallKitListener {

    void onCallOutgoing();

    void onCallConnected(ABCCallSession callSession, SurfaceView localSurfaceView);

    void onCallDisconnected(ABCCallSession callSession, ABCCallConnect.CallDisconnectedReason disconnectedReason);

    void onRemoteUserRinging(String userId);
    void onUserLeave(String userId, ABCCallConnect.CallDisconnectedReason disconnectedReason);

    void onRecUserInvite();

    void onRemoteUserJoined(String userId, ABCCallConnect.CallMediaType mediaType, SurfaceView remoteSurfaceView);

    void onRenderLocalCameraSuccess();

}

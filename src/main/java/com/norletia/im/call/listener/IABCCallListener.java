package com.norletia.im.call.listener;

import android.view.SurfaceView;

import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.call.model.ABCCallSession;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.util.ABCErrorCode;

/**
 * IABCCallListener call callBackListener
 */
public interface IABCCallListener {
  /**
   * 呼叫中的用户
   *
   * @return ABCUserInfo
   */
  ABCUserInfo getCallUser();

  /**
   * 呼叫中
   *
   * @param callSession
   * @param localSurfaceView
   */
  void onCallOutgoing(ABCCallSession callSession, SurfaceView localSurfaceView);

  /**
   * 呼叫连接
   *
   * @param callSession
   * @param localSurfaceView
   */
  void onCallConnected(ABCCallSession callSession, SurfaceView localSurfaceView);

  /**
   * 呼叫断开
   *
   * @param callSession
   * @param reason
   */
  void onCallDisconnected(ABCCallSession callSession, ABCCallConnect.CallDisconnectedReason reason);

  /**
   * 有人邀请你通话
   *
   * @param callSession
   * @param inviterId
   */
  void onRecUserInvite(ABCCallSession callSession, String inviterId);

  /**
   * onRemoteCameraDisabled  远端某个人 不允许显示摄像头
   *
   * @param userId
   */
  void onRemoteCameraDisabled(String userId, boolean canSee);

  /**
   * onRemoteUserInvite
   */
  void onRemoteUserInvited(String userId, ABCCallConnect.CallMediaType callMediaType);

  /**
   * onRemoteUserRinging  对方正在响铃
   */
  void onRemoteUserRinging(String userId);

  /**
   * onRemoteUserJoined
   */
  void onRemoteUserJoined(String userId, ABCCallConnect.CallMediaType callMediaType,SurfaceView surfaceView);

  /**
   * onRemoteUserLeft
   */
  void onRemoteUserLeft(String userId, ABCCallConnect.CallDisconnectedReason reason);

  /**
   * onMediaTypeChanged
   */
  void onMediaTypeChanged(String userId, ABCCallConnect.CallMediaType callMediaType,SurfaceView surfaceView);

  /**
   * onError  内部通讯错误
   */
  void onError(ABCErrorCode callError);

  /**
   * onRenderLocalCameraSuccess
   */
  void onRenderLocalCameraSuccess();
}

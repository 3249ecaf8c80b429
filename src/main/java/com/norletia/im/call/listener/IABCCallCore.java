package com.norletia.im.call.listener;

import android.view.SurfaceView;

/**
 * IABCCallCore call core 转接层
 */
public interface IABCCallCore {

    /**
     * setABCCoreListener
     *
     * @param abcCoreListener
     */
    void setABCCoreListener(IABCCoreListener abcCoreListener);

    /**
     * Initialises the call core with an app id. It returns nothing, so callers use isInit
     * afterwards to check whether setup took effect. User ids are int here, in joinChannel and in
     * the preview and mute methods, but leaveChannel takes a String.
     */
    void initCall(String popCallAppId);

    /**
     * isInit
     *
     * @return
     */
    boolean isInit();

    /**
     * joinChannel 加入频道
     */
    void joinChannel(String token, int uuid);

    /**
     * leaveChannel 离开频道
     */
    void leaveChannel(String uuid);

    /**
     * preview  预览
     */
    void preview(boolean localPreview, SurfaceView surfaceView, int uuid);

    /**
     * muteLocalVideoStream 本地视频静音
     */
    void muteLocalVideoStream(boolean ifCloseVideo);

    /**
     * muteLocalAudioStream 本地麦克风静音
     */
    void muteLocalAudioStream(boolean ifCloseMicrophone);

    /**
     * muteRemoteVideoStream  远端视频静音
     */
    void muteRemoteVideoStream(int uuid, boolean ifCloseVideo);

    /**
     * muteRemoteAudioStream  远端麦克风静音
     *
     * @param uuid
     * @param ifCloseMicrophone
     */
    void muteRemoteAudioStream(int uuid, boolean ifCloseMicrophone);

    /**
     * enableWebSdkInteroperability
     *
     * @param needInteroperability
     */
    void enableWebSdkInteroperability(boolean needInteroperability);

    /**
     * 视频参数配置
     */
    void configEngine(int profile, String clientRole, String audienceLatencyLevel);

    /**
     * setupRemoteVideo
     */
    void setupRemoteVideo(SurfaceView remoteView, int uuid);

    /**
     * setupLocalVideo
     */
    void setupLocalVideo(SurfaceView localView);

    /**
     * setDefaultAudioRoutetoSpeakerphone  设置扬声器输出
     *
     * @param defaultToSpeaker true 扬声器 false 耳机
     */
    void setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    /**
     * switch 切换摄像头
     */
    void switchCamera();

    /**
     * release 释放
     */
    void release();

    /**
     * startPreview 开始预览
     */
    void startPreview();

    /**
     * setSoundMethod 设置声音模型 设置级别
     */
    void setSoundMethod(int audioReverb);

    /**
     * stopPreview  暂停预览
     */
    void stopPreview();

}

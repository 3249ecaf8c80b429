package com.norletia.im.call.listener;

import com.norletia.im.util.ABCErrorCode;

/**
 * IABCCoreListener  远端和本地回调
 */
public interface IABCCoreListener {
    /**
     * openAudioFail
     * @param errorCode
     */
    void openAudioFail(ABCErrorCode errorCode);

    /**
     * onJoinChannelSuccess
     * @param channel
     * @param uid
     * @param elapsed
     */
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    /**
     * 对方用户上线
     * @param uid
     */
    void onUserJoin(int uid);

    /**
     * 对方用户离线
     * @param uid
     * @param reason
     */
    void onUserOffline(int uid, int reason);

    /**
     * 开启视频失败
     * @param errorCode
     */
    void onOpenFail(ABCErrorCode errorCode);

    /**
     * 开启视频成功
     */
    void onOpenSuccess();

    /**
     * 对方视频静音状态变化
     * @param uid
     * @param muted
     */
    void onUserMuteVideo(int uid, boolean muted);

    /**
     * onRemoteVideoJoin 对方视频加入
     * @param uid
     */
    void onRemoteVideoJoin(int uid);
}

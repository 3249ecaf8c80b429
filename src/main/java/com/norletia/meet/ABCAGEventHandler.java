package com.norletia.meet;

/**
 * Events of the RTC engine that a call screen or call core listens to.
 */
public interface ABCAGEventHandler {

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserJoin(int uid, int elapsed);

    void onUserMuteVideo(int uid, boolean muted);

    void onVideoPlay(int uid);

    void onLastmileQuality(int quality);

    void onError(int error);

    void onWarning(int warn);
}

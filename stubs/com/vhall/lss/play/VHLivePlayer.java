// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.lss.play;

import android.os.Handler;
import android.os.Looper;

import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.player.stream.play.impl.VHVideoPlayerView;

import vhall.com.vss.module.room.VssRoomManger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A live player that draws nothing: it records what it is asked. Started with the access token of
 * an entered room (VssRoomManger), it plays that room (START, told to the listener on the main
 * thread); with any other it answers the listener's onError({@link #ERROR_REFUSED}, 0, ...).
 * pause, resume and stop move its state (paused it is resumable).
 */
public class VHLivePlayer {

    public static final int ERROR_REFUSED = -1;

    /** Every call on any player, e.g. "start|roomId|token", "stop", oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private final VHVideoPlayerView videoPlayer;
    private volatile VHPlayerListener listener;
    private volatile Constants.State state = Constants.State.IDLE;
    private int drawMode;
    private String dpi;

    private VHLivePlayer(Builder builder) {
        this.videoPlayer = builder.videoPlayer;
        this.listener = builder.listener;
    }

    public VHVideoPlayerView getVideoPlayer() {
        return videoPlayer;
    }

    public void setListener(VHPlayerListener listener) {
        this.listener = listener;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setDPI(String dpi) {
        this.dpi = dpi;
    }

    public String getDPI() {
        return dpi;
    }

    public void start(String roomId, String accessToken) {
        calls.add("start|" + roomId + "|" + accessToken);
        if (roomId != null && roomId.equals(VssRoomManger.roomOf(accessToken))) {
            moveTo(Constants.State.START);
            return;
        }
        final VHPlayerListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onError(ERROR_REFUSED, 0, "room not entered"));
        }
    }

    /** Takes the state and tells the listener, on the main thread. */
    private void moveTo(final Constants.State next) {
        state = next;
        final VHPlayerListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onStateChanged(next));
        }
    }

    public boolean isPlaying() {
        return state == Constants.State.START;
    }

    public boolean resumeAble() {
        return state == Constants.State.PAUSE;
    }

    public void pause() {
        calls.add("pause");
        moveTo(Constants.State.PAUSE);
    }

    public void resume() {
        calls.add("resume");
        moveTo(Constants.State.START);
    }

    public void stop() {
        calls.add("stop");
        moveTo(Constants.State.STOP);
    }

    public void release() {
        calls.add("release");
        state = Constants.State.END;
    }

    /** Builds a player from a video view and a listener. */
    public static class Builder {
        private VHVideoPlayerView videoPlayer;
        private VHPlayerListener listener;

        public Builder videoPlayer(VHVideoPlayerView videoPlayer) {
            this.videoPlayer = videoPlayer;
            return this;
        }

        public Builder listener(VHPlayerListener listener) {
            this.listener = listener;
            return this;
        }

        public VHLivePlayer build() {
            return new VHLivePlayer(this);
        }
    }
}

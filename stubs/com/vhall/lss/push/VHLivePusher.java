// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.lss.push;

import android.os.Handler;
import android.os.Looper;

import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;
import com.vhall.push.VHAudioCapture;
import com.vhall.push.VHLivePushConfig;
import com.vhall.push.VHVideoCaptureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vhall.com.vss.module.room.VssRoomManger;

/**
 * A pusher that sends nothing: it records what it is asked. Started with the access token of the
 * entered room its stream key names (VssRoomManger), it pushes (START, told to the listener on the
 * main thread); with any other it answers the listener's onError({@link #ERROR_REFUSED}, 0, ...).
 * pause, resume and stop move its state (paused it is resumable). A test makes the pushes fail
 * with {@link #drop(String)}, as a lost connection does.
 */
public class VHLivePusher {

    public static final int ERROR_REFUSED = -1;
    public static final int ERROR_DROPPED = -2;

    /** Every call on any pusher, e.g. "start|streamKey|token", "pause", oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The pushers started and not stopped. */
    private static final CopyOnWriteArrayList<VHLivePusher> pushing = new CopyOnWriteArrayList<>();

    private final VHVideoCaptureView captureView;
    private final VHAudioCapture audioCapture;
    private final VHLivePushConfig config;
    private volatile VHPlayerListener listener;
    private volatile Constants.State state = Constants.State.IDLE;
    private volatile boolean noiseCancelling;

    public VHLivePusher(VHVideoCaptureView captureView, VHAudioCapture audioCapture, VHLivePushConfig config) {
        this.captureView = captureView;
        this.audioCapture = audioCapture;
        this.config = config;
    }

    public void setListener(VHPlayerListener listener) {
        this.listener = listener;
    }

    public void openNoiseCancelling(boolean open) {
        noiseCancelling = open;
    }

    public boolean isNoiseCancelling() {
        return noiseCancelling;
    }

    public VHVideoCaptureView getCaptureView() {
        return captureView;
    }

    public VHAudioCapture getAudioCapture() {
        return audioCapture;
    }

    public VHLivePushConfig getConfig() {
        return config;
    }

    public Constants.State getState() {
        return state;
    }

    public void start(String streamKey, String accessToken) {
        calls.add("start|" + streamKey + "|" + accessToken);
        if (streamKey != null && streamKey.equals(VssRoomManger.roomOf(accessToken))) {
            pushing.addIfAbsent(this);
            moveTo(Constants.State.START);
        } else {
            fail(ERROR_REFUSED, "room not entered");
        }
    }

    /** Every pusher that pushes loses its connection: it stops and tells its listener the error (for tests). */
    public static void drop(String reason) {
        for (VHLivePusher pusher : pushing) {
            pushing.remove(pusher);
            pusher.state = Constants.State.STOP;
            pusher.fail(ERROR_DROPPED, reason);
        }
    }

    private void fail(final int code, final String reason) {
        final VHPlayerListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onError(code, 0, reason));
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

    public void pause() {
        calls.add("pause");
        moveTo(Constants.State.PAUSE);
    }

    public boolean resumeAble() {
        return state == Constants.State.PAUSE;
    }

    public void resume() {
        calls.add("resume");
        moveTo(Constants.State.START);
    }

    public void stop() {
        calls.add("stop");
        pushing.remove(this);
        moveTo(Constants.State.STOP);
    }
}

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

/**
 * A pusher with no live service behind it: it records what it is asked, and start answers the
 * listener's onError({@link #ERROR_NOT_AVAILABLE}, 0, "live service not available") on the main
 * thread. It never reaches START, so it is never resumable.
 */
public class VHLivePusher {

    public static final int ERROR_NOT_AVAILABLE = -1;

    /** Every call on any pusher, e.g. "start|streamKey|token", "pause", oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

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
        final VHPlayerListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onError(ERROR_NOT_AVAILABLE, 0, "live service not available");
            }
        });
    }

    public void pause() {
        calls.add("pause");
    }

    public boolean resumeAble() {
        return state == Constants.State.PAUSE;
    }

    public void resume() {
        calls.add("resume");
    }

    public void stop() {
        calls.add("stop");
    }
}

/*
 * Owns the RTC engine for one call and runs the engine's work on its own looper thread. Call
 * start() first, then waitForReady(), so that requests go through the worker handler. A request
 * made before the looper exists runs at once on the caller's thread. configEngine, joinChannel,
 * leaveChannel and preview are queued in call order on the worker handler. exit() is queued behind
 * them, so earlier requests finish before the engine is destroyed. Engine callbacks go to the
 * nested EventHandler, which passes each one to every registered ABCAGEventHandler.
 */
package com.norletia.meet.old;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.norletia.meet.ABCAGEventHandler;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Thread that owns the RTC engine of a call: it creates the engine with the app id, runs the
 * channel and preview work on its own looper and hands the engine's events to the registered
 * handlers.
 */
public class ABCWorkerThreadOld extends Thread {

    /**
     * Indexed by configEngine through parse with fallback 1, clamped to 0..3. For example, "abc"
     * picks 640x360 and "9" picks 1280x720.
     */
    private static final VideoEncoderConfiguration.VideoDimensions[] DIMENSIONS = {
            VideoEncoderConfiguration.VD_320x240,
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.VD_640x480,
            VideoEncoderConfiguration.VD_1280x720
    };

    /**
     * The application context is kept, not the caller's, because the engine lives as long as this
     * thread does.
     */
    private final Context context;
    private final int uid;
    private final String appId;
    private final EventHandler eventHandler = new EventHandler();

    /**
     * Null until run() starts the looper. While it is null, post() runs work directly on the
     * calling thread.
     */
    private volatile Handler workerHandler;
    /**
     * Set only after the engine has been created, or its creation has failed, so waitForReady()
     * returns after that attempt.
     */
    private volatile boolean ready;
    /**
     * Created lazily by ensureRtcEngine. It stays null when creation fails and is reset to null by
     * exit().
     */
    private RtcEngine rtcEngine;

    public ABCWorkerThreadOld(Context context, int uid, String appId) {
        this.context = context.getApplicationContext();
        this.uid = uid;
        this.appId = appId;
    }

    @Override
    public void run() {
        // A Handler needs a looper on its thread, so prepare() must come before the handler is
        // built.
        Looper.prepare();
        workerHandler = new Handler(Looper.myLooper());
        ensureRtcEngine();
        synchronized (this) {
            ready = true;
            // Wakes any thread blocked in waitForReady(). The wait there is also timed, so it
            // rechecks every 20 ms anyway.
            notifyAll();
        }
        // Blocks and processes posted work until exit() quits this looper.
        Looper.loop();
    }

    /** Blocks until the thread's looper runs. */
    public synchronized void waitForReady() {
        while (!ready) {
            try {
                wait(20);
            } catch (InterruptedException e) {
                // If interrupted, it returns early with ready possibly still false, so later posts
                // may still run on the caller's thread.
                return;
            }
        }
    }

    public synchronized RtcEngine getRtcEngine() {
        // This may be null before run(), after a failed creation, or after exit().
        return rtcEngine;
    }

    public EventHandler eventHandler() {
        return eventHandler;
    }

    /**
     * Video parameters of the call: the client role, the index of the video size (0 320x240,
     * 1 640x360, 2 640x480, 3 1280x720) and the frame rate.
     */
    public void configEngine(final int clientRole, final String videoDimensionIndex, final String frameRate) {
        post(() -> {
            RtcEngine engine = ensureRtcEngine();
            if (engine == null) {
                return;
            }
            // Any role other than the audience role becomes broadcaster.
            engine.setClientRole(clientRole == Constants.CLIENT_ROLE_AUDIENCE ? Constants.CLIENT_ROLE_AUDIENCE
                    : Constants.CLIENT_ROLE_BROADCASTER);
            // The frame rate is parsed with fallback 15 and clamped to 1..60, then rounded down to
            // an engine rate. For example, "abc" gives 15 and "90" gives 60 before rounding.
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    DIMENSIONS[parse(videoDimensionIndex, 1, 0, DIMENSIONS.length - 1)],
                    frameRateOf(parse(frameRate, 15, 1, 60)),
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        });
    }

    public void joinChannel(final String channel, final int joinUid) {
        post(() -> {
            RtcEngine engine = ensureRtcEngine();
            if (engine != null) {
                engine.joinChannel(null, channel, "", joinUid);
            }
        });
    }

    public void leaveChannel(final String channel) {
        post(() -> {
            // This does not create the engine, so leaving with no engine does nothing. The channel
            // argument is not passed on.
            if (rtcEngine != null) {
                rtcEngine.leaveChannel();
            }
        });
    }

    /** Starts or stops the local preview in the given view; the view is only used to start. */
    public void preview(final boolean start, final SurfaceView view, final int previewUid) {
        post(() -> {
            RtcEngine engine = ensureRtcEngine();
            if (engine == null) {
                return;
            }
            if (start) {
                // RENDER_MODE_HIDDEN fills the view and crops the video to the view's aspect
                // ratio.
                engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, previewUid));
                engine.startPreview();
            } else {
                engine.stopPreview();
            }
        });
    }

    /** Destroys the engine and ends the thread's looper. */
    public void exit() {
        Handler handler = workerHandler;
        // If the thread never started its looper, nothing is queued: the engine is neither
        // destroyed nor the thread ended.
        if (handler == null) {
            return;
        }
        handler.post(() -> {
            if (rtcEngine != null) {
                // destroy() is static and frees the engine instance. The field is cleared so
                // ensureRtcEngine would create a new one.
                RtcEngine.destroy();
                rtcEngine = null;
            }
            // This runs on the worker thread, so myLooper() is the worker's own looper; quitting
            // it lets run() return.
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        });
    }

    private void post(Runnable work) {
        Handler handler = workerHandler;
        if (handler == null) {
            work.run();
        } else {
            handler.post(work);
        }
    }

    /**
     * Synchronized because it is reached both from the worker thread and, through post(), from
     * callers. Every call retries after a failed creation, and each failure reports another
     * ERR_NOT_INITIALIZED to the handlers.
     */
    private synchronized RtcEngine ensureRtcEngine() {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(context, appId, eventHandler.engineHandler);
                rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            } catch (Throwable e) {
                // no engine on this device (the native library does not load): the call stays silent
                eventHandler.engineHandler.onError(Constants.ERR_NOT_INITIALIZED);
            }
        }
        return rtcEngine;
    }

    private static int parse(String value, int fallback, int min, int max) {
        try {
            // A null value throws NullPointerException, which is caught here like a parse error.
            // For example, " 5 " with max 3 gives 3.
            return Math.max(min, Math.min(max, Integer.parseInt(value.trim())));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static VideoEncoderConfiguration.FRAME_RATE frameRateOf(int fps) {
        // Starts at the lowest rate and keeps the largest rate value that does not exceed fps. So
        // a request of 1 stays at FRAME_RATE_FPS_1.
        VideoEncoderConfiguration.FRAME_RATE chosen = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
        for (VideoEncoderConfiguration.FRAME_RATE rate : VideoEncoderConfiguration.FRAME_RATE.values()) {
            if (rate.getValue() <= fps && rate.getValue() > chosen.getValue()) {
                chosen = rate;
            }
        }
        return chosen;
    }

    /**
     * Hands the engine's events to every registered handler. The host id is the uid whose first
     * decoded frame counts as the video starting to play.
     */
    public static class EventHandler {
        /**
         * This list is copy-on-write, so engine callbacks can loop over it while handlers are
         * added or removed on other threads. addIfAbsent stops the same handler from getting each
         * event twice.
         */
        private final CopyOnWriteArrayList<ABCAGEventHandler> handlers = new CopyOnWriteArrayList<>();
        /**
         * Defaults to 0 until setHostId is called.
         */
        private volatile int hostId;

        public void addEventHandler(ABCAGEventHandler handler) {
            handlers.addIfAbsent(handler);
        }

        public void removeEventHandler(ABCAGEventHandler handler) {
            handlers.remove(handler);
        }

        public void setHostId(int hostId) {
            this.hostId = hostId;
        }

        /**
         * Handed to RtcEngine.create, and called directly by ensureRtcEngine to report a failed
         * creation. Each callback goes to the handlers in the order they were added.
         */
        final IRtcEngineEventHandler engineHandler = new IRtcEngineEventHandler() {
            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                for (ABCAGEventHandler handler : handlers) {
                    handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                    // A handler gets onVideoPlay right after its own onFirstRemoteVideoDecoded,
                    // and only for the host's uid.
                    if (uid == hostId) {
                        handler.onVideoPlay(uid);
                    }
                }
            }

            @Override
            public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
                for (ABCAGEventHandler handler : handlers) {
                    handler.onFirstLocalVideoFrame(width, height, elapsed);
                }
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                for (ABCAGEventHandler handler : handlers) {
                    handler.onJoinChannelSuccess(channel, uid, elapsed);
                }
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                // The engine's onUserJoined is passed on under the handler name onUserJoin.
                for (ABCAGEventHandler handler : handlers) {
                    handler.onUserJoin(uid, elapsed);
                }
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                for (ABCAGEventHandler handler : handlers) {
                    handler.onUserOffline(uid, reason);
                }
            }

            @Override
            public void onUserMuteVideo(int uid, boolean muted) {
                for (ABCAGEventHandler handler : handlers) {
                    handler.onUserMuteVideo(uid, muted);
                }
            }

            @Override
            public void onLastmileQuality(int quality) {
                for (ABCAGEventHandler handler : handlers) {
                    handler.onLastmileQuality(quality);
                }
            }

            @Override
            public void onError(int err) {
                for (ABCAGEventHandler handler : handlers) {
                    handler.onError(err);
                }
            }

            @Override
            public void onWarning(int warn) {
                for (ABCAGEventHandler handler : handlers) {
                    handler.onWarning(warn);
                }
            }
        };
    }
}

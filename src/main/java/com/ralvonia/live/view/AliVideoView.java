/*
 * Wraps a platform VideoView that fills this frame and turns its MediaPlayer callbacks into this
 * view's own listener interfaces. setMediaSource resets the playback flags, arms a loading timeout
 * on a main-thread handler and starts playback. Preparation or an error cancels the timeout, so
 * onLoadingTimeout fires only if neither arrives in time. The prepared, paused and completed flags
 * are tracked here from the calls and callbacks, and release cancels the timeout and stops
 * playback.
 */
package com.ralvonia.live.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;

/**
 * 回放播放器视图：内含一个 VideoView，setMediaSource 设置地址后自动开始播放。
 * 准备完成、播放结束、出错、缓冲开始/结束与视频尺寸变化通过各自的监听回调；
 * 地址设置后超过 LOADING_TIMEOUT_MS 仍未准备好时回调 onLoadingTimeout。
 */
public class AliVideoView extends FrameLayout {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        void onError(int code, @Nullable String message);

        /**
         * Reported when a source set through setMediaSource is still not prepared after
         * LOADING_TIMEOUT_MS.
         */
        void onLoadingTimeout();
    }

    public interface OnBufferListener {
        void onBufferStart();

        void onBufferDone();
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    /**
     * 15 seconds, counted from setMediaSource or reload.
     */
    private static final long LOADING_TIMEOUT_MS = 15000;

    private String mediaSource;
    /**
     * prepared gates getDuration and the timeout; paused and completed only mirror the calls and
     * callbacks seen by this view.
     */
    private boolean prepared;
    private boolean paused;
    private boolean completed;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferListener onBufferListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rechecks prepared at run time, so a pending run stays silent once playback is ready.
     */
    private final Runnable loadingTimeout = () -> {
        if (!prepared && onErrorListener != null) {
            onErrorListener.onLoadingTimeout();
        }
    };

    public AliVideoView(Context context) {
        this(context, null);
    }

    public AliVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // VideoView hands out its MediaPlayer only in callbacks like this one, so the info and
        // size listeners are attached here, again on each prepare.
        videoView.setOnPreparedListener(mediaPlayer -> {
            prepared = true;
            handler.removeCallbacks(loadingTimeout);
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (onBufferListener != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        onBufferListener.onBufferStart();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        onBufferListener.onBufferDone();
                    }
                }
                // Returning false leaves the info event unhandled, so VideoView's own processing
                // still runs.
                return false;
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                // A size of 0 is not applied to the surface, but the listener is still told about
                // it.
                if (width != 0 && height != 0) {
                    videoView.getHolder().setFixedSize(width, height);
                    videoView.requestLayout();
                }
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            });
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
        videoView.setOnCompletionListener(mediaPlayer -> {
            completed = true;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            handler.removeCallbacks(loadingTimeout);
            if (onErrorListener != null) {
                onErrorListener.onError(what, "media error " + what + "/" + extra);
            }
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and does not go on to the completion callback.
            return true;
        });
    }

    /**
     * 设置播放地址并开始播放
     */
    public void setMediaSource(String url) {
        mediaSource = url;
        prepared = false;
        paused = false;
        completed = false;
        // An empty or null url only resets the flags; no timeout is armed and the player is not
        // touched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Removing first leaves a single pending timeout when sources are set in quick succession.
        handler.removeCallbacks(loadingTimeout);
        handler.postDelayed(loadingTimeout, LOADING_TIMEOUT_MS);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * 从头重新加载当前地址
     */
    public void reload() {
        // Stops the current player before the same url is set again, which starts from the
        // beginning with a fresh timeout.
        videoView.stopPlayback();
        setMediaSource(mediaSource);
    }

    public void start() {
        paused = false;
        completed = false;
        videoView.start();
    }

    public void pause() {
        paused = true;
        videoView.pause();
    }

    public void seekTo(long position) {
        completed = false;
        // The position is in milliseconds and is cast to int, so it must stay within int range.
        videoView.seekTo((int) position);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCompleted() {
        return completed;
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * 未准备好时为 0
     */
    public long getDuration() {
        // VideoView can report -1 when the duration is not known, hence the floor at 0.
        return prepared ? Math.max(videoView.getDuration(), 0) : 0;
    }

    public void release() {
        // Cancelling here keeps a pending timeout from firing after the player is stopped.
        handler.removeCallbacks(loadingTimeout);
        videoView.stopPlayback();
        prepared = false;
        paused = false;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnBufferListener(OnBufferListener onBufferListener) {
        this.onBufferListener = onBufferListener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }
}

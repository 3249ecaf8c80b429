/*
 * Wraps one android.media.MediaPlayer, created by the first non-empty setDataSource and reset for
 * each later one, and tracks its own state in the STATE_ constants so that calls MediaPlayer would
 * reject in its current state are skipped or deferred. The render view supplies a Surface through
 * its callbacks; setSurface keeps it and hands it to the MediaPlayer whenever one exists.
 * MediaPlayer callbacks and the progress runnable all go through dispatch, which calls the event
 * handler before the listener. destroy is final: it releases the MediaPlayer, sets STATE_END and
 * detaches the view.
 */
package app.base.player.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.base.player.event.OnPlayerEventListener;
import app.base.player.touch.TouchGestureListener;
import app.base.video.player.PlayerConfigFactory;
import com.ralvonia.playerbase.entity.DataSource;

/**
 * Plays one URL at a time on android.media.MediaPlayer, drawing into a TextureView (render type 0)
 * or a SurfaceView (render type 1) inside its SuperContainer, which it moves into whatever
 * container attachContainer is given. Events go to the PlayerEventHandler, then to the listener.
 */
public class VideoPlayer {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;
    public static final int STATE_END = 7;

    public static final int RENDER_TYPE_TEXTURE_VIEW = 0;
    public static final int RENDER_TYPE_SURFACE_VIEW = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SuperContainer superContainer;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private View renderView;
    /**
     * Starts at -1 so the constructor's setRenderType(RENDER_TYPE_TEXTURE_VIEW) does not hit the
     * same-type early return.
     */
    private int renderType = -1;
    private int state = STATE_IDLE;
    private boolean looping;
    /** Set by play() before preparation ends, so start happens once prepared. */
    private boolean startWhenPrepared;
    private DataSource dataSource;
    /**
     * A default Config, so progressInterval and keepScreenOn have values before any
     * setPlayerConfig.
     */
    private PlayerConfigFactory.Config playerConfig = new PlayerConfigFactory.Config();
    private PlayerEventHandler eventHandler;
    private OnPlayerEventListener onPlayerEventListener;

    /**
     * Posts a progress event, then reposts itself, for as long as the player stays STARTED.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Any state other than STARTED ends the loop; pause, stop, completion and error also
            // remove pending posts.
            if (state != STATE_STARTED || mediaPlayer == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(OnPlayerEventListener.KEY_INT_ARG1, mediaPlayer.getCurrentPosition());
            bundle.putInt(OnPlayerEventListener.KEY_INT_ARG2, mediaPlayer.getDuration());
            dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_PROGRESS, bundle);
            // The interval is clamped to at least 100 ms: a progressInterval of 50 gives 100, one
            // of 500 gives 500.
            handler.postDelayed(this, Math.max(100, playerConfig.progressInterval));
        }
    };

    public VideoPlayer(Context context) {
        this.context = context;
        this.superContainer = new SuperContainer(context);
        setRenderType(RENDER_TYPE_TEXTURE_VIEW);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // Applied to an existing MediaPlayer at once; setDataSource applies it again after every
        // reset.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setPlayerConfig(PlayerConfigFactory.Config playerConfig) {
        // A null config is ignored and the previous one kept.
        if (playerConfig != null) {
            this.playerConfig = playerConfig;
            superContainer.setKeepScreenOn(playerConfig.keepScreenOn);
        }
    }

    public void setEventHandler(PlayerEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener onPlayerEventListener) {
        this.onPlayerEventListener = onPlayerEventListener;
    }

    public SuperContainer getSuperContainer() {
        return superContainer;
    }

    public int getState() {
        return state;
    }

    /**
     * Replaces the render view in the container; the current surface is handed to the new one once
     * it is available.
     */
    public void setRenderType(int renderType) {
        // A same-type request keeps the existing render view and its surface.
        if (this.renderType == renderType) {
            return;
        }
        this.renderType = renderType;
        if (renderView != null) {
            superContainer.removeView(renderView);
        }
        // The MediaPlayer loses the old view's surface now and gets the new one only when the new
        // view's callback supplies it.
        setSurface(null);
        if (renderType == RENDER_TYPE_SURFACE_VIEW) {
            SurfaceView surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    setSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Cleared only if the destroyed surface is still the one in use, so a late
                    // destroy from an older view cannot wipe a newer surface.
                    if (surface == holder.getSurface()) {
                        setSurface(null);
                    }
                }
            });
            renderView = surfaceView;
        } else {
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                /** The surface made on this view's texture, released with it. */
                private Surface textureSurface;

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    // A Surface is made over the texture; it is released in
                    // onSurfaceTextureDestroyed.
                    textureSurface = new Surface(texture);
                    setSurface(textureSurface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    if (surface == textureSurface) {
                        setSurface(null);
                    }
                    if (textureSurface != null) {
                        textureSurface.release();
                        textureSurface = null;
                    }
                    // Returning true lets the TextureView release its SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            renderView = textureView;
        }
        // Index 0 puts the render view first in drawing order, beneath any other children of the
        // container.
        superContainer.addView(renderView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setSurface(Surface surface) {
        this.surface = surface;
        // Once destroyed (STATE_END), no call is made on the MediaPlayer.
        if (mediaPlayer != null && state != STATE_END) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Resets the player to the new source and starts preparing it asynchronously.
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        // Stops progress ticks from the old source and drops a pending start, so a play() meant
        // for the old source does not start the new one.
        handler.removeCallbacks(progressRunnable);
        startWhenPrepared = false;
        // A null source or an empty URL leaves the player IDLE with nothing prepared.
        if (dataSource == null || TextUtils.isEmpty(dataSource.getData())) {
            state = STATE_IDLE;
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = createMediaPlayer();
        } else {
            // reset returns a reused MediaPlayer to its idle state, where setDataSource is
            // allowed.
            mediaPlayer.reset();
        }
        state = STATE_IDLE;
        try {
            mediaPlayer.setDataSource(dataSource.getData());
            mediaPlayer.setLooping(looping);
            // A surface may already exist from the render view; otherwise setSurface hands it over
            // when it arrives.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // INITIALIZED is set before prepareAsync, so a play() during preparation is deferred
            // through startWhenPrepared.
            state = STATE_INITIALIZED;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failing setDataSource or prepareAsync is reported as an error event with 0 and 0
            // as its two arguments.
            onError(0, 0);
        }
    }

    private MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, null);
            // The start position is sought once prepared and before any deferred start.
            if (dataSource != null && dataSource.getStartPos() > 0) {
                mp.seekTo(dataSource.getStartPos());
            }
            // The flag is cleared before start(), so a start is never repeated for one
            // preparation.
            if (startWhenPrepared) {
                startWhenPrepared = false;
                start();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_RENDER_START, null);
            }
            return false;
        });
        player.setOnCompletionListener(mp -> {
            // While looping, a completion changes neither state nor the progress loop.
            if (looping) {
                return;
            }
            state = STATE_PLAYBACK_COMPLETE;
            handler.removeCallbacks(progressRunnable);
            dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_COMPLETE, null);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onError(what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        return player;
    }

    private void onError(int what, int extra) {
        state = STATE_ERROR;
        handler.removeCallbacks(progressRunnable);
        Bundle bundle = new Bundle();
        bundle.putInt(OnPlayerEventListener.KEY_INT_ARG1, what);
        bundle.putInt(OnPlayerEventListener.KEY_INT_ARG2, extra);
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_ERROR, bundle);
    }

    /**
     * Starts playback now when prepared, otherwise as soon as preparation ends.
     */
    public void play() {
        // PREPARED, PAUSED or PLAYBACK_COMPLETE start now; INITIALIZED defers to preparation;
        // STOPPED prepares the same source again; IDLE, ERROR, STARTED and END do nothing.
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE) {
            start();
        } else if (state == STATE_INITIALIZED) {
            startWhenPrepared = true;
        } else if (state == STATE_STOPPED && dataSource != null) {
            // setDataSource clears startWhenPrepared, so the flag must be set after it.
            setDataSource(dataSource);
            startWhenPrepared = true;
        }
    }

    private void start() {
        mediaPlayer.start();
        state = STATE_STARTED;
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_START, null);
        // Any earlier post is removed first, so only one progress loop runs at a time.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    public void pause() {
        // A pause during preparation cancels the deferred start; the player ends up PREPARED, not
        // playing.
        startWhenPrepared = false;
        if (state == STATE_STARTED) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(progressRunnable);
            dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_END, null);
        }
    }

    public void resume() {
        // Unlike play, PLAYBACK_COMPLETE is not resumed here.
        if (state == STATE_PAUSED || state == STATE_PREPARED) {
            start();
        }
    }

    public void seekTo(int msc) {
        // Seeks in any other state are dropped silently.
        if (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_PLAYBACK_COMPLETE) {
            mediaPlayer.seekTo(msc);
        }
    }

    public void stop() {
        startWhenPrepared = false;
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer == null || state == STATE_END || state == STATE_STOPPED) {
            return;
        }
        boolean wasPlaying = state == STATE_STARTED;
        // A player still preparing is reset rather than stopped.
        if (state == STATE_INITIALIZED) {
            mediaPlayer.reset();
        } else if (state != STATE_IDLE && state != STATE_ERROR) {
            mediaPlayer.stop();
        }
        state = STATE_STOPPED;
        // PLAY_END is sent only when playback was running, not for a stop during preparation or
        // pause.
        if (wasPlaying) {
            dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_END, null);
        }
    }

    /**
     * Releases the MediaPlayer and takes the container off the screen; the player is unusable
     * afterwards.
     */
    public void destroy() {
        // Removes every pending post on this handler, the progress loop included.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // STATE_END makes the following setSurface skip the MediaPlayer, and no other state check
        // lets a call through afterwards.
        state = STATE_END;
        detachContainer();
        setSurface(null);
    }

    /**
     * Moves the player's view into container, filling it. updateRender rebuilds the render view,
     * needed because a TextureView moved between parents loses its surface.
     */
    public void attachContainer(ViewGroup container, boolean updateRender) {
        if (container == null) {
            return;
        }
        // Already in this container: nothing is detached or rebuilt.
        if (superContainer.getParent() == container) {
            return;
        }
        detachContainer();
        if (updateRender) {
            // renderType is cleared to -1 so setRenderType rebuilds a view of the same type
            // instead of returning early.
            int type = renderType;
            renderType = -1;
            setRenderType(type);
        }
        container.addView(superContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detachContainer() {
        ViewParent parent = superContainer.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(superContainer);
        }
    }

    private void dispatch(int eventCode, Bundle bundle) {
        // The handler runs first; on an error event PlayerEventHandler stops the player, so the
        // listener already sees STATE_STOPPED.
        if (eventHandler != null) {
            eventHandler.onPlayerEvent(this, eventCode, bundle);
        }
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    /**
     * The player's root view: holds the render view and passes its touch gestures to a
     * TouchGestureListener.
     */
    public static class SuperContainer extends FrameLayout {
        private TouchGestureListener onTouchGestureListener;
        private final GestureDetector gestureDetector;

        public SuperContainer(Context context) {
            super(context);
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    if (onTouchGestureListener != null) {
                        onTouchGestureListener.onDown(e);
                    }
                    // Returning true from onDown keeps the detector receiving the rest of the
                    // gesture, so taps, long presses and scrolls are recognised.
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (onTouchGestureListener != null) {
                        onTouchGestureListener.onSingleTapConfirmed(e);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (onTouchGestureListener != null) {
                        onTouchGestureListener.onDoubleTap(e);
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (onTouchGestureListener != null) {
                        onTouchGestureListener.onLongPress(e);
                    }
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (onTouchGestureListener != null) {
                        onTouchGestureListener.onScroll(e1, e2, distanceX, distanceY);
                    }
                    // Scrolls are passed on but reported as not consumed.
                    return false;
                }
            });
        }

        public void setOnTouchGestureListener(TouchGestureListener onTouchGestureListener) {
            this.onTouchGestureListener = onTouchGestureListener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Without a gesture listener, touches get FrameLayout's default handling and no
            // gesture detection.
            if (onTouchGestureListener == null) {
                return super.onTouchEvent(event);
            }
            boolean handled = gestureDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            // onEndGesture is sent on every up or cancel, whatever gesture, if any, was
            // recognised.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onTouchGestureListener.onEndGesture();
            }
            return handled;
        }
    }
}

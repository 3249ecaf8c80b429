/*
 * A lazily created singleton holds at most one MediaPlayer, together with the source it plays and
 * the listener to tell. play stops any current voice, then prepares a new player asynchronously.
 * The player starts and onStart fires once it is prepared. Completion, errors and failed setup all
 * route through stop, which releases the player and calls onStop once for that source.
 */
package com.app.kit.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Plays the voice messages of the chat screens, one at a time, on a MediaPlayer.
 */
public final class PlaybackManager {

    /** Told when the voice being played starts and when it ends (done, stopped or failed). */
    public interface OnPlaybackListener {
        void onStart(String source);

        void onStop(String source);
    }

    private static PlaybackManager instance;

    private MediaPlayer mediaPlayer;
    private String playingSource;
    private OnPlaybackListener listener;

    private PlaybackManager() {
    }

    /**
     * Synchronized, so concurrent first calls create one instance.
     */
    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    public boolean isPlaying(String source) {
        // Compares the source, so a list item can ask whether its own voice is playing; it is
        // false while the player is still preparing or paused.
        return mediaPlayer != null && TextUtils.equals(source, playingSource) && mediaPlayer.isPlaying();
    }

    /** Plays a local file path or URL; what was playing stops first. */
    public void play(String source, OnPlaybackListener playbackListener) {
        // Stopping first gives the previous listener its onStop before the new source takes over.
        stop();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        playingSource = source;
        listener = playbackListener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(player -> {
            player.start();
            if (listener != null) {
                listener.onStart(playingSource);
            }
        });
        mediaPlayer.setOnCompletionListener(player -> stop());
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            stop();
            // Returning true marks the error handled, so the completion listener is not also
            // called.
            return true;
        });
        try {
            mediaPlayer.setDataSource(source);
            // prepareAsync returns at once; playback begins later in the prepared listener.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Pausing keeps the player and source, so isPlaying turns false but stop still
            // releases them.
            mediaPlayer.pause();
        }
    }

    public void stop() {
        MediaPlayer player = mediaPlayer;
        String source = playingSource;
        OnPlaybackListener stopped = listener;
        // Fields are cleared before notifying, so a listener that calls play from onStop sets up
        // state that is not wiped afterwards.
        mediaPlayer = null;
        playingSource = null;
        listener = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            player.release();
        }
        if (stopped != null) {
            // Fires only when a listener was registered, with the source that had been playing.
            stopped.onStop(source);
        }
    }

    public void release() {
        stop();
    }
}

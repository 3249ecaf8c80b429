/*
 * Process-wide singleton holding voice-message playback state for the list. It keeps icon views
 * stored by adapter position, the position and side of the row last played, the idle icon for each
 * side, the playing message and a replay callback. notifyAnimStop combines the recorded position
 * and side to put back the matching idle icon. release resets the views, position, message and
 * callback but keeps the drawables and the side flag.
 */
package com.norletia.imkit.messages;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音消息播放状态: 正在播放的行、其图标与消息; 同一时刻只播放一条
 */
public class ABCViewHolderController {

    private static ABCViewHolderController instance;

    /**
     * Keyed by adapter position; adding a view for a position already stored replaces the earlier
     * one.
     */
    private final Map<Integer, ImageView> viewMap = new HashMap<>();
    /**
     * -1 means nothing has played; notifyAnimStop then finds a view only if one was added under
     * -1.
     */
    private int lastPlayPosition = -1;
    private boolean lastIsSender;
    private int sendDrawable;
    private int receiveDrawable;
    private Object message;
    private ReplayVoiceListener replayVoiceListener;

    private ABCViewHolderController() {
    }

    /**
     * Only this getter is synchronized, so two first callers cannot build two instances; the
     * instance methods themselves are not synchronized.
     */
    public static synchronized ABCViewHolderController getInstance() {
        if (instance == null) {
            instance = new ABCViewHolderController();
        }
        return instance;
    }

    public void addView(int position, ImageView view) {
        viewMap.put(position, view);
    }

    public void remove(int position) {
        viewMap.remove(position);
    }

    public void setDrawable(int sendDrawable, int receiveDrawable) {
        this.sendDrawable = sendDrawable;
        this.receiveDrawable = receiveDrawable;
    }

    public void setLastPlayPosition(int position, boolean isSender) {
        lastPlayPosition = position;
        lastIsSender = isSender;
    }

    public int getLastPlayPosition() {
        return lastPlayPosition;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setReplayVoiceListener(ReplayVoiceListener replayVoiceListener) {
        this.replayVoiceListener = replayVoiceListener;
    }

    /**
     * Does nothing when no listener was set or after release cleared it.
     */
    public void replayVoice() {
        if (replayVoiceListener != null) {
            replayVoiceListener.replayVoice();
        }
    }

    /**
     * Puts the idle icon back on the row that was playing.
     */
    public void notifyAnimStop() {
        ImageView imageView = viewMap.get(lastPlayPosition);
        if (imageView != null) {
            // lastIsSender chooses between the two resource ids from setDrawable; both are 0 until
            // setDrawable runs.
            imageView.setImageResource(lastIsSender ? sendDrawable : receiveDrawable);
        }
    }

    public void release() {
        viewMap.clear();
        // After release the map is empty, so notifyAnimStop finds no view until rows are added
        // again.
        lastPlayPosition = -1;
        message = null;
        replayVoiceListener = null;
    }

    public interface ReplayVoiceListener {
        void replayVoice();
    }
}

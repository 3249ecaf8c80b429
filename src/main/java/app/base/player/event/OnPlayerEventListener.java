package app.base.player.event;

import android.os.Bundle;

/**
 * Receives the events of a VideoPlayer. The codes are the constants below; progress events carry
 * the position in "int_arg1" and the duration in "int_arg2" (milliseconds).
 */
public interface OnPlayerEventListener {
    /** Playback left: paused or stopped. */
    int PLAYER_EVENT_ON_PLAY_END = -99005;
    /** Playback entered: started or resumed. */
    int PLAYER_EVENT_ON_PLAY_START = -99006;
    /** The data source is prepared. */
    int PLAYER_EVENT_ON_PREPARED = -99014;
    /** The first video frame is shown. */
    int PLAYER_EVENT_ON_RENDER_START = -99015;
    /** Playback reached the end. */
    int PLAYER_EVENT_ON_COMPLETE = -99016;
    /** Playback failed; "int_arg1" and "int_arg2" carry MediaPlayer's what and extra. */
    int PLAYER_EVENT_ON_ERROR = -99017;
    /** Periodic progress while playing. */
    int PLAYER_EVENT_ON_PROGRESS = -99019;

    String KEY_INT_ARG1 = "int_arg1";
    String KEY_INT_ARG2 = "int_arg2";

    void onPlayerEvent(int eventCode, Bundle bundle);
}

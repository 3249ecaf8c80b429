package app.base.player.core;

import android.os.Bundle;

import app.base.player.event.OnPlayerEventListener;

/**
 * Handles a player's own events before they reach its listener: a failed playback is stopped so
 * the player can be given a new data source.
 */
public class PlayerEventHandler {

    public void onPlayerEvent(VideoPlayer player, int eventCode, Bundle bundle) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_ERROR) {
            player.stop();
        }
    }
}

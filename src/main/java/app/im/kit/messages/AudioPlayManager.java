package app.im.kit.messages;

import com.app.kit.media.PlaybackManager;

/**
 * The voice player of the chat screen: the same single player the history screen uses.
 */
public final class AudioPlayManager {

    private AudioPlayManager() {
    }

    public static PlaybackManager getInstance() {
        return PlaybackManager.getInstance();
    }
}

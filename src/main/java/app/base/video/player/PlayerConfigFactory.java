package app.base.video.player;

import android.content.Context;

/**
 * Builds the settings the short-video player runs with.
 */
public class PlayerConfigFactory {
    private static volatile PlayerConfigFactory instance;

    public static PlayerConfigFactory instance() {
        if (instance == null) {
            synchronized (PlayerConfigFactory.class) {
                if (instance == null) {
                    instance = new PlayerConfigFactory();
                }
            }
        }
        return instance;
    }

    public Config createConfig(Context context) {
        Config config = new Config();
        config.progressInterval = 1000;
        config.keepScreenOn = true;
        return config;
    }

    public static class Config {
        /** Milliseconds between progress events while playing. */
        public int progressInterval = 1000;
        /** Keeps the screen on while the player's view is shown. */
        public boolean keepScreenOn = true;
    }
}

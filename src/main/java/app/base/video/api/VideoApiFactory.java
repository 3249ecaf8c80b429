/*
 * Holds one eagerly created factory whose VideoApi is built lazily on first request, using
 * double-checked locking on a volatile field.
 */
package app.base.video.api;

import app.feeds.ConfigHolder;
import common.lib.net.core.factory.ApiCreator;

/**
 * Builds the short-video service once, on first use.
 */
public class VideoApiFactory {
    public static final VideoApiFactory instance = new VideoApiFactory();

    private volatile VideoApi videoApi;

    public static VideoApi create() {
        return instance.getVideoApi();
    }

    public VideoApi getVideoApi() {
        if (videoApi == null) {
            synchronized (this) {
                if (videoApi == null) {
                    // The web URL is read only here, so a later change in ConfigHolder does not
                    // rebuild the service.
                    videoApi = ApiCreator.create(ConfigHolder.INSTANCE.getWebUrl(), VideoApi.class);
                }
            }
        }
        return videoApi;
    }
}

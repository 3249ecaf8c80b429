/*
 * Reports a click on a feed item to TrackingHelper as one event named after the content kind, with
 * all details joined into a single string. The three public methods differ only in the kind they
 * pass.
 */
package lib.shared.feeds.statistics;

import module.feeds.track.TrackingHelper;

/**
 * Clicks on feed items, one report per content kind.
 */
public class FeedStatistics {

    public static void reportVideoClick(String pageSource, String doctorId, String title, String contentCode,
                                        String area, String sourceTag, boolean isRecommendMode) {
        report("video", pageSource, doctorId, title, contentCode, area, sourceTag, isRecommendMode);
    }

    public static void reportArticleClick(String pageSource, String doctorId, String title, String contentCode,
                                          String area, String sourceTag, boolean isRecommendMode) {
        report("article", pageSource, doctorId, title, contentCode, area, sourceTag, isRecommendMode);
    }

    public static void reportShortVideoClick(String pageSource, String doctorId, String title, String contentId,
                                             String area, String sourceTag, boolean isRecommendMode) {
        report("short_video", pageSource, doctorId, title, contentId, area, sourceTag, isRecommendMode);
    }

    private static void report(String kind, String pageSource, String doctorId, String title, String content,
                               String area, String sourceTag, boolean isRecommendMode) {
        // Example: kind video with details p, d, t, c, a, s in recommend mode gives event
        // "video_click" with value "p | d | t | c | a | s | recommend"; a null argument appears as
        // "null".
        TrackingHelper.trackEvent(kind + "_click", pageSource + " | " + doctorId + " | " + title + " | " + content
                + " | " + area + " | " + sourceTag + " | " + (isRecommendMode ? "recommend" : "feed"));
    }
}

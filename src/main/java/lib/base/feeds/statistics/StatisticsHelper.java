/*
 * Forwards recommend-page page views and banner clicks to TrackingHelper.
 */
package lib.base.feeds.statistics;

import module.feeds.track.TrackingHelper;

/**
 * Page views and banner clicks of the recommend page.
 */
public class StatisticsHelper {

    public static void trackPageView(String pageId, String pageName) {
        TrackingHelper.trackPageView(pageId, pageName);
    }

    public static void trackBannerClick(String pageSource, String bannerId, String title, String sourceTag) {
        // One "banner" event whose label joins the four fields with " | ", e.g. "home | 12 | Flu |
        // top"; a null field shows as "null".
        TrackingHelper.trackEvent("banner", pageSource + " | " + bannerId + " | " + title + " | " + sourceTag);
    }
}

package module.feeds.track;

import cn.ralvonia.api.utils.LogUtils;

/**
 * Page views and events of the health headline pages, written to the log.
 */
public class TrackingHelper {

    public static void trackEvent(String event, String value) {
        LogUtils.i("track event: " + event + (value == null ? "" : " | " + value));
    }

    public static void trackPageView(String pageId, String pageName) {
        LogUtils.i("track page view: " + pageId + " | " + pageName);
    }
}

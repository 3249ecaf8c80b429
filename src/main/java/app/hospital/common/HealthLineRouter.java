package app.hospital.common;

import android.app.Activity;
import android.net.Uri;

import app.activity.ActivityTracker;
import app.feeds.ConfigHolder;

/**
 * Health headline articles: the page link a feed item opens and shares.
 */
public class HealthLineRouter {
    private static final String HEALTH_LINE_PATH = "healthLine/article";

    /**
     * The article page for a content code, e.g. "<webUrl>healthLine/article?articleType=1&contentCode=C1&doctorId=7".
     */
    public static String buildHealthLineUrl(String articleType, String contentCode, String doctorId) {
        return Uri.parse(ConfigHolder.INSTANCE.getWebUrl() + HEALTH_LINE_PATH).buildUpon()
                .appendQueryParameter("articleType", articleType == null ? "" : articleType)
                .appendQueryParameter("contentCode", contentCode == null ? "" : contentCode)
                .appendQueryParameter("doctorId", doctorId == null ? "" : doctorId)
                .build().toString();
    }

    /**
     * Opens the article page from the current activity; nothing happens when no activity is shown.
     */
    public static void openHealthLine(String id, String articleType, String contentCode, String doctorId) {
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity == null) {
            return;
        }
        String url = Uri.parse(buildHealthLineUrl(articleType, contentCode, doctorId)).buildUpon()
                .appendQueryParameter("id", id == null ? "" : id)
                .build().toString();
        UrlJumper.openUrlOrFallback(activity, url, null);
    }
}

package app.base.video.track;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import cn.ralvonia.api.utils.LogUtils;

/**
 * Short-video tracking, written to the log: page and action events, and watch times measured
 * between a start and an end under one key.
 */
public class TrackHelper {
    private static final String TAG = "SV-TRACK";
    /** Start time (elapsed realtime) of each key being timed. */
    private static final Map<String, Long> START_TIMES = new HashMap<>();

    public static void trackDetail(Context context, int titleResId, String pageName, Object id) {
        LogUtils.i(TAG, "detail: " + context.getString(titleResId) + " | " + pageName + " | " + id);
    }

    public static void trackEvent(String pageName, Map<String, String> params) {
        LogUtils.i(TAG, "event: " + pageName + " " + params + durationText(pageName));
    }

    public static void trackWatchVideo(String trackKey, Map<String, String> params) {
        LogUtils.i(TAG, "watch: " + trackKey + " " + params + durationText(trackKey));
    }

    public static void trackAction(String action, String videoId, String doctorId) {
        LogUtils.i(TAG, "action: " + action + " | video " + videoId + " | doctor " + doctorId);
    }

    public static String getPageName(String name) {
        return name;
    }

    /** A key of its own for each watch, so two watches of one page are timed apart. */
    public static String createTrackKey(String name) {
        return name + "#" + SystemClock.elapsedRealtime();
    }

    public static void onPageStart(String pageName) {
        startTrack(pageName);
    }

    public static void onPageEnd(String pageName) {
        endTrack(pageName);
    }

    public static synchronized void startTrack(String trackKey) {
        if (trackKey != null) {
            START_TIMES.put(trackKey, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void endTrack(String trackKey) {
        if (trackKey != null) {
            LogUtils.i(TAG, "end: " + trackKey + durationText(trackKey));
            START_TIMES.remove(trackKey);
        }
    }

    private static synchronized String durationText(String trackKey) {
        Long start = trackKey == null ? null : START_TIMES.get(trackKey);
        return start == null ? "" : " | " + (SystemClock.elapsedRealtime() - start) + " ms";
    }
}

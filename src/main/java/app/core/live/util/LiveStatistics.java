package app.core.live.util;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics of the live module: play timers of live and replay watching, room page views and the
 * clicks inside the live room.
 */
public class LiveStatistics {

    private LiveStatistics() {
    }

    /** Starts the play timer of the event and returns the timer id the later calls take. */
    public static String startPlay(String eventName) {
        return SensorsDataAPI.sharedInstance().trackTimerStart(eventName);
    }

    public static String createPlaybackId(String eventName) {
        return startPlay(eventName);
    }

    public static void resumePlay(String timerId) {
        if (!TextUtils.isEmpty(timerId)) {
            SensorsDataAPI.sharedInstance().trackTimerResume(timerId);
        }
    }

    public static void pausePlay(String timerId) {
        if (!TextUtils.isEmpty(timerId)) {
            SensorsDataAPI.sharedInstance().trackTimerPause(timerId);
        }
    }

    /** Ends the play timer and sends the play event with the given properties. */
    public static void endPlay(String timerId, Map<String, String> properties) {
        if (!TextUtils.isEmpty(timerId)) {
            SensorsDataAPI.sharedInstance().trackTimerEnd(timerId, toJson(properties));
        }
    }

    public static void trackPlaybackResume(String playbackId) {
        resumePlay(playbackId);
    }

    public static void trackPlaybackPause(String playbackId) {
        pausePlay(playbackId);
    }

    public static void trackPlaybackEnd(String playbackId, Map<String, String> properties) {
        endPlay(playbackId, properties);
    }

    public static void reportEnterRoom(String eventName, String pageName, String liveId) {
        trackPage(eventName, pageName, liveId, "doctor");
    }

    public static void reportEnterRoomPatient(String eventName, String pageName, String liveId) {
        trackPage(eventName, pageName, liveId, "patient");
    }

    public static void trackPageEnterHospital(String eventName, String pageName, String liveId) {
        reportEnterRoom(eventName, pageName, liveId);
    }

    public static void trackPageEnterPatient(String eventName, String pageName, String liveId) {
        reportEnterRoomPatient(eventName, pageName, liveId);
    }

    /** A click in the live room, sent with the live id. */
    public static void reportLiveEvent(Context context, String eventName, String liveId) {
        JSONObject properties = new JSONObject();
        put(properties, "liveid", liveId);
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public static void trackEvent(Context context, String eventName, String liveId) {
        reportLiveEvent(context, eventName, liveId);
    }

    /** A click that leaves the live room, sent with the page it was made from. */
    public static void reportPageEvent(Context context, String eventName, String fromPage) {
        JSONObject properties = new JSONObject();
        put(properties, "frompage", fromPage);
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    private static void trackPage(String eventName, String pageName, String liveId, String app) {
        JSONObject properties = new JSONObject();
        put(properties, "pagename", pageName);
        put(properties, "liveid", liveId);
        put(properties, "app", app);
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    private static JSONObject toJson(Map<String, String> properties) {
        JSONObject json = new JSONObject();
        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                put(json, entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    private static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null here
        }
    }
}

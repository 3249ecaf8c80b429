// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vhall.business.data.WebinarInfo;
import com.vhall.business.data.source.WebinarInfoDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import vhall.com.vss.module.room.VssRoomManger;

/**
 * Records the SDK set-up and the webinars the app asks for, and answers them on the main thread with
 * the webinar's info: each webinar has its room ("room-" and the webinar id), entered with the room
 * token given out in that answer (see VssRoomManger), and a new join id. initWatch answers the status
 * the app passes; initBroadcast (the host's, status 2 until the host starts the live) needs the
 * host's access token. No webinar id, or no token to broadcast with, answers
 * onError({@link #ERROR_REFUSED}, ...).
 */
public class VhallSDK {

    public static final int ERROR_REFUSED = -1;

    public static volatile String appId;
    public static volatile String appKey;
    public static volatile boolean logEnable;
    /** Every initWatch / initBroadcast call, as "initWatch|webinarId|..." , oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static final AtomicInteger joins = new AtomicInteger();

    private VhallSDK() {
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void init(Context context, String appId, String appKey) {
        VhallSDK.appId = appId;
        VhallSDK.appKey = appKey;
    }

    /** The id in the user info set on com.vhall.framework.VhallSDK, or "" when none was set. */
    public static String getUserId() {
        String userInfo = com.vhall.framework.VhallSDK.getInstance().getUserInfo();
        if (userInfo == null) {
            return "";
        }
        try {
            return new JSONObject(userInfo).optString("user_id");
        } catch (JSONException e) {
            return "";
        }
    }

    public static void initWatch(String webinarId, String userId, String nickName, String password, int status,
                                 WebinarInfoDataSource.LoadWebinarInfoCallback callback) {
        calls.add("initWatch|" + webinarId + "|" + userId + "|" + nickName + "|" + status);
        answerLater(callback, webinarId, status, null);
    }

    public static void initBroadcast(String webinarId, String accessToken,
                                     WebinarInfoDataSource.LoadWebinarInfoCallback callback) {
        calls.add("initBroadcast|" + webinarId + "|" + accessToken);
        answerLater(callback, webinarId, 2, accessToken == null || accessToken.isEmpty() ? "no access token" : null);
    }

    /** The webinar's info, or the refusal (also without a webinar id). */
    private static void answerLater(final WebinarInfoDataSource.LoadWebinarInfoCallback callback, String webinarId,
                                    int status, String refusal) {
        if (callback == null) {
            return;
        }
        final String error = webinarId == null || webinarId.isEmpty() ? "no webinar id" : refusal;
        final WebinarInfo info = new WebinarInfo();
        if (error == null) {
            info.webinar_id = webinarId;
            info.status = status;
            info.join_id = String.valueOf(joins.incrementAndGet());
            info.vss_room_id = "room-" + webinarId;
            info.vss_token = VssRoomManger.issueToken(info.vss_room_id);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onWebinarInfoLoaded(info.webinar_id, info);
            } else {
                callback.onError(ERROR_REFUSED, error);
            }
        });
    }
}

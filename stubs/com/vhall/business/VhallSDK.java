// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vhall.business.data.source.WebinarInfoDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the SDK set-up and the webinars the app asks for. There is no live service behind it:
 * initWatch and initBroadcast answer onError({@link #ERROR_NOT_AVAILABLE}, "live service not
 * available") on the main thread.
 */
public class VhallSDK {

    public static final int ERROR_NOT_AVAILABLE = -1;
    public static final String MESSAGE_NOT_AVAILABLE = "live service not available";

    public static volatile String appId;
    public static volatile String appKey;
    public static volatile boolean logEnable;
    /** Every initWatch / initBroadcast call, as "initWatch|webinarId|..." , oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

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
        failLater(callback);
    }

    public static void initBroadcast(String webinarId, String accessToken,
                                     WebinarInfoDataSource.LoadWebinarInfoCallback callback) {
        calls.add("initBroadcast|" + webinarId + "|" + accessToken);
        failLater(callback);
    }

    private static void failLater(final WebinarInfoDataSource.LoadWebinarInfoCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NOT_AVAILABLE, MESSAGE_NOT_AVAILABLE);
            }
        });
    }
}

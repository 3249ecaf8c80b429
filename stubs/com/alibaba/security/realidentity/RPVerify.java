// Stand-in for the Aliyun real-identity SDK (com.alibaba.security.realidentity), not served by any registry.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Real-name verification with no verification service behind it: it records the token and
 * answers AUDIT_NOT (not verified) with code "-1" on the main thread.
 */
public class RPVerify {

    /** The verify tokens given to start, oldest first. */
    public static final List<String> startedTokens = Collections.synchronizedList(new ArrayList<String>());

    private RPVerify() {
    }

    public static void start(Context context, String verifyToken, final RPEventListener listener) {
        startedTokens.add(verifyToken);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, "-1", "real-name verification service not available");
            }
        });
    }
}

// Stand-in for the Tencent QQ connect SDK (com.tencent.tauth), not served by any registry.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * QQ connect with no QQ behind it: it records what is asked, and sign-in answers onError
 * {@link #ERROR_NOT_AVAILABLE} "QQ connect not available" on the main thread.
 */
public class Tencent {

    public static final int ERROR_NOT_AVAILABLE = -6;

    /** The app ids given to createInstance, oldest first. */
    public static final List<String> createdAppIds = Collections.synchronizedList(new ArrayList<String>());
    /** The scopes given to login, oldest first. */
    public static final List<String> loginScopes = Collections.synchronizedList(new ArrayList<String>());

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        createdAppIds.add(appId);
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    /** Records the request and reports onError: there is no QQ to sign in with. Returns the error code. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        loginScopes.add(scope);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ connect not available", null));
                }
            });
        }
        return ERROR_NOT_AVAILABLE;
    }
}

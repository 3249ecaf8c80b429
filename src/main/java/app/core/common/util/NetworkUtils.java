/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Each
 * check uses the given context or, when that is null, the application context stored by init; with
 * neither it reports not connected. The no-argument isConnected and isNetworkConnected both reduce
 * to isConnected(context).
 */
package app.core.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks through the system ConnectivityManager.
 */
public class NetworkUtils {

    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is stored, so an Activity passed to init is not held.
        appContext = context == null ? null : context.getApplicationContext();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A non-null argument takes precedence over the stored context.
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isConnected(null);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires both available and connected, so it is never looser than isConnected.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The wifi and mobile checks compare the active network's type, so at most one of them is
        // true at a time.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}

/*
 * Static access to the one Context that ContextManager keeps: init stores the application context,
 * and each getter and helper reads it back through get, so init has to run before any of them.
 */
package lib.base.core.context;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.ralvonia.core.context.ContextManager;

/**
 * 进程内的 Application Context，由 ContextManager.init 在 Application.onCreate 中设置
 */
public class AppContextHolder {

    public static void init(Context context) {
        // When getApplicationContext returns null, the given context itself is stored instead.
        ContextManager.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static Context get() {
        return ContextManager.getContext();
    }

    public static Context getContext() {
        return get();
    }

    public static Context getAppContext() {
        return get();
    }

    public static Context getInstance() {
        return get();
    }

    public static PackageManager getPackageManager() {
        return get().getPackageManager();
    }

    public static String getPackageName() {
        return get().getPackageName();
    }

    public static Resources getResources() {
        return get().getResources();
    }

    public static String getString(int resId) {
        return get().getString(resId);
    }

    /**
     * 从 Application Context 打开页面（需要新任务栈）
     */
    public static void startActivity(Intent intent) {
        // The flag is set on the caller's Intent object, so it stays on that intent afterwards.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        get().startActivity(intent);
    }
}

/*
 * Static helpers with no shared state: a main-process check against the running-process list, a
 * connectivity check on the active network, and soft-keyboard show and hide. The named wrappers
 * such as hideKeyboard, prepare and handleBack all funnel into hideSoftInput(Context). That method
 * unwraps the context to its Activity, picks the focused view or else the decor view, and asks the
 * input method manager to hide by that view's window token.
 */
package app.core.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 进程、网络与软键盘相关的工具方法
 */
public class AppProcessUtils {

    /**
     * 当前进程是否为应用主进程（进程名等于包名）
     */
    public static boolean isMainProcess(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Unknown cases count as the main process: a missing service or process list here, and a
        // pid not found in the list below.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // Only the entry with this pid decides; e.g. a process named app:remote under
                // package app gives false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static Activity findActivity(Object context) {
        Object current = context;
        // Walks base contexts until an Activity appears; an application context, a non-wrapper
        // object or null ends the loop with null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * 收起页面当前焦点的软键盘
     */
    public static void hideSoftInput(Context context) {
        Activity activity = findActivity(context);
        // A context with no Activity behind it makes this call a no-op.
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view's window token still names the window to hide
            // the keyboard from.
            focus = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, focus);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context) {
        hideSoftInput(context);
    }

    public static void hideSoftKeyboard(Context context) {
        hideSoftInput(context);
    }

    /** 提交前收起软键盘 */
    public static void prepare(Context context) {
        hideSoftInput(context);
    }

    /** 弹出示例图前收起软键盘 */
    public static void resetAppState(Context context) {
        hideSoftInput(context);
    }

    /** 返回前收起软键盘 */
    public static void handleBack(Context context) {
        hideSoftInput(context);
    }

    /** 关闭页面前收起软键盘 */
    public static void beforeFinish(Object context) {
        // Accepts any object; anything that is not a Context, including null, is ignored.
        if (context instanceof Context) {
            hideSoftInput((Context) context);
        }
    }

    public static void showSoftInput(Context context, View view) {
        showSoftInput(context, view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(Context context, View view, int flags) {
        if (context == null || view == null) {
            return;
        }
        // The view is made focusable and focused first, because the input method shows the
        // keyboard for the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, flags);
        }
    }
}

/*
 * Asks the system ActivityManager, through the application context held by AppContextHolder,
 * whether this process is in the foreground and how many activities its tasks hold. Every call
 * queries the system again and nothing is cached.
 */
package lib.core.im.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import lib.base.core.context.AppContextHolder;

/**
 * 应用前后台状态与当前任务中的 Activity 数, 向系统查询
 */
public class AppState {

    /** True while this process is the foreground process. */
    public static boolean isAppForeground() {
        Context context = AppContextHolder.get();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // When there is no ActivityManager or no process list, the app counts as being in the
        // background.
        if (processes == null) {
            return false;
        }
        int myPid = android.os.Process.myPid();
        // Entries are matched by pid, so only this process's own entry decides the answer, and
        // when it is missing from the list the result is false.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == myPid) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isForeground() {
        return isAppForeground();
    }

    /** The number of activities in this app's tasks. */
    public static int getActivityCount() {
        Context context = AppContextHolder.get();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        int count = 0;
        // Adds up numActivities over every task of this app. With no tasks the result stays 0.
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            count += task.getTaskInfo().numActivities;
        }
        return count;
    }
}

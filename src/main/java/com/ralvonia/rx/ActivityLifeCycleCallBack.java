package com.ralvonia.rx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifeCycleCallBack implements Application.ActivityLifecycleCallbacks {
    /**
     * This holds the last activity that was created, started or resumed. It is cleared only
     * when that activity is destroyed; pause and stop are ignored.
     */
    private static Activity resumedActivity = null;

    //返回是否已记录过Activity
    public static boolean isActivityVisible() {
        // This is true while the last recorded activity has not been destroyed, not only
        // while one is in the foreground.
        return resumedActivity != null;
    }

    public static Activity getResumedActivity() {
        return resumedActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

}

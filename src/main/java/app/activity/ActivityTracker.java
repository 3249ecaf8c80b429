package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the most recently created, started or resumed Activity
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * This is static, so it is shared by every tracker instance. It stays null until the first
     * activity is created after registration.
     */
    private static Activity currentActivity;


    /**
     * It is set on create, start and resume, and cleared when that activity is destroyed. Pause,
     * stop and save leave it unchanged.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static boolean hasActivity() {
        return currentActivity != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override public void onActivityPaused(Activity activity) {

    }

    @Override public void onActivityStopped(Activity activity) {

    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}

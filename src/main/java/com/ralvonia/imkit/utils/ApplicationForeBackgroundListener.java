/*
 * Tracks how many activities are currently started in order to tell when the whole app moves
 * between foreground and background. It implements Application.ActivityLifecycleCallbacks, so it
 * only receives these calls once it is registered on the Application. onActivityStarted increments
 * activityCount and onActivityStopped decrements it. The inBackground flag connects the two: a
 * stop that drops the count to zero or below sets the flag and fires onGotoBackground, and the
 * next start while the flag is set clears it and fires onBackToForeground.
 */
package com.ralvonia.imkit.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ApplicationForeBackgroundListener implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundBackgroundListener {

        void onBackToForeground();

        void onGotoBackground();

    }

    /**
     * Optional receiver of the transitions; when null, the counting and flag updates still happen
     * but nothing is notified.
     */
    private ForegroundBackgroundListener foregroundBackgroundListener;

    /**
     * Number of activities started and not yet stopped. For example, A starts (1), B starts (2), A
     * stops (1): no background event, because the count never reached zero.
     */
    private int activityCount;//活动中的Activity

    /**
     * Starts false, so the very first activity start does not fire onBackToForeground. Only a
     * start that follows a background transition does.
     */
    private boolean inBackground;

    public ApplicationForeBackgroundListener() {
    }

    public ApplicationForeBackgroundListener(ForegroundBackgroundListener listener) {
        this.foregroundBackgroundListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        // After the increment, the foreground callback fires only when this start ends a
        // background period.
        if (activityCount > 0 && inBackground) {
            inBackground = false;
            if (foregroundBackgroundListener != null) {
                foregroundBackgroundListener.onBackToForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Example: the last visible activity stops, the count goes from 1 to 0, the flag is set
        // and onGotoBackground fires.
        if (activityCount <= 0) {
            inBackground = true;
            if (foregroundBackgroundListener != null) {
                foregroundBackgroundListener.onGotoBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Replaces any listener given to the constructor; passing null silences both callbacks.
     */
    public void setForegroundBackgroundListener(ForegroundBackgroundListener listener) {
        this.foregroundBackgroundListener = listener;
    }

}

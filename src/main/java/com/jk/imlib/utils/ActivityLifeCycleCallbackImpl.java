/*
 * Tracks app visibility by counting activities between onStart and onStop. Each start increments
 * the count, clears the badge and clears notifications. Each stop decrements the count, and once
 * it falls to zero or below it calls Logan.f() and notifies the optional background listener. The
 * static getters expose the same count to other code.
 */
package com.jk.imlib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.ralvonia.api.utils.LogUtils;

import com.dianping.logan.Logan;
import com.jk.imlib.ImManagerEx;

public class ActivityLifeCycleCallbackImpl implements Application.ActivityLifecycleCallbacks {
    private RunningBackgroundListener runningBackgroundListener;
    /**
     * Static, so all instances and both static getters read and update one shared counter.
     */
    private static int visibleActivityCount = 0;


    public ActivityLifeCycleCallbackImpl() {
    }

    public ActivityLifeCycleCallbackImpl(RunningBackgroundListener runningBackgroundListener) {
        this.runningBackgroundListener = runningBackgroundListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // no-op
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Android starts the next activity before stopping the previous one, so switching from A
        // to B goes 1, 2 (B started), then 1 (A stopped) and never reaches zero.
        visibleActivityCount++;
        LogUtils.d("visibleActivityCount:"+visibleActivityCount);
        if (visibleActivityCount > 0) {
            // 1.清除角标信息
            BadgeUtil.cleanBadger();
            // 2.清除Notification
            ImManagerEx.getInstance().clearNotify();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityStopped(Activity activity) {
        visibleActivityCount--;
        LogUtils.d("visibleActivityCount:"+visibleActivityCount);
        if(visibleActivityCount<=0){
            Logan.f();
        }

        // Runs only when a listener is set, and again on every stop that leaves the count at zero
        // or below.
        if (visibleActivityCount <= 0 && runningBackgroundListener != null) {

            runningBackgroundListener.runningBackground();
        }
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // no-op
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // no-op
    }

    public static int getVisibleActivityCount() {
        return visibleActivityCount;
    }

    /**
     * True while at least one activity is between onStart and onStop.
     */
    public static boolean isForeground() {
        return visibleActivityCount > 0;
    }

    public void setRunningBackgroundListener(RunningBackgroundListener runningBackgroundListener) {
        this.runningBackgroundListener = runningBackgroundListener;
    }


    public interface RunningBackgroundListener {
        void runningBackground();
    }
}

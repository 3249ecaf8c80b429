/*
 * Sets one click listener on each non-null view of the array, and sets none while the Activity is
 * finishing; a null listener removes existing click handling.
 */
@file:JvmName("ViewClicks")

package app.core.hospital.utils.view

import android.app.Activity
import android.view.View

/**
 * 为页面上的一组 View 设置同一个点击监听；页面已结束时不再设置
 */
fun setOnClickListeners(activity: Activity, views: Array<out View?>, listener: View.OnClickListener?) {
    if (activity.isFinishing) return
    for (view in views) {
        view?.setOnClickListener(listener)
    }
}

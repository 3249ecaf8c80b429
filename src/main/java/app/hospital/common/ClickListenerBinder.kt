/*
 * Applies one click listener to many views, passed as varargs or as an array; the array form skips
 * null entries, and a null listener clears existing ones.
 */
package app.hospital.common

import android.view.View

/**
 * 为一组 View 设置同一个点击监听
 */
object ClickListenerBinder {

    @JvmStatic
    fun setOnClickListeners(vararg views: View, listener: View.OnClickListener?) {
        for (view in views) {
            view.setOnClickListener(listener)
        }
    }

    /**
     * Both overloads take a View array on the JVM, so this one needs a distinct JVM name to avoid
     * a signature clash.
     */
    @JvmStatic
    @JvmName("setOnClickListenersOfArray")
    fun setOnClickListeners(views: Array<out View?>, listener: View.OnClickListener?) {
        for (view in views) {
            view?.setOnClickListener(listener)
        }
    }
}

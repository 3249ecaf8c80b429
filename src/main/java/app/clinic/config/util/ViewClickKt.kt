/*
 * Attaches one click listener to several views at once from an Activity or Fragment, skipping null
 * views.
 */
package app.clinic.config.util

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Activity 批量设置点击监听
 */
fun Activity.setOnClickListener(vararg params: View?, listener: View.OnClickListener) {
    params.forEach { it?.setOnClickListener(listener) }
}

/**
 * Fragment 批量设置点击监听
 */
fun Fragment.setOnClickListener(vararg params: View?, listener: View.OnClickListener) {
    params.forEach { it?.setOnClickListener(listener) }
}

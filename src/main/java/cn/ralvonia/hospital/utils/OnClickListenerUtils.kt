/*
 * Attaches one click listener to every view in an array and skips null entries.
 */
package cn.ralvonia.hospital.utils

import android.view.View

object OnClickListenerUtils {
    fun setOnClickListener(params: Array<View?>, listener: View.OnClickListener) {
        for (view in params) {
            view?.setOnClickListener(listener)
        }
    }
}

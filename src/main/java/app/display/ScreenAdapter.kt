/*
 * Rescales an activity's display metrics so that the screen width spans DESIGN_WIDTH
 * density-independent pixels. copyDensity puts the application's values back. Base values are
 * cached once in companion state that all calls share.
 */
package app.display

import android.app.Activity
import android.app.Application

/**
 * Adapts the display density of an activity to a fixed design width.
 */
class ScreenAdapter {
    companion object {
        // design width
        private const val DESIGN_WIDTH = 360
        private var baseDensity = 0f
        private var baseScaledDensity = 0f

        fun adaptActivity(application: Application, activity: Activity) {
            val dm = application.resources.displayMetrics
            // Base values are captured only while baseDensity is still 0, so only the first call
            // reads them.
            if (baseDensity == 0f) {
                baseDensity = dm.density
                baseScaledDensity = dm.scaledDensity
            }
            // For example, 1080 px wide gives 1080 / 360 = 3.0.
            val targetDensity = dm.widthPixels / DESIGN_WIDTH.toFloat()
            // The user's font scale is kept: base values of 3.0 and 3.3 give a ratio of 1.1, so
            // scaledDensity becomes 3.3 at a target density of 3.0.
            val targetScaledDensity = targetDensity * (baseScaledDensity / baseDensity)
            val dmp = activity.resources.displayMetrics
            dmp.density = targetDensity
            dmp.scaledDensity = targetScaledDensity
            // 160 is Android's baseline dpi, so a density of 3.0 gives 480.
            dmp.densityDpi = (160 * targetDensity).toInt()
        }

        /**
         * Overwrites the activity's metrics with the application's current values, which undoes
         * adaptActivity for that activity.
         */
        fun copyDensity(application: Application, activity: Activity) {
            val dm = application.resources.displayMetrics
            val dmp = activity.resources.displayMetrics
            dmp.density = dm.density
            dmp.scaledDensity = dm.scaledDensity
            dmp.densityDpi = dm.densityDpi
        }
    }
}

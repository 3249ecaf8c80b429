/*
 * Draws one selected frame of a video item onto a canvas through a VideoFrameDrawer, using the
 * current frame index and scale type. Changing frame or visible redraws only when the value
 * actually changes. Alpha and color filters are ignored, and opacity is always reported as
 * translucent.
 */
package app.svga

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.svga.drawer.VideoFrameDrawer

class VideoDrawable(val videoItem: VideoItem, val dynamicItem: DynamicItem) : Drawable() {

    /**
     * Pairs the item with a fresh DynamicItem.
     */
    constructor(videoItem: VideoItem) : this(videoItem, DynamicItem())

    // While false, draw() renders nothing.
    var visible: Boolean = true
        set(value) {
            // An unchanged value returns early, which avoids a needless invalidateSelf redraw.
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }


    var frame: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    /**
     * Read on every draw call and passed to the drawer; changing it does not invalidate.
     */
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.MATRIX

    private val  drawer: VideoFrameDrawer = VideoFrameDrawer(videoItem, dynamicItem)

    override fun draw(canvas: Canvas?) {
        if (visible) {
            canvas?.let {
                drawer.draw(it, frame, scaleType)
            }
        }
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }
}

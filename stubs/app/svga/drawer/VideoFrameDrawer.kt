// Stand-in for the SVGA player's frame renderer (the player is not served by any registry): draws a VideoItem's frame picture.
package app.svga.drawer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.ImageView
import app.svga.DynamicItem
import app.svga.VideoItem

class VideoFrameDrawer(val videoItem: VideoItem, val dynamicItem: DynamicItem) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Draws the picture of the given frame over the canvas, placed as scaleType places an
     * ImageView's picture; a frame outside the item draws nothing.
     */
    fun draw(canvas: Canvas, frameIndex: Int, scaleType: ImageView.ScaleType) {
        val bitmap = videoItem.frames.getOrNull(frameIndex) ?: return
        val canvasWidth = canvas.width.toFloat()
        val canvasHeight = canvas.height.toFloat()
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        if (width <= 0f || height <= 0f) {
            return
        }
        val fit = minOf(canvasWidth / width, canvasHeight / height)
        val scale = when (scaleType) {
            ImageView.ScaleType.CENTER, ImageView.ScaleType.MATRIX -> 1f
            ImageView.ScaleType.CENTER_CROP -> maxOf(canvasWidth / width, canvasHeight / height)
            ImageView.ScaleType.CENTER_INSIDE -> minOf(1f, fit)
            else -> fit
        }
        val drawWidth = width * scale
        val drawHeight = height * scale
        val destination = when (scaleType) {
            ImageView.ScaleType.FIT_XY -> RectF(0f, 0f, canvasWidth, canvasHeight)
            ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_START -> RectF(0f, 0f, drawWidth, drawHeight)
            ImageView.ScaleType.FIT_END ->
                RectF(canvasWidth - drawWidth, canvasHeight - drawHeight, canvasWidth, canvasHeight)
            else -> {
                val left = (canvasWidth - drawWidth) / 2
                val top = (canvasHeight - drawHeight) / 2
                RectF(left, top, left + drawWidth, top + drawHeight)
            }
        }
        canvas.save()
        canvas.clipRect(0f, 0f, canvasWidth, canvasHeight)
        canvas.drawBitmap(bitmap, null, destination, paint)
        canvas.restore()
    }
}

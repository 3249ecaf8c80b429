/*
 * Callback for frame progress with a percentage, plus start, end and pause events.
 */
package app.svga

interface FrameCallback {
    fun onFrame(frame: Int, percentage: Double)

    fun onStart()

    fun onEnd()

    fun onPause()
}

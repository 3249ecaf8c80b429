// Stand-in for the SVGA player's parsed animation (the player is not served by any registry): one picture a frame.
package app.svga

import android.graphics.Bitmap

/**
 * The animation's frames in playing order; frame n shows frames[n].
 */
class VideoItem(val frames: List<Bitmap>)

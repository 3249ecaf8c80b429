// Stand-in for the SVGA player's per-playback replacements (the player is not served by any registry): none are set.
package app.svga

class DynamicItem

package app.base.player.touch;

import android.view.MotionEvent;

/**
 * Gestures on a player's container. Every method does nothing unless overridden.
 */
public interface TouchGestureListener {
    default void onSingleTapConfirmed(MotionEvent event) {
    }

    default void onDoubleTap(MotionEvent event) {
    }

    default void onLongPress(MotionEvent event) {
    }

    default void onDown(MotionEvent event) {
    }

    default void onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
    }

    /** The finger left the screen after a gesture. */
    default void onEndGesture() {
    }
}

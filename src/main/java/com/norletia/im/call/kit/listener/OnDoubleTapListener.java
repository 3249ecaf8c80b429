/*
 * A touch listener that feeds each touch event into a GestureDetector and turns double taps and
 * single tap-ups into callbacks. Subclasses override onDoubleTap and onSingleTapUp, which do
 * nothing in this class.
 */
package com.norletia.im.call.kit.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双击屏幕事件接口
 */
public class OnDoubleTapListener implements View.OnTouchListener {

    private GestureDetector mGestureDetector;

    private View mView;

    public OnDoubleTapListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }


    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Passes on the view saved by the most recent onTouch call.
            OnDoubleTapListener.this.onDoubleTap(mView,e);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            OnDoubleTapListener.this.onSingleTapUp();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event makes onTouch report it as handled. If it returned
            // false, the view would stop delivering the rest of the gesture and no tap or double
            // tap would be detected.
            return true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touched view is kept so the double-tap callback can hand it to subclasses.
        mView = v;
        return mGestureDetector.onTouchEvent(event);
    }

    public void onDoubleTap(View view ,MotionEvent e) {

    }

    public void onSingleTapUp() {

    }
}

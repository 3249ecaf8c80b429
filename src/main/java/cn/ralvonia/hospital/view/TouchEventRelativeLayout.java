/*
 * Turns horizontal swipes over this layout into left or right callbacks. Both the intercept and
 * touch hooks feed one routine, which keeps the ACTION_DOWN point in two fields and checks each
 * ACTION_MOVE against it. While the finger has moved more than 35 px sideways and less than 35 px
 * vertically, the listener is called on every such move event, not just once per gesture.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchEventRelativeLayout extends RelativeLayout {

    /**
     * Pixel threshold for both axes: the horizontal distance must be strictly greater than it, and
     * the vertical distance strictly less.
     */
    public static final int TOUCHLENGTH = 35;

    private int mInterceptX;
    private int mInterceptY;

    private OnMyTouchEventListener mOnMyTouchEventListener;

    public TouchEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once a swipe is recognised this returns true, and the layout takes over the rest of the
        // gesture from its children, which then receive ACTION_CANCEL.
        return onMyTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onMyTouchEvent(event);
        // Consuming every event, ACTION_DOWN included, keeps MOVE events coming here when no child
        // handles the touch.
        return true;
    }

    private boolean onMyTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInterceptX = x;
                mInterceptY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x - mInterceptX;
                int dy = y - mInterceptY;
                // From a down point at (100, 200), a move to (140, 210) gives dx 40 and dy 10, so
                // it is a right swipe. A move to (50, 220) gives dx -50, so it is a left swipe. A
                // move to (140, 235) gives dy 35, which is not below 35, so nothing fires.
                if (Math.abs(dx) > TOUCHLENGTH && Math.abs(dy) < TOUCHLENGTH) {//如果x轴移动的多，y轴移动的少
                    if (mOnMyTouchEventListener != null) {
                        if (dx > 0) {
                            mOnMyTouchEventListener.onSwipeRight();
                        } else if (dx < 0) {
                            mOnMyTouchEventListener.onSwipeLeft();
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mInterceptX = 0;
                mInterceptY = 0;
                break;
            default:
                break;
        }
        return false;
    }

    public void setOnMyTouchEventListener(OnMyTouchEventListener onMyTouchEventListener) {
        mOnMyTouchEventListener = onMyTouchEventListener;
    }

    public interface OnMyTouchEventListener{
        void onSwipeLeft();
        void onSwipeRight();
    }
}

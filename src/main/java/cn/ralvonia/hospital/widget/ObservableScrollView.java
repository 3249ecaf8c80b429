/*
 * Extends NestedScrollView to pass each scroll change to one ScrollListener, tagged with whether a
 * touch gesture is in progress. It also detects when motion settles after the finger lifts.
 * onTouchEvent sets the dragging flag and, on lift or cancel, seeds lastCheckedY and schedules
 * stopCheck. stopCheck then samples getScrollY every interval until two samples match, and reports
 * the stop once.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll view that reports every scroll change (with whether a finger is dragging it) and the moment scrolling
 * comes to rest after the finger is lifted (the position no longer changes between two checks).
 */
public class ObservableScrollView extends NestedScrollView {

    public interface ScrollListener {
        void onScrollStop(ObservableScrollView observableScrollView, int y);

        void onScroll(ObservableScrollView observableScrollView, boolean dragging, int x, int y, int oldx, int oldy);
    }

    /**
     * Sampling interval in milliseconds; motion counts as stopped once two samples this far apart
     * show the same offset.
     */
    private static final long STOP_CHECK_DELAY = 100;

    private ScrollListener scrollListener;
    private boolean dragging;
    /**
     * -1 marks that no stop check is pending; it is restored after each reported stop.
     */
    private int lastCheckedY = -1;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Example: lift at y=400, next sample 520 (still flinging) stores 520 and reposts; a
            // later sample of 520 matches, so the stop is reported at 520.
            if (y == lastCheckedY) {
                lastCheckedY = -1;
                if (scrollListener != null) {
                    scrollListener.onScrollStop(ObservableScrollView.this, y);
                }
            } else {
                lastCheckedY = y;
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // A new touch ends any pending check, so a stop is never reported in the middle of
                // a gesture.
                removeCallbacks(stopCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Seeding with the lift position means a view already at rest reports its stop
                // after a single interval.
                lastCheckedY = getScrollY();
                // Removing before posting keeps a single check chain running even after repeated
                // lifts.
                removeCallbacks(stopCheck);
                postDelayed(stopCheck, STOP_CHECK_DELAY);
                break;
            default:
                break;
        }
        // Events still reach NestedScrollView, so dragging and flinging behave as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScroll(this, dragging, x, y, oldx, oldy);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending check is dropped so stopCheck does not run on a detached view.
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }
}

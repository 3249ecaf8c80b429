/*
 * A NestedScrollView that tells a listener when scrolling has settled. Each nested-scroll stop
 * posts a callback for 300 ms later, and any newer stop replaces the pending one, so the listener
 * fires once after the last stop. The pending Runnable is shared between scheduling and detach,
 * and detach cancels it.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class JKNestedScrollView extends NestedScrollView {

	private String TAG = "JKNestedScrollView";

	public JKNestedScrollView(@NonNull Context context) {
		super(context);
	}

	public JKNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public JKNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private Runnable runnable;

	/**
	 * Removing the previous runnable before posting acts as a debounce: two stops 100 ms apart
	 * give one callback, 300 ms after the second.
	 */
	private void addFlingStopCallBack() {
		if (runnable != null) {
			removeCallbacks(runnable);
		}
		postDelayed(runnable = new Runnable() {
			@Override
			public void run() {
				// The listener is read when the runnable runs, so it can be set or cleared after
				// scheduling.
				if (null != flingStopListener) {
					flingStopListener.onFlingStop();
				}
			}
		}, 300);
	}

	@Override
	public void onDetachedFromWindow() {
		// Cancels the pending callback so the listener is not called once the view has left the
		// window.
		if (runnable != null) {
			removeCallbacks(runnable);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onStopNestedScroll(@NonNull View target, int type) {
		super.onStopNestedScroll(target, type);
		Log.i(TAG, "onStopNestedScroll:" + type);
		addFlingStopCallBack();
	}

	@Override
	public void stopNestedScroll(int type) {
		Log.i(TAG, "stopNestedScroll:" + type);
		addFlingStopCallBack();
		super.stopNestedScroll(type);
	}

	private FlingStopListener flingStopListener;

	public void setFlingStopListener(FlingStopListener flingStopListener) {
		this.flingStopListener = flingStopListener;
	}

	public interface FlingStopListener {
		void onFlingStop();
	}
}

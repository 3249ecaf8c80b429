/*
 * A RecyclerView whose bottom fading edge strength is always zero, so when fading edges are
 * enabled only the top edge can fade.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FadingTopEdgeRecyclerView extends RecyclerView {

	public FadingTopEdgeRecyclerView(@NonNull Context context) {
		this(context, null);
	}

	public FadingTopEdgeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FadingTopEdgeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Returning 0 turns off the bottom fade whatever the scroll position, while the top fade keeps
	 * the inherited strength.
	 */
	@Override public float getBottomFadingEdgeStrength() {
		return 0;
	}
}

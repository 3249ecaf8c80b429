/*
 * ButterKnife-style binder for LiveFloatButtonFragment, built with the fragment's root view: it
 * assigns six bound views to the fragment's fields and routes share-button clicks to onShareClick
 * through a debouncing listener. unbind nulls those fields and the click listener, and throws if
 * called twice.
 */
package com.ralvonia.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;
import com.ralvonia.live.view.LiveHeaderView;
import com.ralvonia.live.view.heartanim.HeartLayout;

public class LiveFloatButtonFragment_ViewBinding implements Unbinder {
	private LiveFloatButtonFragment target;
	private View shareView;

	@UiThread
	public LiveFloatButtonFragment_ViewBinding(LiveFloatButtonFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when an id is absent or its view has another type, so the
		// inflated layout must hold all six with these types.
		target.liveHeaderView = Utils.findRequiredViewAsType(source, R.id.liveHeaderView, "field 'liveHeaderView'", LiveHeaderView.class);
		target.mHeartLayout = Utils.findRequiredViewAsType(source, R.id.heartLayout, "field 'mHeartLayout'", HeartLayout.class);
		target.configIV = Utils.findRequiredViewAsType(source, R.id.configIV, "field 'configIV'", ImageView.class);
		target.mMessageListRV = Utils.findRequiredViewAsType(source, R.id.messageListRV, "field 'mMessageListRV'", RecyclerView.class);
		target.commentTV = Utils.findRequiredViewAsType(source, R.id.commentTV, "field 'commentTV'", TextView.class);

		// shareIV is declared as a plain View, so unlike the other fields no cast is needed.
		View view = Utils.findRequiredView(source, R.id.btnShare, "field 'shareIV' and method 'onShareClick'");
		target.shareIV = view;
		shareView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onShareClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LiveFloatButtonFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.liveHeaderView = null;
		target.mHeartLayout = null;
		target.configIV = null;
		target.mMessageListRV = null;
		target.commentTV = null;
		target.shareIV = null;

		// The listener is cleared through the stored shareView because the fragment's shareIV was
		// already nulled above.
		shareView.setOnClickListener(null);
		shareView = null;
	}
}

/*
 * ButterKnife-style binder for InputDialog: it finds the four bound views, stores them in the
 * dialog's fields and wires the background and send views to dismiss and sendMessage through
 * debouncing click listeners, which ignore rapid repeat clicks. unbind reverses every assignment
 * and can run only once.
 */
package com.ralvonia.live.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;

public class InputDialog_ViewBinding implements Unbinder {
	private InputDialog target;
	private View backgroundView;
	private View sendView;

	@UiThread
	public InputDialog_ViewBinding(InputDialog target) {
		// Without an explicit root the dialog's decor view is searched, so the content view must
		// already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public InputDialog_ViewBinding(final InputDialog target, View source) {
		this.target = target;

		target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
		View view;
		// findRequiredView throws if the id is missing from the layout; the message names the
		// field and method that needed it.
		view = Utils.findRequiredView(source, R.id.background, "field 'background' and method 'dismiss'");
		target.background = Utils.castView(view, R.id.background, "field 'background'", FrameLayout.class);
		backgroundView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.dismiss();
			}
		});
		target.inputContainer = Utils.findRequiredView(source, R.id.inputContainer, "field 'inputContainer'");
		view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'sendMessage'");
		target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
		sendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.sendMessage();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		InputDialog target = this.target;
		if (target == null) {
			// A second unbind fails here, which is why BaseDialog nulls its reference after
			// unbinding.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.etMessage = null;
		target.background = null;
		target.inputContainer = null;
		target.btnSend = null;

		backgroundView.setOnClickListener(null);
		backgroundView = null;
		sendView.setOnClickListener(null);
		sendView = null;
	}
}

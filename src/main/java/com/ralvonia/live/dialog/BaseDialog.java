/*
 * Base for the app's dialogs: a subclass supplies a layout and an initData step. onCreate then
 * inflates the layout, makes the dialog non-cancelable, stretches the window to full width at the
 * centre, binds views with ButterKnife and only then calls initData, so bound views are ready
 * there. dismiss releases the view binding before closing.
 */
package com.ralvonia.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvonia.live.R;

/**
 * Dialog基类
 */

public abstract class BaseDialog extends Dialog {

	public Context context;
	public Unbinder unbinder;

	public BaseDialog(@NonNull Context context) {
		this(context, R.style.bj_live_MyDialog);
		this.context = context;
	}

	public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	private void centerWindow() {
		setWindowGravity(Gravity.CENTER);
	}

	/**
	 * Width always fills the screen and height wraps the content; only the gravity varies.
	 * Subclasses can override this, since onCreate reaches it through centerWindow.
	 */
	public void setWindowGravity(int gravity) {
		Window window = getWindow();
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lParams.gravity = gravity;
		window.setAttributes(lParams);
	}

	@Override
	public void dismiss() {
		if (unbinder != null) {
			unbinder.unbind();
			// Cleared so a second dismiss skips unbinding.
			unbinder = null;
		}
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		setCancelable(false);
		centerWindow();
		unbinder = ButterKnife.bind(this);
		initData(savedInstanceState);
	}

	public abstract void initData(Bundle savedInstanceState);

	@LayoutRes
	public abstract int getLayoutId();
}

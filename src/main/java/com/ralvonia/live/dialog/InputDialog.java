/*
 * Full-screen, cancelable message input dialog that opens the soft keyboard when shown and closes
 * when the keyboard goes away, the background is tapped or a message is sent. A global-layout
 * listener compares the visible window frame with the screen height to detect the keyboard,
 * reports its height to the optional HeightChangeListener and switches the input bar to its active
 * colours. Sending hands trimmed, non-blank text to SendListener, then dismisses.
 */
package com.ralvonia.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.live.R;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.DensityUtils;

import lib.base.core.context.AppContextHolder;

/**
 * 消息输入对话框
 */
public class InputDialog extends BaseDialog {
	@BindView(R.id.et_message)
	public EditText etMessage;
	@BindView(R.id.background)
	public FrameLayout background;
	@BindView(R.id.inputContainer)
	public View inputContainer;
	@BindView(R.id.btn_send)
	public TextView btnSend;

	private SendListener sendListener;
	private HeightChangeListener heightListener;
	/**
	 * Set once the keyboard has been seen, so layouts before it first opens do not close the
	 * dialog.
	 */
	private boolean keyboardShown;

	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			if (background == null) {
				return;
			}
			Rect r = new Rect();
			background.getWindowVisibleDisplayFrame(r);
			// With a 2000 px screen and a visible bottom of 1200, the 800 px gap exceeds 300
			// (15%), so the keyboard counts as shown and the listener gets 800 plus 50 dp; a gap
			// of exactly 15% changes nothing.
			int screenHeight = DensityUtils.getScreenSize(getContext())[1];
			//屏幕高度与可见区域底部之差超过屏幕高度的15%
			if ((screenHeight - r.bottom) > screenHeight * 0.15) {
				//键盘弹出来了
				keyboardShown = true;
				if (heightListener != null) {
					heightListener.onKeyboardHeightChanged(screenHeight - r.bottom + DensityUtils.dp2px(getContext(), 50.0F));
				}
				inputContainer.setBackgroundColor(Color.WHITE);
				etMessage.setHintTextColor(AppContextHolder.getContext().getResources().getColor(R.color.bj_live_age_seclect_color));
				btnSend.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.bj_live_selector_send_comment));
				btnSend.setTextColor(Color.WHITE);
			} else if ((screenHeight - r.bottom) < screenHeight * 0.15) {
				// A small gap after the keyboard was seen means it has closed, which closes the
				// dialog too.
				if (keyboardShown) {
					dismiss();
				}
			}
		}
	};

	public InputDialog(Context context, SendListener sendListener, HeightChangeListener heightListener) {
		super(context, R.style.bj_live_transparent_dialog);
		this.sendListener = sendListener;
		this.heightListener = heightListener;
	}

	private void requestInputFocus(DialogInterface dialog) {
		etMessage.requestFocus();
		AppProcessUtils.showSoftInput(getContext(), etMessage);
	}

	@Override
	public int getLayoutId() {
		return R.layout.bj_live_window_input_layout;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (etMessage != null)
					etMessage.setText(null);
			}
		});
		//输入框文字改变监听
		etMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// Whitespace-only text still enables the button; sendMessage drops it after
					// trimming.
					if (TextUtils.isEmpty(s.toString())) {
						btnSend.setEnabled(false);
					} else {
						btnSend.setEnabled(true);
					}
				}
			}
		});
		// Registered here because background is a bound view; dismiss removes this listener again.
		background.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		setOnShowListener(dialog -> requestInputFocus(dialog));
		// On dismissal the height listener, if any, is told the keyboard height is 0.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (heightListener != null)
					heightListener.onKeyboardHeightChanged(0);
			}
		});
	}

	@Override
	public void setWindowGravity(int gravity) {
		Window window = getWindow();
		if (window == null) {
			return;
		}

		//全屏，并随输入法调整大小
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setWindowAnimations(R.style.bj_live_DialogNoAnimation);
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		lParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		lParams.gravity = gravity;
		window.setAttributes(lParams);
	}

	@Override
	@OnClick(R.id.background)
	public void dismiss() {
		if (etMessage != null)
			AppProcessUtils.hideSoftInput(getContext(), etMessage);
		if (background != null && background.getViewTreeObserver() != null && background.getViewTreeObserver().isAlive()) {
			background.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
		}
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after BaseDialog.onCreate made the dialog non-cancelable, so the back key can close
		// this one.
		setCancelable(true);
	}

	@OnClick(R.id.btn_send)
	public void sendMessage() {
		if (sendListener == null) {
			return;
		}
		String message = String.valueOf(etMessage.getText()).trim();
		// Input such as "  " trims to empty and is not sent.
		if (TextUtils.isEmpty(message)) {
			return;
		}

		sendListener.onSendMessage(message);

		etMessage.setText(null);
		// Posted so dismissal runs after the current click has been handled.
		etMessage.post(() -> dismiss());
	}

	public interface SendListener {

		void onSendMessage(String message);
	}

	public interface HeightChangeListener {
		void onKeyboardHeightChanged(int height);
	}
}

/*
 * Abstract two-button confirm dialog with a title, two content lines and caller-supplied button
 * labels. All five strings come in through the constructor and are written into the generated
 * binding's fields by initViews. onClick sends the cancel press to onCancel, which closes the
 * dialog unless a subclass overrides it, and the ok press to the abstract onOk.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

public abstract class SuperConfirmDialog extends BaseDialog {

	@BindView(R.id.titleTV)
	public TextView titleTV;

	@BindView(cn.ralvonia.hospital.R.id.content1)
	public TextView content1TV;

	@BindView(cn.ralvonia.hospital.R.id.content2)
	public TextView content2TV;

	@BindView(R.id.cancelBT)
	public Button cancelBT;

	@BindView(R.id.okBT)
	public Button okBT;

	/**
	 * Held until initViews runs, since the views do not exist at construction time.
	 */
	private String titleText;
	private String content1Text;
	private String content2Text;
	private String cancelLabel;
	private String okLabel;

	public SuperConfirmDialog(@NonNull Context context, String title, String content1, String content2, String cancel, String ok) {
		super(context);
		this.titleText = title;
		this.content1Text = content1;
		this.content2Text = content2;
		this.cancelLabel = cancel;
		this.okLabel = ok;
	}

	@Override
	public int getLayoutId() {
		return cn.ralvonia.hospital.R.layout.super_confirm_dialog;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// With cancelling off, the dialog closes only through the button callbacks or an explicit
		// dismiss.
		setCancelable(false);
		titleTV.setText(titleText);
		content1TV.setText(content1Text);
		content2TV.setText(content2Text);
		titleTV.setText(titleText);
		// Overrides whatever label the layout gives the buttons; a null label would leave the
		// button blank.
		cancelBT.setText(cancelLabel);
		okBT.setText(okLabel);
	}

	@OnClick({ R.id.cancelBT, R.id.okBT })
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		// Exactly one callback runs per click, then the click is tracked.
		if (id == R.id.cancelBT) {
			onCancel(this);
		} else if (id == R.id.okBT) {
			onOk(this);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public abstract void onOk(Dialog dialog);

	/**
	 * Overridable default: closes the dialog with no further action.
	 */
	public void onCancel(Dialog dialog) {
		dismiss();
	}
}

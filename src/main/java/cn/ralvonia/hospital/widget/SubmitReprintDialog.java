/*
 * Abstract dialog that cannot be cancelled and shows a support phone number and contact hours
 * taken from ConfigHelper. The matching generated binding fills the annotated fields. initViews
 * writes the text, and onClick hands presses to the subclass as onContactPhoneClick, with the
 * number, or as onOk.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.hospital.common.ConfigHelper;

public abstract class SubmitReprintDialog extends BaseDialog {

	private Context context;

	@BindView(R.id.cancelBT)
	public Button cancelBT;

	@BindView(R.id.okBT)
	public Button okBT;

	@BindView(cn.ralvonia.hospital.R.id.contactPhoneTV)
	public TextView contactPhoneTV;

	@BindView(cn.ralvonia.hospital.R.id.contactTimeTV)
	public TextView contactTimeTV;

	/**
	 * Evaluated once when the class is initialised, so later ConfigHelper changes are not seen; a
	 * null result is stored as an empty string.
	 */
	private final static String contactPhone = TextUtils.isEmpty(ConfigHelper.getCustomerAssistantService()) ? ""
			: ConfigHelper.getCustomerAssistantService();

	public SubmitReprintDialog(@NonNull Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return cn.ralvonia.hospital.R.layout.dialog_submit_reprint;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// Relies on the bound fields already being set; otherwise these setText calls would throw
		// NullPointerException.
		setCancelable(false);
		contactPhoneTV.setText(contactPhone);
		contactTimeTV.setText(ConfigHelper.getBracketedRemark());
	}

	@OnClick({ R.id.cancelBT, R.id.okBT, cn.ralvonia.hospital.R.id.contactPhoneTV })
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancelBT || id == cn.ralvonia.hospital.R.id.contactPhoneTV) {
			onContactPhoneClick(this, contactPhone);
		} else if (id == R.id.okBT) {
			onOk(this);
		}
		// Runs after the subclass callback for every click that reaches this method.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * callPhone is the class-wide contactPhone value, never null.
	 */
	public abstract void onContactPhoneClick(Dialog dialog, String callPhone);

	public abstract void onOk(Dialog dialog);
}

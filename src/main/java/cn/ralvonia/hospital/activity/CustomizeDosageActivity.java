/*
 * Screen where the user enters one custom dosage value of a kind the caller picks. start puts the
 * kind's code in the intent, onViewReady decodes it into type, and initData sets the matching hint
 * and the button labels. Saving sends the text and the kind's code through DoctorApi.addDosage. On
 * success the returned Dosage.Bean, named with the typed text, goes back to the caller under
 * EXTRA_DOSAGE with RESULT_OK.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Dosage;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;

import lib.base.core.context.AppContextHolder;

/**
 * 自定义用药信息（频次、单位、用法、用法时间）
 */
public class CustomizeDosageActivity extends BaseActivity
{
	@BindView(R.id.backTV)
	public TextView backTV;

	@BindView(com.ralvonia.live.R.id.nextTV)
	public TextView nextTV;

	@BindView(com.ralvonia.x5.R.id.titleTV)
	public TextView titleTV;

	@BindView(R.id.et_content)
	public EditText contentET;

	/**
	 * Decoded from the EXTRA_TYPE code, and sent back to the server as that same code when saving.
	 */
	private Dosage.Type type;

	public static final String EXTRA_TYPE = "TYPE";
	public static final String EXTRA_DOSAGE = "DOSAGE";

	public static void start(Activity activity, int requestCode, Dosage.Type type)
	{
		Intent intent = new Intent(activity, CustomizeDosageActivity.class);
		intent.putExtra(EXTRA_TYPE, type.getCode());
		activity.startActivityForResult(intent, requestCode);
	}

	@Override public void onViewReady()
	{
		// With no extra, the code defaults to 0, and initData closes the screen if setCode yields
		// Dosage.Type.NULL.
		type = Dosage.Type.setCode(getIntent().getIntExtra(EXTRA_TYPE, 0));
	}

	@Override public int getLayoutResId()
	{
		return R.layout.activity_customize_dosage;
	}

	@Override public void initData(Bundle savedInstanceState)
	{
		// Closing here skips all of the view setup below.
		if (type == Dosage.Type.NULL)
		{
			finish();
			return;
		}
		String hint = null;
		// A kind with no case here leaves hint null, so the field shows no hint.
		switch (type)
		{
			case USAGE:
			case CHINESE_MEDICINE_USAGE:
				hint = "请输入用法";
				break;
			case USAGE_TIME:
			case CHINESE_MEDICINE_USAGE_TIME:
				hint = "请输入用法时间";
				break;
			case FREQUENCY:
				hint = "请输入频次";
				break;
			case UNIT:
				hint = "请输入单位";
				break;
		}
		contentET.setHint(hint);
		backTV.setText(R.string.cancel);
		nextTV.setText(R.string.save);
		titleTV.setText(R.string.customize);
	}

	@OnClick({R.id.backRL, R.id.nextRL})
	public void onViewClicked(View view)
	{
		switch (view.getId())
		{
			case R.id.backRL:
				finish();
				break;
			case R.id.nextRL:
				final String content = String.valueOf(contentET.getText());
				// Empty input is rejected with a toast before any dialog or request is started.
				if (TextUtils.isEmpty(content))
				{
					ToastUtils.show(AppContextHolder.getContext(),"内容不能为空");
					return;
				}
				ShowProgressDialog.showMessage(this, "正在提交数据", null);
				// Both callbacks dismiss the progress dialog, so it stays up only while the
				// request is pending.
				DoctorApi.addDosage(content, type.getCode(), new RequestListener()
				{
					@Override
					public void onError(ApiException exca, Object response, ApiEndpoint endpoint)
					{
						ShowProgressDialog.dismiss();
						ToastUtils.show(AppContextHolder.getContext(),exca.getMessage());
					}

					@Override
					public void onSuccess(Object result, Object response, ApiEndpoint endpoint)
					{
						ShowProgressDialog.dismiss();
						// The typed text is set as the bean's name before it is placed in the
						// result intent.
						if (result instanceof Dosage.Bean)
						{
							Dosage.Bean bean = (Dosage.Bean) result;
							bean.setName(content);
							Intent data = new Intent();
							data.putExtra(EXTRA_DOSAGE, bean);
							setResult(RESULT_OK, data);
							finish();
						}
					}
				});
				break;
		}
	}
}

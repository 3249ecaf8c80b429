/*
 * Form for setting the Alipay account a doctor withdraws to, in add or edit mode. initData reads
 * the mode and any existing account from the intent, then starts two loads: the doctor profile
 * through AccountPresenter (answered by onDoctorInfoLoaded/onDoctorInfoFailed) and the
 * incomplete-info query through DoctorApi (answered by onSuccess), which sets the real-name audit
 * state. The rb1 choice means the doctor's own account with the name locked to the real name. The
 * other choice allows an editable holder name and requires identity verification unless already
 * authorized. Next validates the input and hands the filled AccountInfo to AlipaySmsActivity.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.NonCompleteInfos;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.PatientListContract;
import app.hospital.presenter.AccountPresenter;
import app.hospital.common.InputValidator;

public class AlipayActivity extends BaseActivity implements RequestListener,
		PatientListContract.View {

	/**
	 * Used both for the verification guide and the SMS screen; an OK result from either reloads
	 * the audit state.
	 */
	public static final int REQUEST_CODE_ADD_ACCOUNT = 1;
	/**
	 * Holds the most recently created screen. It is set in initData and cleared in onDestroy
	 * when it still refers to this screen.
	 */
	private static AlipayActivity instance;
	private static final int TIMEOUT_MS = 1380;
	@BindView(R.id.titleTV)
	public TextView titleTV;
	@BindView(R.id.nextTV)
	public TextView nextTV;
	@BindView(R.id.alipayET)
	public EditText alipayET;
	@BindView(R.id.nameEt)
	public EditText nameEt;
	@BindView(R.id.topRg)
	public RadioGroup topRg;
	@BindView(R.id.lineName)
	public View lineName;
	@BindView(R.id.nameLl)
	public LinearLayout nameLl;
	@BindView(R.id.rlTop)
	public RelativeLayout rlTop;
	@BindView(R.id.completeTv)
	public TextView completeTv;
	@BindView(R.id.idCardRl)
	public RelativeLayout idCardLl;
	@BindView(R.id.lineName2)
	public View lineName2;
	@BindView(R.id.lineIdCard)
	public View lineIdCard;
	@BindView(R.id.ivTop)
	public ImageView ivTop;
	private static String EXTRA_IS_ADD_ACCOUNT = "extra_is_add_account";
	/**
	 * True only when edit mode supplied an account; it decides whether the account field gets
	 * focus at start.
	 */
	private boolean accountLoaded = false;
	private AccountInfo accountInfo;
	private boolean isAddMode;
	private AccountPresenter presenter;
	private String realName;// 医生的真实姓名
	private boolean tipDismissed = false;
	/**
	 * Starts at 4, which renders the same as 1 (an invitation to verify) until the server answers.
	 */
	private int auditStatus = 4;
	private String rejectReason = "";
	private boolean isAuth = false;
	/**
	 * Mirrors whether rb1 is checked and starts true. The next three fields keep each choice's
	 * typed text so switching choices restores it.
	 */
	private boolean selfChecked = true;
	private String selfAccountText;
	private String otherAccountText;
	private String holderName;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_alipay;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setHintWithSize(alipayET,"请填写本人支付宝账号",15);
		setHintWithSize(nameEt,"请填写支付宝账号的所有人姓名",15);
		instance = this;
		// Initial name from the session; the profile load may replace it.
		realName = UserSession.getInstance().getUserInfo().getRealName();
		presenter = new AccountPresenter(this);
		isAddMode = getIntent().getBooleanExtra(EXTRA_IS_ADD_ACCOUNT, false);
		titleTV.setText(isAddMode ? "添加支付宝账户" : "修改提现支付宝账户");
		// In add mode the fields stay empty; in edit mode they are filled from the passed account.
		if (!isAddMode) {
			accountInfo = (AccountInfo) getIntent().getSerializableExtra(
					"extra_account_info");
			fillAccountInfo(accountInfo);
		}
		// Both loads show a progress dialog. Either completion callback dismisses the shared
		// dialog.
		loadDoctorInfo(true);
		setupInputFocus();
		loadAccountInfo();
	}

	/**
	 * When offline, nothing is requested and no dialog is shown, so the name keeps the session
	 * value.
	 */
	private void loadDoctorInfo(boolean showLoading) {
		if (NetworkUtils.isConnected(this)) {
			if (showLoading && !ShowProgressDialog.isShowing()) {
				ShowProgressDialog.show(this, "数据正在加载",
						"");
			}
			presenter.loadData();
		}
	}

	/**
	 * 查询未完成信息
	 */
	private void loadAccountInfo() {
		// Query type 2; the result is handled in onSuccess under NONCOMPLETEINFOS_USER, and its
		// errors are not toasted.
		ShowProgressDialog.show(activity, "正在加载","");
		DoctorApi.getIncompleteInfos(2, this);
	}

	/**
	 * May return null once the last created screen has been destroyed.
	 */
	public static AlipayActivity getInstance() {
		return instance;
	}

	@Override
	public void onDestroy() {
		// Clears the static only if it still points here, so destroying an older screen does not
		// clear a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 填充支付宝账户信息
	 * @param account Account账号
	 */
	private void fillAccountInfo(AccountInfo account) {
		if (account != null) {
			// An isSelf of 0 means another person's account. Checking rb2 unchecks rb1, whose
			// listener switches the input mode before the holder name and account are filled in.
			if(account.getIsSelf()==0){
				topRg.check(R.id.rb2);
				if(!TextUtils.isEmpty(account.getHolderName().trim())){
					nameEt.setText(account.getHolderName());
				}
			}
			alipayET.setText(account.getCardNo());
			accountLoaded = true;
		}
	}

	/**
	 * The size is in dp because the span's second argument is true; the size applies only to the
	 * hint text.
	 */
	public static void setHintWithSize(final EditText textView, String hint, int textSize) {
		SpannableString ss = new SpannableString(hint);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannedString spannedString = new SpannedString(ss);
		textView.setHint(spannedString);
	}

	/**
	 * Only in edit mode is the cursor placed after the existing account number and the field
	 * focused.
	 */
	private void setupInputFocus() {
		nextTV.setText("下一步");
		if (accountLoaded) {
			alipayET.setSelection(alipayET.getText().toString().length());
			// 成为焦点
			alipayET.setFocusableInTouchMode(true);
			alipayET.setFocusable(true);
			alipayET.requestFocus();
		}
	}

	public static void launch(Context context, boolean isAddMode, AccountInfo accountInfo) {
		Intent intent = new Intent(context, AlipayActivity.class);
		intent.putExtra(EXTRA_IS_ADD_ACCOUNT, isAddMode);
		intent.putExtra("extra_account_info", accountInfo);
		context.startActivity(intent);
	}

	/**
	 * 更新是否完成实名认证的布局显示
	 */
	private void updateStatusView() {
		// Statuses 1 and 4 invite verification in blue, 2 shows review in grey, and 3 shows
		// rejection in red.
		if(auditStatus == 1){
			completeTv.setText("去实名");
			completeTv.setTextColor(getResources().getColor(R.color.color_5aa5ff));
		}else if(auditStatus == 2){
			completeTv.setText("审核中");
			completeTv.setTextColor(getResources().getColor(R.color.color_99));
		}else if(auditStatus == 3){
			completeTv.setText(R.string.check_refuse);
			completeTv.setTextColor(getResources().getColor(R.color.color_e56767));
		}else if(auditStatus == 4){
			completeTv.setText("去实名");
			completeTv.setTextColor(getResources().getColor(R.color.color_5aa5ff));
		}
		// The ID row is shown only for another person's account when the doctor is not yet
		// authorized.
		idCardLl.setVisibility((selfChecked || isAuth) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE_ADD_ACCOUNT && resultCode == RESULT_OK){
			loadAccountInfo();
		}
	}

	@OnCheckedChanged(R.id.rb1)
	public void OnRb1CheckedChanged(CompoundButton cb, boolean b) {
		// On leaving rb1 the own-account text is saved; on returning the other account and holder
		// name are saved. Example: type "a" as own, switch: selfAccountText becomes "a" and the
		// field shows otherAccountText, empty the first time.
		if(!b){
			selfAccountText = alipayET.getText().toString();
		}else{
			otherAccountText = alipayET.getText().toString();
			holderName = nameEt.getText().toString();
		}
		selfChecked = b;
		refreshInputMode();
	}

	@Override
	public void onDoctorInfoLoaded(Object obj) {
		if (ShowProgressDialog.isShowing()) {
			ShowProgressDialog.dismiss();
		}
		// The profile name is written into the field only while rb1 is selected; for another
		// person's account the typed holder name stays.
		boolean selectDef = (topRg.getCheckedRadioButtonId() == R.id.rb1);
		if(obj != null && obj instanceof DoctorInfo){
			DoctorInfo info = (DoctorInfo)obj;
			realName = info.getRealName();
			if(selectDef){
				nameEt.setText(realName);
			}
		}else if(selectDef){
			nameEt.setText(realName);
		}
	}

	public void refreshInputMode() {
		// The tip banner appears only for another person's account and stays hidden once dismissed
		// with ivTop.
		rlTop.setVisibility((tipDismissed || selfChecked) ? View.GONE : View.VISIBLE);
		if (selfChecked) {
			nameEt.setEnabled(false);
			nameEt.setText(realName);
		} else {
			nameEt.setEnabled(true);
			nameEt.setText(holderName);
		}
		lineIdCard.setVisibility(selfChecked ? View.GONE : View.VISIBLE);
		setHintWithSize(alipayET, selfChecked? "请填写本人支付宝账号": "请填写支付宝账号",15);
		alipayET.setText(selfChecked ? selfAccountText : otherAccountText);
		alipayET.setSelection(alipayET.getText().toString().length());
		alipayET.setFocusableInTouchMode(true);
		alipayET.setFocusable(true);
		alipayET.requestFocus();
		updateStatusView();
	}

	@OnClick({R.id.backRL, R.id.nextRL, R.id.completeTv, R.id.ivTop})
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backRL:
				finish();
				break;
			case R.id.ivTop:
				tipDismissed = true;
				rlTop.setVisibility(View.GONE);
				break;
			case R.id.completeTv:
				// While under review (status 2) a review dialog is shown instead of reopening the
				// verification guide.
				if(auditStatus == 2){
					ContractServiceDialogUtils.showVerifyReviewDialog(this);
				}else{
					AuthGuideActivity.launchForResult(this, REQUEST_CODE_ADD_ACCOUNT);
				}
				break;
			case R.id.nextRL:
				// Checks run in order: account present, holder name for another person's account,
				// account format, then verification. Each early return records the click itself
				// because the tracking call at the end is skipped.
				String alipayStr = alipayET.getText().toString().trim();
				String nameStr = nameEt.getText().toString().trim();
				int isSelf = (topRg.getCheckedRadioButtonId() == R.id.rb1) ? 1 : 0;
				if (TextUtils.isEmpty(alipayStr)) {
					ToastUtils.show(activity, "请输入支付宝账号");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return ;
				}
				if (isSelf == 0 && TextUtils.isEmpty(nameStr)) {
					ToastUtils.show(activity, "请输入姓名");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return ;
				}
				if (!InputValidator.checkAlipayAccount(activity, alipayStr)) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return ;
				}
				if(!(topRg.getCheckedRadioButtonId() == R.id.rb1)){//为别人添加的则需要证件图片
					// Status 2 (under review) passes this check, so a pending review does not
					// block the next step.
					if(!isAuth && (auditStatus == 1 || auditStatus == 3 || auditStatus == 4)){
						ToastUtils.show(activity, "请上传身份证信息");
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return ;
					}
				}
				// Reusing the passed account in edit mode keeps its other fields; only type,
				// number, holder and isSelf are overwritten.
				if(accountInfo == null){
					accountInfo = new AccountInfo();
				}
				accountInfo.setCardType(1);
				accountInfo.setCardNo(alipayStr);
				if(isSelf == 0){
					accountInfo.setHolderName(nameStr);
				}else{
					accountInfo.setHolderName("");
				}
				accountInfo.setIsSelf(isSelf);
				// The mode argument is 2 when adding and 3 when editing.
				AlipaySmsActivity.start(this, REQUEST_CODE_ADD_ACCOUNT,
						isAddMode,
						accountInfo,
						isAddMode ? 2 : 3, false);
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void showMessage(String text) {
	}

	@Override
	public void onError(ApiException e, Object data, ApiEndpoint endpoint) {
		// Failures of the incomplete-info query stay silent, and the status view keeps its
		// previous state.
		ShowProgressDialog.dismiss();
		if (endpoint != ApiEndpoint.NONCOMPLETEINFOS_USER) {
			ToastUtils.show(activity, e.getMessage());
		}
	}

	@Override
	public void onSuccess(Object result, Object extra, ApiEndpoint endpoint) {
		ShowProgressDialog.dismiss();
		//显示未完成信息
		switch(endpoint) {
			case NONCOMPLETEINFOS_USER:
				if(result instanceof NonCompleteInfos) {
					NonCompleteInfos info = (NonCompleteInfos)result;
					// Only audit type 2 updates the state; the view is refreshed either way, so
					// the defaults are rendered.
					if (info.getAuditType() == 2) {
						rejectReason = info.getRejectReason();
						isAuth = info.isAuth();
						auditStatus = info.getAuditShowStatus();
					}
				}
				updateStatusView();
				break;
		}
	}

	@Override
	public void onDoctorInfoFailed() {
		if (ShowProgressDialog.isShowing()) {
			ShowProgressDialog.dismiss();
		}
		boolean selectDef = (topRg.getCheckedRadioButtonId() == R.id.rb1);
		// On failure the name falls back to the session's real name.
		realName = UserSession.getInstance().getUserInfo().getRealName();
		if (selectDef) {
			nameEt.setText(realName);
		}
	}

	@Override
	public void onLoadStarted() {
	}
}

/*
 * Verifies the user's current phone number with an SMS or voice code before a new number can be
 * entered. initData masks the stored number and wires the throttled next button. The send view
 * calls requestSmsCode, and a send reply starts the resend countdown plus a ten-second timer that
 * reveals the voice code row. Next submits the typed code through requestVerify; on success the
 * timers are released and the new-phone screen is opened with REQUEST_CODE, and an OK result from
 * it closes this screen too. Both API calls answer through onSuccess and onError, which first
 * dismiss the shared progress dialog.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.VoiceCodePhoneDialog;

import com.jakewharton.rxbinding.view.RxView;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;
import app.core.common.util.CountDownButton;
import app.api.doctor.ApiException;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.SoftInputHelper;
import app.hospital.common.MessageType;
import app.hospital.common.ConfigHelper;

import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 修改手机号---使用旧手机号验证
 */
public class ChangePhoneActivity extends BaseActivity implements RequestListener {

    private static final String EXTRA_IS_VERIFIED = "extra_isverified";
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(R.id.tvPhone)
    public TextView tvPhone;
    @BindView(R.id.codeET)
    public EditText codeET;
    @BindView(R.id.tvSend)
    public TextView tvSend;
    @BindView(R.id.voiceTV)
    public TextView voiceTV;
    @BindView(R.id.voiceCodeRL)
    public RelativeLayout voiceCodeRL;
    @BindView(R.id.changePhoneTipsTV)
    public TextView changePhoneTipsTV;

    /**
     * Only forwarded to the new-phone screen; this class never branches on it.
     */
    private boolean isVerified;
    /**
     * onActivityResult closes this screen only for this request code together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 1230;
    private CountDownButton sendCodeHelper;
    private CountDownButton voiceCodeHelper;
    /**
     * One-shot ten-second timer started after an SMS is sent. When it ends it shows the voice code
     * row, so voice codes are offered only after an SMS.
     */
    private CountDownTimer countDownTimer;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Both helpers are started only after a send succeeds, and they are cancelled in
        // releaseTimers.
        sendCodeHelper = CountDownButton.create(tvSend, 60L, "获取验证码", "秒", "获取验证码");
        voiceCodeHelper = CountDownButton.create(voiceTV, 60L, "使用语音验证码", "秒后重发语音", "使用语音验证码");
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                voiceCodeRL.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        changePhoneTipsTV.setText(Html.fromHtml(String.format(getResources().getString(R.string.change_old_phone_tips), ConfigHelper.getCustomerService(), ConfigHelper.getBracketedRemark())));
        isVerified = getIntent().getBooleanExtra(EXTRA_IS_VERIFIED, false);
        String phone = appContext.getPhone();
        StringBuilder phoneStr = new StringBuilder();
        // Masks the middle digits, e.g. 12345678901 becomes 123****8901. A number that is empty or
        // not exactly 11 characters long leaves the masked text empty.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            phoneStr.append(phone, 0, 3).append("****").append(phone, 7, 11);
        }
        titleTV.setText("请先验证原手机号");
        nextTV.setText("下一步");
        tvPhone.setText(String.format("验证码将发送到您的原手机号%s", phoneStr.toString()));
        // throttleFirst passes only the first tap in each 200 ms window, so a double tap does not
        // submit the code twice.
        RxView.clicks(nextRL).throttleFirst(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(v -> onNextClicked(v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            finish();
        }
    }

    @OnClick({R.id.backRL, R.id.tvSend, R.id.voiceCodeRL, R.id.changePhoneTipsTV})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                SoftInputHelper.hideKeyboard(this, codeET);
                finish();
                break;
            case R.id.tvSend:
                requestSmsCode();
                break;
            case R.id.voiceCodeRL:
                // A disabled voice view means its countdown is running. The click is tracked here
                // because the early return skips the tracking call at the end of the method.
                if (!voiceTV.isEnabled()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The voice countdown starts only when the dialog confirms.
                new VoiceCodePhoneDialog(this, appContext.getPhone(), MessageType.TYPE_DOCTOR_OLD_PHONE) {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        ToastUtils.show(context, "语音验证码发送成功");
                        voiceCodeHelper.start();
                    }
                }.show();
                break;
            case R.id.changePhoneTipsTV:
                ContractServiceDialogUtils.callServicePhone(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all countdowns so none keeps running after the activity is destroyed.
        releaseTimers();
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        ShowProgressDialog.show(this, "数据正在加载", "");
        DoctorApi.sendPhoneSmsCode(appContext.getPhone(), String.valueOf(MessageType.TYPE_DOCTOR_OLD_PHONE.getCode()), this);
    }

    private void releaseTimers() {
        // The null checks cover the case where onViewReady never created the timers.
        if (sendCodeHelper != null) {
            sendCodeHelper.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (voiceCodeHelper != null) {
            voiceCodeHelper.cancel();
        }
    }

    @Override
    public void onSuccess(Object result1, Object result2, ApiEndpoint apiEndpoint) {

        // Closed before the endpoint switch because both requests share this dialog.
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        switch (apiEndpoint) {
            case SEND_PHONE_USER:
                ToastUtils.show(this, "验证码发送成功");
                sendCodeHelper.start();
                countDownTimer.start();
                // Turns the hint from "will be sent to" into "has been sent to" and opens the
                // keyboard for the code.
                tvPhone.setText(tvPhone.getText().toString().replace("将发送到", "已发送到"));
                SoftInputHelper.showKeyboard(this, codeET);
                break;
            case CHANGEPHONECODE_USER:
                // Stops the countdowns before leaving. isVerified is passed on unchanged, and
                // REQUEST_CODE lets onActivityResult recognise the reply.
                releaseTimers();
                ChangeNewPhoneActivity.start(this, isVerified, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(ApiException exception, Object obj, ApiEndpoint apiEndpoint) {

        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        // Only a non-empty message is shown. Timers and input are left as they are so the user can
        // retry.
        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
            ToastUtils.show(activity, exception.getMessage());
        }
    }

    private void onNextClicked(Void aVoid) {
        submitCode();
    }

    private void submitCode() {
        SoftInputHelper.hideKeyboard(this, codeET);
        String verificationCode = codeET.getText().toString();
        // An empty code stops here with a toast and sends no request.
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.show(this, "请输入验证码");
            return;
        }
        requestVerify(appContext.getPhone(), verificationCode, String.valueOf(MessageType.TYPE_DOCTOR_OLD_PHONE.getCode()));
    }


    private void requestVerify(String phone, String verificationCode, String type) {
        ShowProgressDialog.show(this, "数据正在加载", "");
        DoctorApi.changePhoneCode(phone, verificationCode, type, this);
    }

    /**
     * Uses startActivity without a request code, so no result from here reaches the caller.
     */
    public static void start(Activity activity, boolean isVerified) {
        Intent intent = new Intent(activity, ChangePhoneActivity.class);
        intent.putExtra(EXTRA_IS_VERIFIED, isVerified);
        activity.startActivity(intent);
    }
}

/*
 * Runs the SMS step of a password reset: it sends a code to the cached phone number, checks the
 * code the user enters, and opens ResetPwdActivity once the server accepts it. Both requests go
 * through DoctorApi with this activity as the RequestListener, so onSuccess and onError close the
 * shared progress dialog and branch on the endpoint. The timers are created in onViewReady and are
 * used without null checks in onClick, onSuccess and onDestroy.
 */
package cn.ralvonia.hospital.activity;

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

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.VoiceCodeConfirmDialog;

import com.jakewharton.rxbinding.view.RxView;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.CountDownButton;
import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.ConfigHelper;
import app.hospital.common.MessageType;
import app.hospital.common.SoftInputHelper;

import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ResetPwdSmsActivity extends BaseActivity implements RequestListener {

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

    private CountDownButton sendCodeTimer;
    private CountDownButton voiceCodeTimer;
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_reset_pwd_sms;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Both countdowns run for 60 seconds, but they only start in the success or confirm
        // callbacks, not when the button is tapped.
        sendCodeTimer = CountDownButton.create(tvSend, 60L, "获取验证码", "秒", "获取验证码");
        voiceCodeTimer = CountDownButton.create(voiceTV, 60L, "使用语音验证码", "秒后重发语音", "使用语音验证码");
        // Offer the voice code option ten seconds after an SMS code was sent
        countDownTimer = new CountDownTimer(10000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Reveals the voice-code row ten seconds after countdownTimer is started in the
                // send-success branch of onSuccess.
                voiceCodeRL.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        changePhoneTipsTV.setText(Html.fromHtml(String.format(getResources().getString(R.string.change_phone_tips),
                ConfigHelper.getCustomerService(), ConfigHelper.getBracketedRemark())));

        // Mask the middle four digits of an 11-digit phone number
        String phone = SearchHistoryCache.getPhone();
        // Example: 13812345678 becomes 138****5678. An empty number or any length other than 11
        // leaves the buffer empty, so the prompt below shows no number at all.
        StringBuilder buffer = new StringBuilder();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            buffer.append(phone, 0, 3);
            buffer.append("****");
            buffer.append(phone, 7, 11);
        }

        titleTV.setText("请输入短信验证码");
        nextTV.setText("下一步");
        tvPhone.setText(String.format("验证码将发送到您的注册手机%s", buffer.toString()));

        // The next row has no @OnClick binding. Its taps arrive here instead, and only the first
        // tap in each 200 ms window passes, so a double tap does not start two verification
        // requests.
        RxView.clicks(nextRL)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onNextClicked(v));
    }

    private void onNextClicked(Void v) {
        submitCode();
    }

    @OnClick({R.id.backRL, R.id.tvSend, R.id.changePhoneTipsTV, R.id.voiceCodeRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                SoftInputHelper.hideKeyboard(this, codeET);
                finish();
                break;
            case R.id.tvSend:
                sendSmsCode();
                break;
            case R.id.changePhoneTipsTV:
                ContractServiceDialogUtils.callServicePhone(this);
                break;
            case R.id.voiceCodeRL:
                // A disabled voiceTV ignores the tap. The early return still records the click for
                // analytics, because returning skips the shared tracking call at the end.
                if (!voiceTV.isEnabled()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                new VoiceCodeConfirmDialog(activity, SearchHistoryCache.getPhone(), MessageType.TYPE_DOCTOR_RESET_PASSWORD) {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The voice code's toast and countdown come from the dialog's confirm
                        // callback, not from onSuccess.
                        ToastUtils.show(context, "语音验证码发送成功");
                        voiceCodeTimer.start();
                    }
                }.show();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitCode() {
        SoftInputHelper.hideKeyboard(this, codeET);
        String code = codeET.getText().toString();
        // Only an empty entry is rejected here. Whether a non-empty code is right is left to the
        // server check.
        if (code.isEmpty()) {
            ToastUtils.show(activity, "请输入正确的验证码");
            return;
        }
        verifyCode(code);
    }

    private void sendSmsCode() {
        ShowProgressDialog.show(this, "数据正在加载", "");
        // The message type's numeric code is sent as a string. The outcome arrives through
        // onSuccess or onError on this activity.
        DoctorApi.sendUserSms(SearchHistoryCache.getPhone(), String.valueOf(MessageType.TYPE_DOCTOR_RESET_PASSWORD.getCode()), this);
    }

    private void verifyCode(String code) {
        ShowProgressDialog.show(this, "数据正在加载", "");
        DoctorApi.checkResetPwdCode(code, this);
    }

    @Override
    public void onError(ApiException e, Object caller, ApiEndpoint api) {
        // Used for both requests: the dialog is closed and the exception's message is shown. No
        // timer is started, so the user can send again.
        ShowProgressDialog.dismiss();
        ToastUtils.show(activity, e.getMessage());
    }

    @Override
    public void onSuccess(Object o, Object caller, ApiEndpoint api) {
        ShowProgressDialog.dismiss();
        switch (api) {
            case SEND_USER:
                ToastUtils.show(this, "验证码发送成功");
                // The timers start only after the server accepts the send. The prompt text then
                // changes from "will be sent to" to "has been sent to", keeping the masked number.
                sendCodeTimer.start();
                countDownTimer.start();
                tvPhone.setText(tvPhone.getText().toString().replace("将发送到", "已发送到"));
                SoftInputHelper.showKeyboard(this, codeET);
                break;
            case CHECKRESETPWDCODE_USER:
                // finish is not called, so this activity stays underneath the new-password screen.
                Intent intent = new Intent(activity, ResetPwdActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all three timers so that none of them ticks or finishes into views of a
        // destroyed activity.
        sendCodeTimer.cancel();
        countDownTimer.cancel();
        voiceCodeTimer.cancel();
    }
}

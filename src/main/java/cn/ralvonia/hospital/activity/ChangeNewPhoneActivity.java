/*
 * Lets a user replace their account phone number: they enter a new number, request an SMS code
 * (or, after a delay, a voice code), then submit the code. Every request goes through DoctorApi
 * with this activity as the RequestListener, and onSuccess and onError branch on the ApiEndpoint
 * to move the flow on. Submitting first checks the code (CHANGEPHONECODE_USER). Only when that
 * succeeds is the change request sent (CHANGEPHONE_USER), which stores the number in
 * SearchHistoryCache, returns RESULT_OK and finishes. On load it also fetches incomplete-info data
 * to pick a hint for tipsTV, worded by the isVerified flag the caller passed.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.NonCompleteInfos;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.IdcardReviewDialog;
import cn.ralvonia.hospital.widget.VoiceCodePhoneDialog;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.core.common.util.CountDownButton;
import app.api.doctor.ApiException;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.InputValidator;
import app.hospital.common.SoftInputHelper;
import app.hospital.common.MessageType;

import com.jakewharton.rxbinding.view.RxView;

import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ChangeNewPhoneActivity extends BaseActivity implements RequestListener {

    /**
     * Key for the boolean extra that start writes and initData reads.
     */
    private static final String EXTRA_IS_VERIFIED = "extra_isverified";

    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(R.id.codeET)
    public EditText codeET;
    @BindView(R.id.tvSend)
    public TextView tvSend;
    @BindView(R.id.voiceTV)
    public TextView voiceTV;
    @BindView(R.id.voiceCodeRL)
    public RelativeLayout voiceCodeRL;
    @BindView(R.id.phoneET)
    public EditText phoneET;
    @BindView(R.id.tipsTV)
    public TextView tipsTV;

    /**
     * Comes from the launching intent (false if absent) and selects between showVerifiedTips and
     * showUnverifiedTips.
     */
    private boolean isVerified;
    /**
     * New number that submitForm keeps once it passes validation. It is reused by the follow-up
     * change request and saved to SearchHistoryCache on success, so it stays null until a submit
     * has validated.
     */
    private String phone;

    /**
     * 倒计时按钮对象（短信）
     */
    private CountDownButton smsCountDown;
    /**
     * 倒计时按钮对象（语音）
     */
    private CountDownButton voiceCountDown;
    /**
     * One-shot 10 s timer started after an SMS code is sent. When it ends, the voice-code entry
     * becomes visible.
     */
    private CountDownTimer voiceCodeTimer;

    /**
     * Opens this screen for a result. The caller receives RESULT_OK only from the CHANGEPHONE_USER
     * success branch.
     */
    public static void start(Activity context, boolean isVerified, int requestCode) {
        Intent intent = new Intent(context, ChangeNewPhoneActivity.class);
        intent.putExtra(EXTRA_IS_VERIFIED, isVerified);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_new_phone;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Shows a loading dialog that onSuccess or onError dismisses when the reply arrives.
        fetchNonCompleteInfos();
        // Both countdowns run 60 seconds. The strings are the idle label, the suffix shown while
        // counting, and the label restored at the end.
        smsCountDown = CountDownButton.create(tvSend,
                60L,
                "获取验证码",
                "秒",
                "获取验证码");

        voiceCountDown = CountDownButton.create(voiceTV,
                60L,
                "使用语音验证码",
                "秒后重发语音",
                "使用语音验证码");
        // 发送短信验证码 10 秒后显示语音验证码入口
        voiceCodeTimer = new CountDownTimer(10 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                voiceCodeRL.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * 请求未完成的信息
     */
    private void fetchNonCompleteInfos() {
        ShowProgressDialog.show(activity, "正在加载", "");
        // The argument 2 is passed as is, and the reply arrives as NONCOMPLETEINFOS_USER.
        DoctorApi.getIncompleteInfos(2, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isVerified = getIntent().getBooleanExtra(EXTRA_IS_VERIFIED, false);
        titleTV.setText("更换手机号");
        nextTV.setText("提交");

        // Clicks on the submit area within 200 ms of an accepted click are dropped, so a quick
        // double tap sends one request.
        RxView.clicks(nextRL)
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubmitClick);
    }

    private void onSubmitClick(Void aVoid) {
        submitForm();
    }

    /**
     * Back hides the keyboard and closes without setting a result. Both send paths validate the
     * number the same way before contacting the server.
     */
    @OnClick({R.id.backRL, R.id.tvSend, R.id.voiceCodeRL})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                SoftInputHelper.hideKeyboard(this, codeET);
                finish();
                break;
            case R.id.tvSend:
                String phone = phoneET.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(activity, getResources().getString(R.string.change_phone_empty));
                    return;
                }
                // The checks run in order: empty, length not 11, pattern, then equal to the stored
                // phone. The first failure shows its toast and stops; for example, a 10-digit
                // entry toasts change_phone_error.
                if (phone.length() != 11) {
                    ToastUtils.show(activity, getResources().getString(R.string.change_phone_error));
                    return;
                }
                if (!InputValidator.isValidPhone(phone)) {
                    ToastUtils.show(activity, getResources().getString(R.string.change_phone_error));
                    return;
                }
                if (TextUtils.equals(phone, SearchHistoryCache.getPhone())) {
                    ToastUtils.show(activity, getResources().getString(R.string.change_phone_identical));
                    return;
                }
                sendPhoneCode(phone);
                break;
            case R.id.voiceCodeRL:
                // Taps are ignored while voiceTV is disabled.
                if (!voiceTV.isEnabled()) {
                    return;
                }
                String phone1 = phoneET.getText().toString();
                if (TextUtils.isEmpty(phone1)) {
                    ToastUtils.show(activity, getResources().getString(R.string.change_phone_empty));
                    return;
                }
                if (phone1.length() != 11) {
                    ToastUtils.show(activity, getResources().getString(R.string.change_phone_error));
                    return;
                }
                if (!InputValidator.isValidPhone(phone1)) {
                    ToastUtils.show(activity, getResources().getString(R.string.change_phone_error));
                    return;
                }
                if (TextUtils.equals(phone1, SearchHistoryCache.getPhone())) {
                    ToastUtils.show(activity, getResources().getString(R.string.change_phone_identical));
                    return;
                }
                // The dialog is given the number and the new-phone message type. Its confirm
                // callback toasts success and starts the 60 s voice countdown.
                new VoiceCodePhoneDialog(this, phone1, MessageType.TYPE_DOCTOR_NEW_PHONE) {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        ToastUtils.show(context, "语音验证码发送成功");
                        voiceCountDown.start();
                    }
                }.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each timer is cancelled so none fires against a destroyed activity. The null checks
        // cover destruction before onViewReady created them.
        if (null != smsCountDown) {
            smsCountDown.cancel();
        }
        if (voiceCodeTimer != null) {
            voiceCodeTimer.cancel();
        }
        if (voiceCountDown != null) {
            voiceCountDown.cancel();
        }
    }

    /**
     * The number checks match the send paths except for the same-number test, and a non-empty code
     * is then required.
     */
    private void submitForm() {
        SoftInputHelper.hideKeyboard(this, codeET);
        String code = codeET.getText().toString();
        String phone = phoneET.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, getResources().getString(R.string.change_phone_empty));
            return;
        }

        if (phone.length() != 11) {
            ToastUtils.show(activity, getResources().getString(R.string.change_phone_error));
            return;
        }

        if (!InputValidator.isValidPhone(phone)) {
            ToastUtils.show(activity, getResources().getString(R.string.change_phone_error));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, "请输入验证码");
            return;
        }

        // Kept in the field so both later success branches in onSuccess use this exact number.
        this.phone = phone;
        // The code is checked first under the new-phone message type, and the number itself is
        // submitted only after CHANGEPHONECODE_USER succeeds.
        submitChange(phone, code, String.valueOf(MessageType.TYPE_DOCTOR_NEW_PHONE.getCode()));
    }

    /**
     * 发送短信验证码
     */
    private void sendPhoneCode(String phone) {
        ShowProgressDialog.show(this, "数据正在加载", "");
        DoctorApi.sendPhoneSmsCode(phone, String.valueOf(MessageType.TYPE_DOCTOR_NEW_PHONE.getCode()), this);
    }

    /**
     * 更换手机号
     */
    private void sendVoiceCode(String phone) {
        ShowProgressDialog.show(this, "数据正在加载", "");
        // Sends the change request with the kept number. Its reply is handled by the
        // CHANGEPHONE_USER branches of onSuccess and onError.
        DoctorApi.changePhone(phone, this);
    }

    /**
     * 提交更换
     */
    private void submitChange(String phone, String code, String type) {
        ShowProgressDialog.show(this, "数据正在加载", "");
        DoctorApi.changePhoneCode(phone, code, type, this);
    }

    @Override
    public void onError(ApiException ex, Object extra, ApiEndpoint type) {
        // Any reply closes the loading dialog first; a null exception then does nothing more.
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        if (ex == null) {
            return;
        }
        // Endpoints without their own handler, including the code check, only toast the server
        // message when there is one.
        switch (type) {
            case SEND_PHONE_USER:
                handleSendCodeError(ex);
                break;
            case CHANGEPHONE_USER:
                handleChangePhoneError(ex);
                break;
            default:
                if (!TextUtils.isEmpty(ex.getMessage())) {
                    ToastUtils.show(activity, ex.getMessage());
                }
                break;

        }
    }

    private void handleSendCodeError(ApiException ex) {
        // Server code 20010009 opens the ID-card dialog with the change_phone_already text instead
        // of a toast.
        if (ex.getCode() == 20010009) {
            showIdCardDialog(R.string.change_phone_already);
        } else if (!TextUtils.isEmpty(ex.getMessage())) {
            ToastUtils.show(activity, ex.getMessage());
        }
    }

    private void handleChangePhoneError(ApiException ex) {
        // Server code 20010002 opens the ID-card dialog with the change_phone_no_my text; any
        // other error toasts its message.
        if (ex.getCode() == 20010002) {
            showIdCardDialog(R.string.change_phone_no_my);
        } else if (!TextUtils.isEmpty(ex.getMessage())) {
            ToastUtils.show(activity, ex.getMessage());
        }
    }

    private void showIdCardDialog(@StringRes int textId) {
        // OK only closes the dialog. Cancel closes it and then starts a call to customer service.
        IdcardReviewDialog idcardReviewDialog = new IdcardReviewDialog(this, getResources().getString(textId)) {
            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
                ContractServiceDialogUtils.callServicePhone(ChangeNewPhoneActivity.this);
            }
        };
        idcardReviewDialog.show();
    }

    @Override
    public void onSuccess(Object response, Object extra, ApiEndpoint type) {
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        switch (type) {
            case SEND_PHONE_USER:
                ToastUtils.show(this, "验证码发送成功");
                // Starting the SMS countdown and the 10 s voice timer together makes the voice
                // entry appear while the SMS button is still counting.
                smsCountDown.start();
                voiceCodeTimer.start();
                SoftInputHelper.showKeyboard(this, codeET);
                break;
            case CHANGEPHONE_USER:
                ToastUtils.show(this, "手机号更换成功");
                // Stores the number kept by submitForm as the account phone and passes RESULT_OK
                // back to the caller of start.
                SearchHistoryCache.setPhone(phone);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case NONCOMPLETEINFOS_USER:
                if (response instanceof NonCompleteInfos) {
                    NonCompleteInfos infos = (NonCompleteInfos) response;
                    // Only audit type 2 updates the hint; other types, or a response of another
                    // class, leave tipsTV unchanged.
                    if (infos.getAuditType() == 2) {
                        showAuditTips(infos.isAuth(), infos.getAuditShowStatus());
                    }
                }
                break;
            case CHANGEPHONECODE_USER:
                // 验证码校验通过后再提交新手机号
                sendVoiceCode(phone);
                break;
        }
    }

    private void showAuditTips(boolean isAuth, int status) {
        if (isVerified) {
            showVerifiedTips(isAuth, status);
        } else {
            showUnverifiedTips(isAuth, status);
        }
    }

    /**
     * 显示实名认证过的提示
     */
    private void showVerifiedTips(boolean isAuth, int status) {
        // Authenticated users get no hint. Statuses 1, 3 and 4 get the warning, status 2 clears
        // it, and any other status leaves the earlier text.
        if (isAuth) {
            tipsTV.setText("");
        } else {
            switch (status) {
                case 1:
                case 3:
                case 4:
                    tipsTV.setText("请使用本人身份证注册的手机号码，否则将无法通过实名认证");
                    break;
                case 2:
                    tipsTV.setText("");
                    break;
            }
        }
    }

    private void showUnverifiedTips(boolean isAuth, int status) {
        // Here authenticated users are warned as well. Statuses behave as in showVerifiedTips, so
        // status 5, for example, leaves tipsTV as it was.
        if (isAuth) {
            tipsTV.setText("您已实名，请使用本人身份证注册的手机号码，否则将无法更换成功");
        } else {
            switch (status) {
                case 1:
                case 3:
                case 4:

                    tipsTV.setText("请使用本人身份证注册的手机号码");
                    break;
                case 2:

                    tipsTV.setText("");
                    break;
            }
        }
    }
}

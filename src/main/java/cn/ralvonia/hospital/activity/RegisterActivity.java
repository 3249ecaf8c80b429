/*
 * Drives a phone-number registration screen: the user requests an SMS code, types it with a
 * password, ticks the agreement box and submits. Submitting calls DoctorApi.registUser. On
 * success, doRegister logs in with the same phone and password. The LOGIN_USER result then fills
 * UserSession and AccountService, opens MainActivity and finishes this activity. Every network
 * result returns through onSuccess or onError, switched on ApiEndpoint, because this activity is
 * the RequestListener. A successful code request starts the resend countdown and a ten-second
 * timer that reveals the voice-code entry, and onDestroy cancels those countdowns.
 */
package cn.ralvonia.hospital.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.model.UserInfo;
import cn.ralvonia.hospital.widget.RepeatRegisterDialog;
import cn.ralvonia.hospital.widget.VoiceCodeConfirmDialog;

import com.ralvonia.live.R;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.CountDownButton;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.EventTracker;
import app.hospital.common.InputValidator;
import app.hospital.common.LoadingText;
import app.hospital.common.MessageType;
import app.hospital.common.PrescriptionNavigator;
import app.hospital.common.ShakeAnimator;
import app.hospital.common.SoftInputHelper;
import app.hospital.common.UserUrlUtils;
import com.ralvonia.core.account.AccountService;

/**
 * 描述：注册页
 */
public class RegisterActivity extends BaseActivity implements RequestListener {

    public static final String PASSWORD_PATTERN = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)]|[\\(\\)])+$)([^(0-9a-zA-Z)]|[\\(\\)]|[a-zA-Z]|[0-9]){6,}$";

    @BindView(R.id.backRL)
    public RelativeLayout   backRL;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView         titleTV;
    @BindView(cn.ralvonia.hospital.R.id.registerPhoneET)
    public EditText         registerPhoneET;
    @BindView(cn.ralvonia.hospital.R.id.registerCodeET)
    public EditText         registerCodeET;
    @BindView(cn.ralvonia.hospital.R.id.registerGetCodeTV)
    public TextView         registerGetCodeTV;
    @BindView(cn.ralvonia.hospital.R.id.settingPassET)
    public EditText         settingPassET;
    @BindView(cn.ralvonia.hospital.R.id.registerSubmitTV)
    public TextView         registerSubmitTV;
    @BindView(cn.ralvonia.hospital.R.id.tv_rules)
    public TextView         tvRules;
    @BindView(cn.ralvonia.hospital.R.id.cb_selected)
    public CheckBox         cbSelected;
    @BindView(cn.ralvonia.hospital.R.id.voiceTV)
    public TextView         voiceTV;
    @BindView(cn.ralvonia.hospital.R.id.voiceCodeRL)
    public RelativeLayout   voiceCodeRL;
    @BindView(cn.ralvonia.hospital.R.id.userProtocolLL)
    public View             userProtocolLL;

    /**
     * Countdown helpers for the SMS and voice buttons, both created in initData with a 60-second
     * span; the SMS one starts only after SEND_USER succeeds, and the voice one only after the
     * voice dialog confirms.
     */
    private CountDownButton  getCodeButtonHelper;
    private CountDownButton  voiceCodeButtonHelper;
    /**
     * One-shot timer of 10 s with 1 s ticks that acts only in onFinish; it is started on SEND_USER
     * success and cancelled in onDestroy.
     */
    private CountDownTimer   voiceCodeTimer;


    /**
     * Created lazily on the first failed agreement check and reused by later ones; cancelled in
     * onStop.
     */
    private ObjectAnimator            shakeAnimator;


    @Override
    public int getLayoutResId() {
        return cn.ralvonia.hospital.R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getCodeButtonHelper = CountDownButton.create(registerGetCodeTV, 60L, "获取验证码", "秒", "获取验证码");
        titleTV.setText(cn.ralvonia.hospital.R.string.register_title);

        voiceCodeButtonHelper = CountDownButton.create(voiceTV, 60L, "使用语音验证码", "秒后重发语音", "使用语音验证码");

        // 10 秒后显示语音验证码入口
        voiceCodeTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                voiceCodeRL.setVisibility(View.VISIBLE);
            }
        };

        // Each span text must match a substring of strRule exactly, because setClickableSpan finds
        // it with indexOf and adds no link when it is absent.
        String strRule = "我已同意并阅读" + "《禾悦医院隐私政策》" + "和" + "《禾悦服务协议》";
        SpannableString spannableString = new SpannableString(strRule);
        setClickableSpan(spannableString, strRule, "《禾悦医院隐私政策》", this::openPrivacyPolicy);
        setClickableSpan(spannableString, strRule, "《禾悦服务协议》", this::openServiceAgreement);
        tvRules.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // keeps a tapped span from being painted with a background.
        tvRules.setMovementMethod(LinkMovementMethod.getInstance());
        tvRules.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick({R.id.backRL, cn.ralvonia.hospital.R.id.registerGetCodeTV, cn.ralvonia.hospital.R.id.registerSubmitTV, cn.ralvonia.hospital.R.id.rl_check, cn.ralvonia.hospital.R.id.voiceTV})
    public void onClick(View v) {
        // All three inputs are read and trimmed on every click, whichever view was tapped; only
        // the submit branch uses all of them.
        String phoneNumber = registerPhoneET.getText().toString().trim();
        String checkCode = registerCodeET.getText().toString().trim();
        String password = settingPassET.getText().toString().trim();
        switch (v.getId()) {
            case R.id.backRL:
                SoftInputHelper.hideKeyboard(this, registerCodeET);
                finish();
                break;
            case cn.ralvonia.hospital.R.id.registerGetCodeTV:
                // Only a valid phone sends the SMS request; the countdown is not started here but
                // in onSuccess, so a failed request never starts it.
                if (InputValidator.isValidPhone(phoneNumber)) {
                    DoctorApi.sendUserSms(phoneNumber, "1", this);
                } else {
                    ToastUtils.show(activity, "请输入11位正确手机号");
                }
                break;
            case cn.ralvonia.hospital.R.id.registerSubmitTV:
                // The || chain stops at the first failed check, in the order phone, code,
                // password, agreement; because agreement comes last, the row only shakes once the
                // other fields have passed.
                if (!InputValidator.checkPhone(activity, phoneNumber) || !InputValidator.checkVerifyCode(activity, checkCode)
                        || !InputValidator.checkPasswordRule(activity, password, "请设置登录密码")
                        || !checkProtocolAgreed("请勾选同意《禾悦医院隐私政策》和《禾悦服务协议》")) {
                    return;
                }
                EventTracker.trackRegister("click_register", "注册提交按钮");
                AppProcessUtils.prepare(this);

                // The progress dialog stays up through both the register call and the follow-up
                // login; it is dismissed only in the LOGIN_USER success branch or in the
                // REGIST_USER and LOGIN_USER error branches.
                ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
                DoctorApi.registUser(phoneNumber, password, checkCode, "1", this);
                break;
            case cn.ralvonia.hospital.R.id.rl_check:
                // Tapping the row flips the checkbox, so taps outside the box itself still change
                // the agreement state.
                boolean isSelected = cbSelected.isChecked();
                cbSelected.setChecked(!isSelected);
                break;
            case cn.ralvonia.hospital.R.id.voiceTV:
                // Taps are ignored while the voice button is disabled or when no phone has been
                // entered; the phone gets no format check here.
                if (!voiceTV.isEnabled()) {
                    return;
                }

                String phone = registerPhoneET.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    return;
                }

                // The anonymous subclass overrides onConfirm, so the success toast and the voice
                // countdown run only when the dialog confirms.
                VoiceCodeConfirmDialog dialog = new VoiceCodeConfirmDialog(activity, phone, MessageType.TYPE_DOCTOR_REGIST) {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        ToastUtils.show(context, "语音验证码发送成功");
                        voiceCodeButtonHelper.start();
                    }
                };
                dialog.show();
                break;

        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The animator exists only after a failed agreement check, hence the null test.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the three countdowns stops their callbacks from touching views after the
        // activity is gone.
        getCodeButtonHelper.cancel();
        voiceCodeTimer.cancel();
        voiceCodeButtonHelper.cancel();
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object beiginObject, Object finishObject, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case SEND_USER:
                ToastUtils.show(activity, "验证码发送成功");
                // The resend countdown and the 10 s timer start only after the server accepts the
                // SMS request; the timer's onFinish then makes voiceCodeRL visible.
                getCodeButtonHelper.start();
                voiceCodeTimer.start();
                SoftInputHelper.showKeyboard(this, registerCodeET);
                break;
            case REGIST_USER:
                EventTracker.trackRegister("submit_register_result", "注册成功");
                // Registration does not open the app by itself: doRegister logs in with the same
                // inputs, and the LOGIN_USER branch completes the flow.
                doRegister();
                break;
            case LOGIN_USER:
                if (beiginObject != null && beiginObject instanceof UserInfo) {//判断是否成功返回信息为UserInfo类,不是则不处理
                    UserInfo userInfo = (UserInfo) beiginObject;
                    UserSession.getInstance().setUserId(userInfo.getUserId());
                    UserSession.getInstance().setUserPhone(userInfo.getUserPhone());
                    UserSession.getInstance().setUserToken(userInfo.getUserToken());
                    String userBusinessStauts = userInfo.getUserBusinessStauts();
                    UserSession.getInstance().setBusinessStatus(Integer.parseInt(userBusinessStauts));

                    com.ralvonia.core.account.entity.UserInfo info = UserUrlUtils.buildUserInfo(userInfo.getUserId(), userInfo.getUserId());
                    AccountService.getInstance().saveUserInfo(info);
                    // 登录成功跳转所在页面
                    Intent intent = new Intent(activity, MainActivity.class);
                    PrescriptionNavigator.addAppLinkExtra(intent, this);
                    startActivity(intent);
                    finish();
                }
                // Runs on both paths, so a LOGIN_USER reply that is not a UserInfo still closes
                // the progress dialog but does not navigate.
                ShowProgressDialog.dismiss();
                break;
        }
    }

    @Override
    public void onError(ApiException exception, Object beiginObject, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case SEND_USER:
                // Error code 10007 shows the RepeatRegisterDialog instead of a toast; the
                // REGIST_USER branch below makes the same split.
                if (exception.getCode() == 10007) {
                    RepeatRegisterDialog repeatDialog = new RepeatRegisterDialog(this);
                    repeatDialog.show();
                } else {
                    ToastUtils.show(activity, exception.getMessage());
                }
                break;
            case REGIST_USER:
                // SEND_USER never opens the progress dialog, but this branch must dismiss it
                // before reporting the error.
                EventTracker.trackRegister("submit_register_result", "注册失败");
                ShowProgressDialog.dismiss();
                if (exception.getCode() == 10007) {
                    RepeatRegisterDialog repeatDialog = new RepeatRegisterDialog(this);
                    repeatDialog.show();
                } else {
                    ToastUtils.show(activity, exception.getMessage());
                }
                break;
            case LOGIN_USER:
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, exception.getMessage());
                break;
        }
    }

    private void doRegister() {
        // Credentials are read again from the fields when the REGIST_USER reply arrives; the phone
        // serves as the login user name.
        String userName = registerPhoneET.getText().toString().trim();
        String userPass = settingPassET.getText().toString().trim();
        DoctorApi.loginUser(userName, userPass, "", "", null, 1, this);
    }

    /**
     * 打开隐私政策连接页面
     */
    private void openPrivacyPolicy() {
        // The page URL is the H5 base path from ApiEndpoint.URL_H5 with a fixed page path
        // appended, opened through WebviewActivity.
        String privacyUrl = ApiEndpoint.URL_H5.getPath() + "jkHospital/hospitalPrivacyPolicy.html";
        WebviewActivity.startWithWebTitle(activity, privacyUrl, "", true);
    }

    private void openServiceAgreement() {
        // Returns early on a null activity reference; the page URL comes from
        // WebviewActivity.URL_REGISTER_RULES, passed as the extra_url extra.
        if (activity == null) return;

        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("extra_url", WebviewActivity.URL_REGISTER_RULES);
        activity.startActivity(intent);
    }

    private void setClickableSpan(SpannableString spanable, String content, String span, SpanClickListener listener) {
        // Does nothing for an empty text, an empty span or a span not found in the text, so a
        // mismatched literal silently leaves no link.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(span) || !content.contains(span)) {
            return;
        }
        // Only the first occurrence is linked, and the end index is clamped to the text length.
        // For strRule (26 chars), the privacy span starts at 7 with length 10, so the end is 17.
        // The agreement span starts at 18 with length 8; since 26 >= 26, the end becomes 26.
        int start = content.indexOf(span);
        int length = span.length();
        if (length + start >= content.length()) {
            length = content.length();
        } else {
            length += start;
        }
        spanable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A null listener leaves the span styled but inert when tapped.
                if (listener != null) {
                    listener.onSpanClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The superclass applies the default link styling first; then the colour is
                // replaced and the underline removed.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ff5aa5ff"));
                ds.setUnderlineText(false);
            }

        }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns true when the box is ticked; otherwise it shows the tip, shakes the agreement row
     * and returns false.
     */
    private boolean checkProtocolAgreed(String tip) {
        boolean isSelected = cbSelected.isChecked();
        if (isSelected) return true;

        ToastUtils.show(this, tip);
        if (shakeAnimator == null) {
            shakeAnimator = ShakeAnimator.shake(userProtocolLL, 40, 0, 400L);
        }
        shakeAnimator.start();
        return false;
    }

    /**
     * Callback type for setClickableSpan; initData passes method references to the two page
     * openers.
     */
    public interface SpanClickListener {
        void onSpanClick();
    }
}

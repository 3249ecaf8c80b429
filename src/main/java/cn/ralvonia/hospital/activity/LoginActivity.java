/*
 * Drives the doctor login screen, which signs in either with phone and password or with phone and
 * SMS code. Text watchers keep the login button enabled only while the fields for the current mode
 * look valid. Clicks are checked, then sent through DoctorApi, with this activity as the listener.
 * onSuccess and onError are keyed by endpoint and drive the code countdowns, the image captcha row
 * and the login steps. A successful login stores the user data, loads the doctor info and opens
 * MainActivity. The agreement checkbox must be ticked, and an image code is needed once a captcha
 * token is held.
 */
package cn.ralvonia.hospital.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.UserInfo;
import cn.ralvonia.hospital.widget.SingleSignonDialog;
import cn.ralvonia.hospital.widget.VoiceCodeConfirmDialog;

import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.shared.base.util.ActivityStack;
import app.core.common.util.CountDownButton;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.push.notification.PushNotifier;
import app.hospital.common.DoctorInfoLoader;
import app.hospital.common.EventTracker;
import app.hospital.common.InputValidator;
import app.hospital.common.LoadingText;
import app.hospital.common.MessageType;
import app.hospital.common.PrescriptionNavigator;
import app.hospital.common.ShakeAnimator;
import app.hospital.common.SoftInputHelper;
import app.hospital.common.UserUrlUtils;

import lib.base.core.context.AppContextHolder;
import com.ralvonia.core.account.AccountService;
import app.im.sdk.client.listener.IMCallback;
import lib.common.image.ImageLoader;
import app.im.IMManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity
        extends BaseActivity
        implements RequestListener {

    /**
     * Password mode, stored through appContext.setLoginType on login and compared with
     * getLastLoginType at startup, so it must stay distinct from SMS_LOGIN_TYPE.
     */
    private final int PASSWORD_LOGIN_TYPE = 1;

    private final int SMS_LOGIN_TYPE = 2;

    public static final String EXTRA_IS_SHOW_SINGLE_DIALOG = "extra_is_showsingledialog";

    public static final String EXTRA_CODE_LOGOUT = "extra_code_logout";

    /**
     * When true, initData shows the back arrow so the user can leave without logging in.
     */
    public static final String EXTRA_IS_USER_IS_DOCTOR = "extra_is_user_is_doctor";

    /**
     * 当前登录方式：1 账号密码登录；2 手机验证码登录
     */
    private int loginType = PASSWORD_LOGIN_TYPE;

    @BindView(R.id.backIV)
    public ImageView backIV;

    @BindView(R.id.usernameET)
    public EditText usernameET;

    @BindView(R.id.passwordET)
    public EditText passwordET;

    @BindView(R.id.codeET)
    public EditText codeET;

    @BindView(R.id.getCodeTV)
    public TextView getCodeTV;

    @BindView(R.id.loginTV)
    public TextView loginTV;

    @BindView(R.id.cb_selected)
    public CheckBox cbSelected;

    @BindView(R.id.smsCodeRL)
    public RelativeLayout smsCodeRL;

    @BindView(R.id.voiceCodeRL)
    public RelativeLayout voiceCodeRL;

    @BindView(R.id.switchCodeTV)
    public TextView switchCodeTV;

    @BindView(R.id.tv_rules)
    public TextView tvRules;

    @BindView(R.id.voiceTV)
    public TextView voiceTV;

    @BindView(R.id.imgCodeET)
    public EditText imgCodeET;

    @BindView(R.id.imageCodeLL)
    public LinearLayout imageCodeLL;

    @BindView(R.id.imgCodeIV)
    public ImageView imgCodeIV;

    /**
     * Stays null until loadImageCaptcha stores a token. While it is non-empty, a login click needs
     * a typed image code, and the token is sent with the login request.
     */
    private String imageCodeToken = null;

    @BindView(R.id.userProtocolLL)
    public View userProtocolLL;

    /**
     * Created lazily on the first login attempt with the agreement unticked, reused on later
     * attempts and cancelled in onStop.
     */
    private ObjectAnimator protocolAnimator;

    private CountDownButton codeCountdown;

    private CountDownButton voiceCountdown;

    /**
     * Ten-second one-shot timer started after an SMS send succeeds; only its onFinish matters,
     * revealing the voice code row.
     */
    private CountDownTimer voiceTimer;

    private SingleSignonDialog singleSignonDialog;

    @BindView(R.id.tvRegister)
    public TextView tvRegister;

    /**
     * 输入框input数据监听器
     */
    public class LoginTextWatcher
            implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit to any of the three watched fields re-runs the mode check, so the button
            // follows the current input.
            loginTV.setEnabled(isLoginInputValid());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * 登录按钮是否可点击
     *
     * @return boolean
     */
    private boolean isLoginInputValid() {
        // 判断用户名
        String username = usernameET.getText().toString().trim();
        // Only the trimmed length is checked here, so "1234567890a" passes. The full phone check
        // runs in InputValidator.checkPhone on click.
        boolean isUserNameValid = username.length() == 11;

        boolean isPasswordValid;
        boolean isCdeValid;
        if (loginType == PASSWORD_LOGIN_TYPE) {
            // 判断密码
            String password = passwordET.getText().toString().trim();
            isPasswordValid = password.length() > 0;
            return isUserNameValid && isPasswordValid;
        } else {
            String code = codeET.getText().toString().trim();
            // Accepts 1 to 6 characters, so "12345" enables login and "1234567" or an empty field
            // does not.
            isCdeValid = code.length() <= 6 && code.length() > 0;
            return isUserNameValid && isCdeValid;
        }
    }

    @Override
    public int getLayoutResId() {
        loadingFlag = true;
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        PushNotifier.getInstance(AppContextHolder.get()).clearBadge();
        ActivityStack.getInstance().push(this);

        // FLAG_SECURE keeps this window's contents out of screenshots and screen recordings while
        // credentials are typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        boolean isGoToMainActivity = getIntent().getBooleanExtra(EXTRA_IS_USER_IS_DOCTOR, false);
        if (isGoToMainActivity) {
            backIV.setVisibility(View.VISIBLE);
        }

        // The code button counts down 60 seconds once started, then shows its label again.
        codeCountdown = CountDownButton.create(getCodeTV, 60L, "获取验证码", "秒", "获取验证码");

        // 登录按钮不可以点
        loginTV.setEnabled(false);

        // Prefilling the last username means the watcher added below never sees this text, so the
        // button starts disabled even for a valid number.
        usernameET.setText(appContext.getLastUsername());

        String styleString = "我已同意并阅读";
        String protocol1Str = "《示例医院隐私政策》";
        String protocol2Str = "《示例服务协议》";
        // Builds one sentence, then turns each of the two agreement titles into a link inside it.
        styleString += (protocol1Str + "和" + protocol2Str);
        SpannableString spannableString = new SpannableString(styleString);
        bindClickableSpan(spannableString, styleString, protocol1Str,
                          () -> openPrivacyPolicy());
        bindClickableSpan(spannableString, styleString, protocol2Str,
                          () -> openServiceAgreement());
        tvRules.setText(spannableString);
        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // hides the press colour behind the link.
        tvRules.setMovementMethod(LinkMovementMethod.getInstance());
        tvRules.setHighlightColor(Color.TRANSPARENT);

        LoginTextWatcher loginTextWatcher = new LoginTextWatcher();
        usernameET.addTextChangedListener(loginTextWatcher);
        passwordET.addTextChangedListener(loginTextWatcher);
        codeET.addTextChangedListener(loginTextWatcher);

        // 判断上次的登录方式是否是手机验证码方式
        if (appContext.getLastLoginType() == SMS_LOGIN_TYPE) {
            // switchLoginMode decides the direction from passwordET.isShown(), which reflects the
            // on-screen state. So restoring SMS mode is posted to run 100 ms later, after the
            // views are shown, instead of during setup.
            usernameET.postDelayed(() -> delayedSwitchLoginMode(), 100);
        }

        // 判断是否显示单点登录提示对话框
        showSingleSignonIfNeeded(getIntent());

        // Voice code button with its own 60-second countdown, started only after the voice code
        // dialog is confirmed.
        voiceCountdown = CountDownButton.create(voiceTV, 60L, "使用语音验证码", "秒后重发语音", "使用语音验证码");
        voiceTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The timer can fire after the screen is gone, so views are touched only while the
                // activity is not destroyed.
                if (!isDestroyed()) {
                    voiceCodeRL.setVisibility(View.VISIBLE);
                }
            }
        };
        
    }

    private void delayedSwitchLoginMode() {
        // Guards the delayed call against the bound view being cleared before the posted runnable
        // runs.
        if (usernameET != null) {
            switchLoginMode();
        }
    }

    private void showSingleSignonIfNeeded(Intent intent) {
        // Any progress dialog is dismissed first, so a forced return to this screen does not leave
        // a spinner over it.
        ShowProgressDialog.dismiss();
        if (intent != null) {
            boolean isShowSingle = intent.getBooleanExtra(LoginActivity.EXTRA_IS_SHOW_SINGLE_DIALOG, false);
            if (isShowSingle) {
                // A new dialog is built only if none is currently showing, so repeated intents
                // through onNewIntent do not stack dialogs.
                if (singleSignonDialog == null || !singleSignonDialog.isShowing()) {
                    // The dialog receives the logout code from the intent, or -1 when the extra is
                    // absent.
                    singleSignonDialog = new SingleSignonDialog(this, intent.getIntExtra(LoginActivity.EXTRA_CODE_LOGOUT, -1)) {
                        @Override
                        public void dismissDialog(Dialog dialog) {
                            dialog.dismiss();
                            // Closing the dialog clears the local session, then logs out of IM.
                            // The device token is unregistered only in the logout success
                            // callback, using the id it returns.
                            UserSession.getInstance().clear();
                            IMManager.getInstance().logout(new IMCallback<Long>() {
                                @Override
                                public void onSuccess(Long aLong) {
                                    // 退出逻辑
                                    PushNotifier.getInstance(context).unregisterIMDeviceToken(aLong);
                                }

                                @Override
                                public void onError(JKIMErrorCode code) {

                                }
                            });
                        }
                    };
                    singleSignonDialog.show();
                }
            }
        }
    }

    @OnClick({R.id.rl_check,
            R.id.backIV,
            R.id.switchCodeTV,
            R.id.loginTV,
            R.id.getCodeTV,
            R.id.registerLL,
            R.id.voiceTV,
            R.id.imgCodeIV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each branch that ends with break still falls through to the click tracking after the
        // switch, so every handled click is reported.
        switch (view.getId()) {
            case R.id.backIV:
                SoftInputHelper.hideKeyboard(this, codeET);
                finish();
                break;
            case R.id.registerLL:
                Intent intent = new Intent(activity, RegisterActivity.class);
                PrescriptionNavigator.addAppLinkExtra(intent, this);
                startActivity(intent);
                break;
            case R.id.rl_check:
                // The whole agreement row toggles the checkbox, not just the box itself.
                boolean checked = cbSelected.isChecked();
                cbSelected.setChecked(!checked);
                break;
            case R.id.loginTV:
                String username = usernameET.getText().toString().trim();
                String password = passwordET.getText().toString().trim();
                String smsCode = codeET.getText().toString().trim();
                String authCode = imgCodeET.getText().toString().trim();

                // Checks run in a fixed order: phone, then mode credential, then image code, then
                // agreement. Each failure shows its message and stops before the request.
                boolean isValidPhone = InputValidator.checkPhone(activity, username);
                if (!isValidPhone) {
                    break;
                }
                if (isValidPhone) {
                    if (loginType == PASSWORD_LOGIN_TYPE) {
                        boolean isPassword = InputValidator.checkPasswordLength(activity, password);
                        if (!isPassword) {
                            break;
                        }
                        // Blanking the unused credential means the request carries only the
                        // password or only the SMS code, matching loginType.
                        smsCode = "";
                    } else {
                        boolean isSms = InputValidator.checkVerifyCode(activity, smsCode);
                        if (!isSms) {
                            break;
                        }
                        password = "";
                    }
                }
                // An image code is required only after a captcha token has been received; before
                // that, authCode may be empty.
                if (!TextUtils.isEmpty(imageCodeToken) & TextUtils.isEmpty(authCode)) {
                    ToastUtils.show(activity, "验证码不能为空");
                    break;
                }
                if (!cbSelected.isChecked()) {
                    ToastUtils.show(this, "请勾选同意《示例医院隐私政策》和《示例服务协议》");
                    if (protocolAnimator == null) {
                        // Shakes the agreement row horizontally; the same animator is restarted on
                        // every later unticked attempt.
                        protocolAnimator = ShakeAnimator.shake(userProtocolLL, 40, 0, 400);
                    }
                    protocolAnimator.start();
                    break;
                }

                // The progress dialog stays up until onSuccess or onError for LOGIN_USER dismisses
                // it.
                ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), "");
                DoctorApi.loginUser(username, password, smsCode, authCode, imageCodeToken, loginType, this);
                break;
            case R.id.getCodeTV:
                // 获取手机输入框中的号码
                String phone = usernameET.getText().toString().trim();
                // The countdown is not started here; it starts only when the SEND_USER request
                // reports success.
                if (!InputValidator.isValidPhone(phone)) {
                    ToastUtils.show(activity, "请输入11位正确手机号");
                    break;
                }
                // 触发网络请求获取验证码
                DoctorApi.sendUserSms(phone, "4", this);
                break;
            case R.id.switchCodeTV:
                switchLoginMode();
                break;
            case R.id.voiceTV:
                // Ignores taps while the voice button is disabled.
                if (!voiceTV.isEnabled()) {
                    break;
                }
                String mobile = usernameET.getText().toString().trim();
                // An empty phone field silently does nothing; no toast is shown, unlike the SMS
                // path.
                if (TextUtils.isEmpty(mobile)) {
                    break;
                }
                new VoiceCodeConfirmDialog(activity, mobile, MessageType.TYPE_DOCTOR_LOGIN) {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        ToastUtils.show(context, "语音验证码发送成功");
                        // The voice countdown starts only from the dialog's confirm callback,
                        // after the success toast.
                        voiceCountdown.start();
                    }
                }.show();
                break;
            case R.id.imgCodeIV:
                requestImageCode();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestImageCode() {
        // The spinner shown here is dismissed by the GET_SMS_TOKEN_USER branch of onSuccess or
        // onError.
        ShowProgressDialog.show(activity, "", "");
        DoctorApi.getSmsToken(this);
    }

    @Override
    public void onDestroy() {
        // Stops both countdowns and the voice timer so their callbacks do not update views after
        // teardown.
        this.codeCountdown.stop();
        this.voiceTimer.cancel();
        this.voiceCountdown.stop();
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object result, Object tag, ApiEndpoint apiName) {
        switch (apiName) {
            // After the code is sent, the 60-second countdown and the 10-second voice timer start
            // together, and the keyboard opens on the code field.
            case SEND_USER:
                ToastUtils.show(activity, "验证码发送成功");
                // 启动倒计时
                codeCountdown.start();
                voiceTimer.start();
                SoftInputHelper.showKeyboard(this, codeET);
                break;
            case LOGIN_USER:
                // A null result only removes the spinner; the user stays on this screen.
                if (result == null) {
                    ShowProgressDialog.dismiss();
                    return;
                }
                if (result instanceof UserInfo) {
                    UserInfo user = (UserInfo) result;
                    appContext.setUserId(user.getUserId());
                    appContext.setUserPhone(user.getUserPhone());
                    // Saves the mode used, so the next launch reopens in the same mode through
                    // getLastLoginType.
                    appContext.setLoginType(loginType);
                    int businessStatus = 0;
                    String businessStatusStr = user.getUserBusinessStauts();
                    try {
                        // A missing or non-numeric status, such as "abc", leaves businessStatus at
                        // 0 and only logs the exception.
                        businessStatus = Integer.parseInt(businessStatusStr);
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                    UserSession.getInstance().setBusinessStatus(businessStatus);
                    // 将获取到的数据写入缓存
                    appContext.setUserToken(user.getUserToken());
                    // 用户登录统计
                    SensorsDataAPI.sharedInstance().login(appContext.getUserId());
                    // 登录成功的统计相关操作
                    EventTracker.trackLogin("loginIcon", "登录入口点击");
                    if (loginType == PASSWORD_LOGIN_TYPE) {
                        EventTracker.trackLogin("type", "账号密码登录");
                    } else {
                        EventTracker.trackLogin("type", "手机号快捷登录");
                    }

                    // Navigation waits for the doctor info load. Its callback saves the info when
                    // present, registers an account built from the user id, opens MainActivity and
                    // clears the activity stack.
                    DoctorInfoLoader doctorInfoLoader = new DoctorInfoLoader(activity, businessStatus, false) {
                        @Override
                        public void onDoctorInfoLoaded(DoctorInfo doctorInfo, boolean isAuthorizing) {
                            // 停止进度条
                            if (isAuthorizing) {
                                // The loader's callback dismisses the spinner only when it reports
                                // isAuthorizing.
                                ShowProgressDialog.dismiss();
                            }
                            if (doctorInfo != null) {
                                appContext.saveDoctorInfo(doctorInfo);
                            }
                            com.ralvonia.core.account.entity.UserInfo userInfo = UserUrlUtils
                                    .buildUserInfo(user.getUserId(), user.getUserId());
                            if (doctorInfo != null) {
                                // Without doctor info, the account is saved with no nickname.
                                userInfo.setNickname(doctorInfo.getRealName());
                            }
                            AccountService.getInstance().saveAccount(userInfo);
                            Intent intent = new Intent(LoginActivity.this.activity, MainActivity.class);
                            PrescriptionNavigator.addAppLinkExtra(intent, LoginActivity.this);
                            startActivity(intent);
                            // popAll runs after MainActivity is started, then finish closes this
                            // screen itself.
                            ActivityStack.getInstance().popAll();

                            // 关闭当前界面
                            finish();
                        }
                    };
                    doctorInfoLoader.load();
                }
                // Runs right after load() is started, and also when the result is not a UserInfo,
                // so no spinner is left in either case.
                ShowProgressDialog.dismiss();
                break;
            case GET_SMS_TOKEN_USER:
                // The result is expected to be a JSON string. A missing "token" field yields an
                // empty string through optString; a parse error, empty text or a non-string result
                // passes null.
                if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) result);
                        showImageCode(jsonObject.optString("token"));
                    } catch (JSONException e) {
                        showImageCode(null);
                        e.printStackTrace();
                    }
                } else {
                    showImageCode(null);
                }
                ShowProgressDialog.dismiss();
                break;
        }
    }

    private void showImageCode(String token) {
        // Makes the captcha row visible; nothing in this class hides it again, so an image code
        // stays required while a token is held.
        imageCodeLL.setVisibility(View.VISIBLE);
        loadImageCaptcha(token);
    }

    @Override
    public void onError(ApiException e, Object tag, ApiEndpoint apiName) {
        int errorCode = e.getCode();
        String message = e.getMessage();

        switch (apiName) {
            case LOGIN_USER:
                ShowProgressDialog.dismiss();
                // Code 10002 opens the single sign-on dialog. Here closing it only dismisses it,
                // without clearing the session or logging out of IM.
                if (errorCode == 10002) {
                    new SingleSignonDialog(this, 10002) {
                        @Override
                        public void dismissDialog(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }.show();
                } else {
                    ToastUtils.show(activity, message);
                    // For these two codes, a fresh captcha is fetched after the message, so the
                    // next attempt needs an image code.
                    if (errorCode == 10012 || errorCode == 20002) {
                        requestImageCode();
                    }
                }
                break;
            case SEND_USER:
                // Resets the code button so the user can request again.
                codeCountdown.stop();
                ToastUtils.show(activity, message);
                break;
            case GET_SMS_TOKEN_USER:
                // A failed captcha fetch only removes the spinner; the token and image stay as
                // they were.
                ShowProgressDialog.dismiss();
                break;
        }
    }

    private void loadImageCaptcha(String token) {
        // This is the only place imageCodeToken is written. An empty or null token clears the
        // image code requirement and shows the failure image.
        imageCodeToken = token;
        if (TextUtils.isEmpty(imageCodeToken)) {
            ImageLoader.with(activity)
                       .loadResource(R.mipmap.img_code_load_failed)
                       .into(imgCodeIV);
        } else {
            // The image URL is the search base, then "/user/", then the auth code path, then
            // "?token=" and the token, so each new token loads a new image.
            String url = ApiEndpoint.URL_SEARCH_BASE_BJ.getPath() + "/user/" + ApiEndpoint.AUTHCODE_USER
                    .getPath() + "?token=" + imageCodeToken;
            ImageLoader.with(activity)
                       .load(url)
                       .placeholder(R.mipmap.img_code_loading)
                       .error(R.mipmap.img_code_load_failed)
                       .into(imgCodeIV);
        }
    }

    /**
     * 切换登陆方式
     */
    private void switchLoginMode() {
        // Toggles by what is on screen, not by loginType, so the two must stay in step; every
        // branch here updates both.
        if (passwordET.isShown()) {
            // 切换到短信验证码登录
            switchCodeTV.setText("切换到账号密码登录");
            loginType = SMS_LOGIN_TYPE;
            passwordET.setVisibility(View.GONE);
            smsCodeRL.setVisibility(View.VISIBLE);
            // Entering SMS mode resets any running code countdown.
            codeCountdown.stop();
        } else {
            // 验证码切换到密码登录
            loginType = PASSWORD_LOGIN_TYPE;
            switchCodeTV.setText("切换到手机验证码登录");
            passwordET.setVisibility(View.VISIBLE);
            smsCodeRL.setVisibility(View.GONE);
        }
        // The valid-input rules differ by mode. For example, a filled password with an empty code
        // enables login in password mode but disables it after switching to SMS mode.
        loginTV.setEnabled(isLoginInputValid());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras rather than the launch intent.
        setIntent(intent);
        showSingleSignonIfNeeded(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the shake if the screen is left mid-animation.
        if (protocolAnimator != null) {
            protocolAnimator.cancel();
        }
    }

    private void openPrivacyPolicy() {
        String url = ApiEndpoint.URL_H5.getPath() + "exampleHospital/hospitalPrivacyPolicy.html";
        WebviewActivity.startWithWebTitle(activity, url, "", true);
    }

    private void openServiceAgreement() {
        // Returns without opening anything when the activity reference is null.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("extra_url", WebviewActivity.URL_REGISTER_RULES);
        activity.startActivity(intent);
    }

    private void bindClickableSpan(SpannableString spannableString, String fullString, String target, RegisterActivity.SpanClickListener spanClickListener) {
        // Only the first occurrence of target is linked. With the sentence built in initData, the
        // first title spans 7 to 17 and the second spans 18 to 26.
        if (!TextUtils.isEmpty(fullString) && !TextUtils.isEmpty(target)) {
            if (fullString.contains(target)) {
                int start = fullString.indexOf(target);
                int end;
                // The second title ends exactly at the string end (18 + 8 = 26), so it takes the
                // else branch, which gives the same end value.
                if (target.length() + start < fullString.length()) {
                    end = target.length() + start;
                } else {
                    end = fullString.length();
                }
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        if (spanClickListener != null) {
                            spanClickListener.onSpanClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Link text is drawn white and underlined, replacing the default link
                        // colour.
                        ds.setColor(Color.parseColor("#ffffff"));
                        ds.setUnderlineText(true);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}

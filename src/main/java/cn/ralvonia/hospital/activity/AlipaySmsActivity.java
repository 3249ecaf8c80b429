/*
 * Screen that asks for an SMS verification code before an account is added or changed. Callers
 * launch it through start or startForResult, which pack the card type, account, message type and
 * flags into intent extras. onViewReady reads them back and creates the countdown helpers, a
 * ten-second timer and the presenter, and initData fills in the texts and the throttled submit
 * handler. Tapping send requests a code through DoctorApi, whose results come back through
 * onSuccess and onError. Submitting the code calls DoctorApi or the presenter depending on the
 * message type, and onAccountAdded then either returns to the caller or opens the account list.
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

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.VoiceCodeConfirmDialog;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.CountDownButton;
import app.core.common.util.ToastUtils;
import app.base.common.util.ToastHelper;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.presenter.BankCardPresenter;
import app.hospital.common.ConfigHelper;
import app.hospital.common.MessageType;
import app.hospital.common.SoftInputHelper;
import app.contract.MedicalRecordContract;

import com.jakewharton.rxbinding.view.RxView;
import lib.base.core.context.AppContextHolder;

import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 支付宝验证码
 */
public class AlipaySmsActivity extends BaseActivity implements RequestListener, MedicalRecordContract.AccountView {
    /**
     * Extra keys shared by buildIntent and onViewReady; the account and message-type keys are
     * public, so other classes can use the same names.
     */
    private static final String cardTypeExtraKey = "extra_card_type";
    private static final String addAccountExtraKey = "is_add_account";
    public static final String accountInfoExtraKey = "extra_account_info";
    public static final String sendMsgTypeExtraKey = "extra_semd_msg_type";
    @BindView(R.id.changePhoneTipsTV)
    public TextView changePhoneTipsTV;
    @BindView(R.id.codeET)
    public EditText codeET;
    @BindView(R.id.tvSend)
    public TextView tvSend;
    @BindView(R.id.voiceTV)
    public TextView voiceTV;
    @BindView(R.id.voiceCodeRL)
    public RelativeLayout voiceCodeRL;

    /**
     * 添加账户
     */
    private BankCardPresenter presenter;
    /**
     * Read from the intent in onViewReady; submitCode uses it to pick the submit path, and
     * requestSmsCode uses it to pick the SMS type.
     */
    private int sendMsgType;

    /**
     * Countdowns for the text and voice code buttons, created in onViewReady and cancelled in
     * onDestroy.
     */
    private CountDownButton sendCodeHelper;
    private CountDownButton voiceCodeHelper;
    private int cardType;
    private boolean isAddAccount;
    /**
     * Forwarded as extra_can_item_click to WithdrawAccountActivity whenever this screen opens it.
     */
    private boolean canItemClick;
    private boolean isWithdraw;//是否是提现流程新增的绑卡
    /**
     * Returns the given activity's voice countdown; the voice-code confirm dialog built in onClick
     * uses it to start that countdown after a confirm.
     */
    public static CountDownButton getVoiceCodeHelper(AlipaySmsActivity manageAccountSmsActivity) {
        return manageAccountSmsActivity.voiceCodeHelper;
    }

    /**
     * Started on each successful SMS send; when it finishes it makes voiceCodeRL visible, so the
     * voice-code option appears ten seconds after a send succeeds.
     */
    private CountDownTimer countDownTimer;

    /**
     * Used for message type 2. It does nothing without an account or without a presenter;
     * otherwise it hands every account field plus the code to the presenter, which was created
     * with this activity as its view.
     */
    private void updateAccountCard(AccountInfo accountInfo, String code) {
        if (accountInfo == null || presenter==null) {
            return;
        }
        presenter.saveBankCard(accountInfo.getBankCode(), accountInfo.getBankLogo(), accountInfo.getBankName(),
                accountInfo.getCardNo(), accountInfo.getCardType(), accountInfo.getHolderName(), accountInfo.getIsDefault(),
                accountInfo.getOpeningBank(), code, accountInfo.getIsSelf(), accountInfo.getIdCard(), accountInfo.getOpeningBankCode());
    }

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(com.ralvonia.live.R.id.nextRL)
    public RelativeLayout nextRL;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_alipay_sms;
    }


    /**
     * Shared by start and startForResult; the can-item-click key is a literal, the same one read
     * in onViewReady and forwarded to WithdrawAccountActivity.
     */
    private static Intent buildIntent(Activity activity, int cardType, boolean isAddAccount, AccountInfo accountInfo, int sendMsgType, boolean canItemClick) {
        Intent intent = new Intent(activity, AlipaySmsActivity.class);
        intent.putExtra(cardTypeExtraKey, cardType);
        intent.putExtra(addAccountExtraKey, isAddAccount);
        intent.putExtra(accountInfoExtraKey, accountInfo);
        intent.putExtra(sendMsgTypeExtraKey, sendMsgType);
        intent.putExtra("extra_can_item_click", canItemClick);
        return intent;
    }

    public static void start(Activity activity, int cardType, boolean isAddAccount, AccountInfo accountInfo, int sendMsgType, boolean canItemClick) {
        activity.startActivity(buildIntent(activity, cardType, isAddAccount, accountInfo, sendMsgType, canItemClick));
    }

    /**
     * Only when isWithdraw is true is the screen started for a result and marked with
     * extra_is_withdraw. Otherwise requestCode is ignored and the screen behaves as if launched by
     * start, so onAccountAdded opens the account list instead of returning a card id.
     */
    public static void startForResult(Activity activity, int cardType, boolean isAddAccount, AccountInfo accountInfo, int sendMsgType, boolean canItemClick, boolean isWithdraw, int requestCode) {
        Intent intent = buildIntent(activity, cardType, isAddAccount, accountInfo, sendMsgType, canItemClick);
        if (isWithdraw) {
            intent.putExtra("extra_is_withdraw", true);
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Missing extras fall back to 0 or false. With message type 0, submitCode does nothing after
     * its empty-code check, and requestSmsCode sends the non-1 SMS type.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        sendMsgType = getIntent().getIntExtra(sendMsgTypeExtraKey, 0);
        cardType = getIntent().getIntExtra(cardTypeExtraKey, 0);
        isAddAccount = getIntent().getBooleanExtra(addAccountExtraKey, false);
        canItemClick = getIntent().getBooleanExtra("extra_can_item_click", false);
        isWithdraw = getIntent().getBooleanExtra("extra_is_withdraw", false);
        sendCodeHelper = CountDownButton.create(tvSend, 60, "获取验证码", "秒", "获取验证码");
        voiceCodeHelper = CountDownButton.create(voiceTV, 60, "使用语音验证码", "秒后重发语音", "使用语音验证码");
        // 10,000 ms in total with 1,000 ms ticks; onTick is empty because only the finish matters.
        countDownTimer = new CountDownTimer(1000 * 10, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                voiceCodeRL.setVisibility(View.VISIBLE);
            }


        };
        presenter = new BankCardPresenter(this);


    }


    @Override
    public void initData(Bundle savedInstanceState) {

        // The tips string is a format template filled with the customer-service contact and
        // remark, then parsed as HTML so its markup renders.
        changePhoneTipsTV.setText(Html.fromHtml(
                String.format(
                        getResources().getString(R.string.change_phone_tips),
                        ConfigHelper.getCustomerService(), ConfigHelper.getBracketedRemark())));

        String mobile = appContext.getMobile();
        StringBuffer field = new StringBuffer();
        // Masks the middle four digits only for an 11-character number, e.g. 12345678901 becomes
        // 123****8901. Any other length, or an empty number, leaves the field empty, so the phone
        // sentence ends without a number.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            field.append(mobile.substring(0, 3));
            field.append("****");
            field.append(mobile.substring(7, 11));
        }
        titleTV.setText("输入短信验证码");
        nextTV.setText("确定");

        // The phrase 将发送到 is what onSuccess replaces after a successful send, so any change to
        // this text must keep that phrase.
        tvPhone.setText(String.format("验证码将发送到您的注册手机%s", field.toString()));
        /**
         * 防抖
         */
        RxView.clicks(nextRL).throttleFirst(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNextRlClick);

    }

    private void onNextRlClick(Void aVoid) {
        submitCode(sendMsgType);
    }

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.tvSend, R.id.voiceCodeRL, R.id.changePhoneTipsTV})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ralvonia.live.R.id.backRL:
                SoftInputHelper.hideKeyboard(this, codeET);
                finish();
                break;
            case R.id.changePhoneTipsTV:
                ContractServiceDialogUtils.callServicePhone(this);
                break;
            case R.id.tvSend:
                requestSmsCode();
                break;
            case R.id.voiceCodeRL:
                // While voiceTV is disabled the tap is only recorded; the early return skips the
                // trailing tracking call, hence the explicit one here.
                if (!voiceTV.isEnabled()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The dialog gets the user's mobile and an update-account message type; only its
                // confirm callback, which shows a success toast and starts the voice countdown, is
                // overridden.
                VoiceCodeConfirmDialog voiceCodeConfirmDialog = new VoiceCodeConfirmDialog(activity, appContext.getMobile(), MessageType.TYPE_DOCTOR_UPDATE_ACCOUNT) {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        ToastUtils.showShort(context, "语音验证码发送成功");
                        getVoiceCodeHelper(AlipaySmsActivity.this).start();

                    }
                };
                voiceCodeConfirmDialog.show();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Used for message type 3. A null account returns before the progress dialog appears, so no
     * dialog is left open; the request reports to this activity, whose onSuccess or onError
     * dismisses the dialog.
     */
    private void addAccount(AccountInfo accountInfo, String code) {
        if (accountInfo == null) {
            return;
        }
        ShowProgressDialog.show(this, "添加中...", "");
        DoctorApi.updateAccountCard(accountInfo.getBankCode(), accountInfo.getBankLogo(),
                accountInfo.getBankName(), accountInfo.getCardNo(), accountInfo.getCardType(),
                accountInfo.getHolderName(), accountInfo.getIsDefault(), accountInfo.getOpeningBank(),
                code, accountInfo.getIsSelf(), accountInfo.getIdCard(), accountInfo.getOpeningBankCode(), accountInfo.getId(), this);
    }

    /**
     * Stops all three countdowns so none ticks against a destroyed screen, then detaches the
     * presenter if there is one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sendCodeHelper.cancel();
        countDownTimer.cancel();
        voiceCodeHelper.cancel();
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * 再次请求短信
     */

    private void requestSmsCode() {
        // The progress dialog is dismissed in onSuccess or onError. The SMS type passed is 7 when
        // sendMsgType is 1, and 6 for every other value.
        ShowProgressDialog.show(activity, "正在加载", "");
        DoctorApi.sendEditAccountSms(this, 1 == sendMsgType ? 7 : 6);
    }

    @BindView(R.id.tvPhone)
    public TextView tvPhone;

    /**
     * Any failed request, whatever the endpoint, dismisses the shared progress dialog and shows
     * the exception's message.
     */
    @Override
    public void onError(ApiException exception, Object tag, ApiEndpoint endpoint) {
        ShowProgressDialog.dismiss();
        ToastHelper.show(activity, exception.getMessage());
    }

    /**
     * Dismisses the progress dialog first, since each request here shows one, then reacts by
     * endpoint; endpoints not listed are ignored.
     */
    @Override
    public void onSuccess(Object result, Object tag, ApiEndpoint endpoint) {
        ShowProgressDialog.dismiss();
        switch (endpoint) {
            case UPDATEDRAWALISN_USER:
                // The toast text depends on the stored value: an empty getDrawAliSn gives the
                // added text, anything else the changed text.
                String msg = TextUtils.isEmpty(appContext.getUserInfo().getDrawAliSn())
                        ? "添加成功" : "修改成功";
                ToastHelper.show(activity, msg);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case SENDSMSFOREDITACC_USER:
                ToastHelper.show(activity, "发送成功");
                // The countdowns and the ten-second timer start only here, so a failed send leaves
                // the buttons and the voice option untouched.
                sendCodeHelper.start();
                countDownTimer.start();
                tvPhone.setText(tvPhone.getText().toString().replace("将发送到", "已发送到"));
                SoftInputHelper.showKeyboard(this, codeET);
                break;
            case ADD_ACCOUNT_CARD_USER:
                ToastHelper.showText(AppContextHolder.getContext(), "添加成功");
                Intent intent = new Intent(this, WithdrawAccountActivity.class);
                intent.putExtra("extra_can_item_click", canItemClick);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing WithdrawAccountActivity to the front
                // and finishes the activities above it, this screen included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case UPDATE_ACCOUNT_CARD_USER:
                ToastHelper.show(this, "修改成功");
                intent = new Intent(this, WithdrawAccountActivity.class);
                intent.putExtra("extra_can_item_click", canItemClick);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * Hides the keyboard before validating, so it closes even when the code is empty. The account
     * is read again from the intent extra; type 3 adds it through DoctorApi, type 2 saves it
     * through the presenter, and any other type does nothing.
     */
    private void submitCode(int msgType) {
        SoftInputHelper.hideKeyboard(this, codeET);
        String code = codeET.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(activity, "请输入验证码");
            return;
        }
        switch (msgType) {
            case 3:
                AccountInfo account = (AccountInfo) getIntent().getSerializableExtra(accountInfoExtraKey);
                addAccount(account, code);
                break;
            case 2:
                account = (AccountInfo) getIntent().getSerializableExtra(accountInfoExtraKey);
                updateAccountCard(account, code);
                break;
        }
    }


    /**
     * In the withdraw flow, the new card id is returned as extra_cardid with RESULT_OK and this
     * screen closes; otherwise the account list opens with the clear-top flag.
     */
    @Override
    public void onAccountAdded(String id) {
        ToastHelper.showText(AppContextHolder.getContext(), "添加成功");
        if (isWithdraw) {
            //是提现流程新增绑卡，提现页面需要知道新增卡id
            Intent intent = new Intent();
            intent.putExtra("extra_cardid", id);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, WithdrawAccountActivity.class);
            intent.putExtra("extra_can_item_click", canItemClick);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


}

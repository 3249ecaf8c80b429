/*
 * Drives a withdrawal screen: it shows the withdrawable balance, lets the user pick an account of
 * card type 3, tracks identity, license and qualification states, and submits the withdrawal
 * through SubAssistantPresenter. Every DoctorApi reply arrives in onSuccess or onError, switched
 * on ApiEndpoint, while presenter results arrive through the WithdrawQualificationCallback
 * methods. onResume requests the withdraw config and asks the presenter for qualification;
 * showQualification stores the auth and status values and then loads the account list. A withdraw
 * tap shows a configurable confirm dialog whose button 1 runs commit, which validates amount and
 * account before submitWithdraw; a temp value returned from a web page can trigger a second
 * submit.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.AccountMoney;
import cn.ralvonia.hospital.model.CheckIsSubAssistantInfo;
import cn.ralvonia.hospital.model.ConfigurableStrings;
import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;
import cn.ralvonia.hospital.model.NonCompleteInfos;
import cn.ralvonia.hospital.model.WhetherRealName;
import cn.ralvonia.hospital.model.WithdrawAccountConfig;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.SelectWithdrawDialog;
import cn.ralvonia.hospital.widget.VerifiedDialog;

import com.ralvonia.ui.model.ConfigurableButtonStrings;
import com.ralvonia.ui.window.JKConfigurableDialog;
import com.ralvonia.ui.window.ShowProgressDialog;

import androidx.annotation.NonNull;

import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.presenter.SubAssistantPresenter;
import app.hospital.common.ConfigHelper;
import app.hospital.common.EventTracker;
import app.hospital.common.LoadingText;
import app.hospital.common.NoticeManager;
import app.hospital.common.PriceFormat;
import app.hospital.common.TextViewBinder;
import app.clinic.config.util.AuditStatusKt;
import app.clinic.UserSession;
import app.core.hospital.function.DefaultConfigurableListener;
import app.contract.WithdrawQualificationContract;

import com.jakewharton.rxbinding.view.RxView;
import lib.common.image.ImageLoader;

import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the RequestListener for every DoctorApi call it makes and as the TextWatcher on sumTV,
 * so each edit of the amount re-evaluates the withdraw button.
 */
public class WithdrawActivity extends BaseActivity implements RequestListener, TextWatcher, WithdrawQualificationContract.WithdrawQualificationCallback
{
    /**
     * Header views come from other modules' R classes; nextRL opens the record list in onClick.
     */
    @BindView(com.ralvonia.live.R.id.nextRL)
    public View nextRL;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    /**
     * sumTV holds the amount: showBalance fills it, commit parses it, and every change goes
     * through onTextChanged to updateWithdrawButton.
     */
    @BindView(R.id.sumTV)
    public TextView sumTV;
    @BindView(R.id.accountAvatarSmallIV)
    public ImageView ivAccountAvatarSmall;
    @BindView(R.id.tvAlipay)
    public TextView tvAlipay;
    @BindView(R.id.goPerfectTV)
    public TextView tvGoPerfect;
    @BindView(R.id.accountSuggestTV)
    public TextView accountSuggestTV;
    @BindView(R.id.licenseRL)
    public RelativeLayout licenseRL;
    @BindView(R.id.licenseStateTV)
    public TextView licenseStateTV;
    @BindView(R.id.qualificationRL)
    public RelativeLayout qualificationRL;
    @BindView(R.id.qualificationStateTV)
    public TextView qualificationStateTV;
    @BindView(R.id.withdrawConfigTV)
    public TextView withdrawConfigTV;
    @BindView(R.id.withdrawBT)
    public Button withdrawBT;
    /**
     * Shown only for a selected account whose ID card is empty; onStop hides it again.
     */
    @BindView(R.id.withdrawAccountTipTV)
    public TextView withdrawAccountTipTV;
    @BindView(R.id.withdrawAccountTV)
    public TextView withdrawAccountTV;
    @BindView(R.id.bottomDescTV)
    public TextView bottomDescTV;

    /**
     * Value 1 is the starting value of every status field below, and an auth status of "1" is what
     * makes commit and the account flows show the verify dialog.
     */
    public static final int STATUS_UNVERIFIED = 1;
    public static final int STATUS_UNDER_REVIEW = 2;
    public static final int STATUS_REJECTED = 2;
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on the add-card and
     * web-view codes, while openStatusPage passes 1 and 2.
     */
    private static final int REQUEST_CODE_CERTIFICATION = 1410;
    private static final int REQUEST_CODE_ADD_BANK_CARD = 1412;
    private static final int REQUEST_CODE_WEBVIEW = 1413;
    /**
     * Created in initData and cleared in onDestroy.
     */
    private CompositeSubscription compositeDisposable;
    private SubAssistantPresenter presenter;
    /**
     * canWithdraw becomes true only when the qualification reply's isWithdraw is "1", and it gates
     * updateWithdrawButton; accountLoadFailed is set by a failed card-list load so the next tap on
     * the account row reloads instead of opening the picker.
     */
    private boolean canWithdraw, accountLoadFailed = false;
    /**
     * authStatus is kept as text and compared with "1"; balance is the raw server value passed to
     * PriceFormat.centsToYuan for display and sent unchanged as the withdraw amount.
     */
    private String authStatus = STATUS_UNVERIFIED + "", balance;
    private int licenseStatus = STATUS_UNVERIFIED, auditStatus = STATUS_UNVERIFIED, qualificationStatus = STATUS_UNVERIFIED;//证书审核状态和资质审核状态
    private String rejectReason = "";
    private WithdrawAccountConfig withdrawConfig;
    /**
     * -1 and null mean no config has arrived yet; the minimum check in commit and
     * updateWithdrawButton runs only when minValue is not -1 and minValueDescription is non-null.
     */
    private int amountGranularity = -1, minValue = -1;
    private String granularityDescription = null, minValueDescription = null;

    /**
     * accountList holds only type-3 cards once filterAccountList has run; selectedCardId carries a
     * card id returned by the add-card page until the next successful list result consumes it.
     */
    private List<AccountInfo> accountList;
    private AccountInfo selectedAccount;
    private String selectedCardId;

    private VerifiedDialogImpl verifiedDialog;
    private SelectWithdrawDialog withdrawDialog;

    /**
     * Lets the auto-shown verify dialog appear once per activity instance, whichever reply
     * (real-name check or qualification) first sees auth status "1".
     */
    private boolean firstVerifyPending = true;

    /**
     * The confirm action reads the latest auditStatus: value 2 leads to the service phone call,
     * any other value to AuthGuideActivity.
     */
    public class VerifiedDialogImpl extends VerifiedDialog
    {

        public VerifiedDialogImpl(@NonNull
                                  Context context, boolean isCertify)
        {
            super(context, isCertify);
        }

        @Override
        public void onConfirm(Dialog dialog)
        {
            // 去认证
            dialog.dismiss();
            if (auditStatus == STATUS_REJECTED) {
                ContractServiceDialogUtils.callServicePhone(WithdrawActivity.this);
            } else {
                AuthGuideActivity.launch(WithdrawActivity.this);
            }
        }
    }

    private void loadNonCompleteInfo()
    {
        ShowProgressDialog.show(activity, "正在加载", "");
        DoctorApi.getIncompleteInfos(3, this);
    }

    /**
     * Colors and labels one status row; the view passed as line is the whole row layout, hidden
     * when the status is final (2 or 4) and shown otherwise.
     */
    private void updateStatusItem(int status, TextView view, View line)
    {
        view.setTextColor(ContextCompat.getColor(this, AuditStatusKt.getAuditStatusColor(status)));
        view.setText(AuditStatusKt.getAuditStatusText(status));
        line.setVisibility(isStatusFinal(status) ? View.GONE : View.VISIBLE);
    }

    /**
     * 过滤账户，只保留类型为3的账户
     */
    private void filterAccountList(List<AccountInfo> result)
    {
        if (result == null || result.isEmpty()) {
            accountList = new ArrayList<>();
            return;
        }
        Iterator<AccountInfo> it = result.iterator();
        while (it.hasNext()) {
            int type = it.next().getCardType();
            if (type != 3) {
                it.remove();
            }
        }
        accountList = result;
    }

    /**
     * With no selection this falls back to the add-account hint; otherwise it shows the bank logo,
     * with a default image on error, and the bank name with card digits.
     */
    private void showSelectedAccount()
    {
        if (selectedAccount == null) {
            showNoAccountHint();
            return;
        }
        tvGoPerfect.setVisibility(View.GONE);
        tvAlipay.setVisibility(View.VISIBLE);
        ivAccountAvatarSmall.setVisibility(View.VISIBLE);
        boolean hasAuditTip = !TextUtils.isEmpty(selectedAccount.getIdCard());
        String cardNo = selectedAccount.getCardNo();

        ImageLoader.with(this).load(selectedAccount.getBankLogo()).error(R.mipmap.img_account_card_default).placeholder(R.mipmap.img_account_card_default).into(ivAccountAvatarSmall);
        // For card number 6222021234 the label ends with 1234; a number of four or fewer
        // characters is shown whole.
        tvAlipay.setText(selectedAccount.getBankName() + "(尾号" + (cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo) + ")");

        // A non-empty ID card on the account hides the tip and removes the 10dp gap above the
        // account text; an empty one shows both.
        if (hasAuditTip) {
            withdrawAccountTipTV.setVisibility(View.GONE);
            setAccountTipMargin(0);
        }
        else {
            withdrawAccountTipTV.setVisibility(View.VISIBLE);
            setAccountTipMargin(DensityUtils.dp2px(this, 10f));
        }
    }

    /**
     * Skips when a verify dialog is already on screen, so repeated triggers from replies or taps
     * do not stack dialogs.
     */
    private void showVerifiedDialog()
    {
        if (verifiedDialog != null && verifiedDialog.isShowing()) {
            return;
        }
        verifiedDialog = new VerifiedDialogImpl(this, false);
        verifiedDialog.show();
    }

    /**
     * Does nothing when the config strings or their confirm alert are absent, so the withdraw tap
     * has no effect until the config exists.
     */
    private void showConfirmWithdrawAlert()
    {
        ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();

        if (configurableStrings == null) {
            return;
        }

        if (configurableStrings.getConfirmWithdrawAlert() != null) {
            JKConfigurableDialog alertDialog = new JKConfigurableDialog(this,
                    configurableStrings.getConfirmWithdrawAlert(),
                    new DefaultConfigurableListener());
            // Only button index 1 leads on to commit, through onConfirmDialogClick.
            alertDialog.setOnButtonClickListener(this::onConfirmDialogClick);
            alertDialog.show();
        }
    }

    /**
     * Fills the bottom description with linkable text from the config; the view keeps its layout
     * text when no reminder is configured.
     */
    private void showWithdrawalReminder()
    {
        ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();

        if (configurableStrings == null || TextUtils.isEmpty(configurableStrings.getWithdrawalReminder())) {
            return;
        }

        TextViewBinder.setLinkableText(bottomDescTV, configurableStrings.getWithdrawalReminder());
    }

    /**
     * Sends the real name (empty when there is no user info), the stored balance rather than the
     * typed text, the card id, and tempTx, which is null on the first submit from commit.
     */
    private void submitWithdraw(String cardId, String tempTx)
    {
        presenter.applyWithdrawal(appContext.getUserInfo() == null ? "" : appContext.getUserInfo().getRealName(), this.balance + "", cardId, tempTx);
    }

    private void showNoAccountHint()
    {
        tvGoPerfect.setVisibility(View.VISIBLE);
        tvAlipay.setVisibility(View.GONE);
        ivAccountAvatarSmall.setVisibility(View.GONE);
        Spanned spanned = Html.fromHtml(getResources().getString(R.string.go_perfect));
        tvGoPerfect.setText(spanned);
    }

    /**
     * The hint and the text are set to the same formatted amount, so the field starts at the full
     * balance and onTextChanged re-checks the button.
     */
    private void showBalance(String balance)
    {
        if (!TextUtils.isEmpty(balance)) {
            sumTV.setHint("可用积分" + PriceFormat.centsToYuan(balance));
        }
        sumTV.setText(PriceFormat.centsToYuan(balance));
    }

    /**
     * On failure shows the refresh text in place of the account. On success with no pending
     * selectedCardId it picks the default type-3 card, else the first entry; with a pending id it
     * picks the card whose id matches, a later match overriding an earlier one.
     */
    private void handleAccountListResult(boolean isSuccess)
    {
        if (!isSuccess) {
            tvGoPerfect.setVisibility(View.VISIBLE);
            tvAlipay.setVisibility(View.GONE);
            ivAccountAvatarSmall.setVisibility(View.GONE);
            Spanned spanned = Html.fromHtml(getResources().getString(R.string.load_failure_to_refresh));
            tvGoPerfect.setText(spanned);
        }
        else {
            if (accountList == null || accountList.isEmpty()) {
                showNoAccountHint();
                return;
            }
            selectedAccount = null;
            for (AccountInfo card : accountList) {
                int type = card.getCardType();
                if (TextUtils.isEmpty(selectedCardId)) {
                    if (type == 3 && card.getIsDefault() == 1) {
                        selectedAccount = card;
                        continue;
                    }
                }
                else {
                    if (type == 3 && TextUtils.equals(card.getId(), selectedCardId)) {
                        selectedAccount = card;
                        continue;
                    }
                }
            }
            // A pending id with no match leaves the selection null, so showSelectedAccount shows
            // the add-account hint.
            if (selectedAccount == null && TextUtils.isEmpty(selectedCardId)) {
                selectedAccount = accountList.get(0);
            }
            // Clearing the id makes it apply to one list result only; later reloads go back to the
            // default card.
            selectedCardId = "";
            showSelectedAccount();
        }
    }

    /**
     * The button is enabled only with a non-zero amount, at least one account, canWithdraw true,
     * and, when a config is present, an amount not below minValue. Example: minValue 100 and input
     * 50 give less true, the pale color and red config text; input 150 with an account and
     * canWithdraw gives the blue enabled button.
     */
    private void updateWithdrawButton(String amountStr)
    {
        try {
            boolean isEmpty = TextUtils.isEmpty(amountStr);
            boolean isNoZero = isEmpty ? false : Double.valueOf(amountStr) != 0.0;
            boolean canLink = isNoZero && accountList != null && accountList.size() > 0 && canWithdraw;
            boolean amountNull = TextUtils.isEmpty(amountStr.trim());
            boolean less = false;

            if (!amountNull) {
                try {
                    double tempAmount = Double.parseDouble(amountStr.trim());
                    if (minValue != -1 && minValueDescription != null) {
                        less = tempAmount < minValue;
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            boolean enable = canLink && !less;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(this, 5));
            gradientDrawable.setColor(Color.parseColor(enable ? "#5AA5FF" : "#BEDCFF"));
            withdrawConfigTV.setTextColor(ContextCompat.getColor(this,
                    less && !TextUtils.isEmpty(amountStr) ? R.color.color_e56767 : R.color.color_99));

            withdrawBT.setBackgroundDrawable(gradientDrawable);
            withdrawBT.setEnabled(enable);
        } catch (NumberFormatException e) {
            ToastUtils.show(this, "输入金额过大！");
            e.printStackTrace();
        }
    }

    /**
     * Hides both status rows and the suggestion when either status is final (2 or 4); otherwise
     * both rows are shown with their own color and text.
     */
    private void updateAuditStatusViews()
    {
        boolean isComplete = isStatusFinal(licenseStatus) || isStatusFinal(qualificationStatus);

        accountSuggestTV.setVisibility(isComplete ? View.GONE : View.VISIBLE);

        if (isComplete) {
            licenseRL.setVisibility(View.GONE);
            qualificationRL.setVisibility(View.GONE);
        }
        else {
            updateStatusItem(licenseStatus, licenseStateTV, licenseRL);
            updateStatusItem(qualificationStatus, qualificationStateTV, qualificationRL);
        }
    }

    /**
     * Copies the config into the fields the amount checks read; it runs only on a
     * WITHDRAW_ACCOUNT_CONFIG_USER reply, which onResume requests each time.
     */
    private void applyWithdrawConfig()
    {
        if (withdrawConfig != null) {
            withdrawConfigTV.setText(withdrawConfig.getMinValueDescription());
            amountGranularity = withdrawConfig.getAmountGranularity();
            minValue = withdrawConfig.getMinValue();
            granularityDescription = withdrawConfig.getGranularityDescription();
            minValueDescription = withdrawConfig.getMinValueDescription();
        }
    }

    /**
     * Checks in order, each stopping with a toast or dialog: auth status 1 shows the verify
     * dialog, then empty amount, amount below 1, amount below the configured minimum, and no
     * selected account. Example: text 0.5 parses to 0.5 and stops at the below-1 check.
     */
    private void commit()
    {
        //判断是否认证
        if (TextUtils.equals(authStatus + "", STATUS_UNVERIFIED + "")) {
            showVerifiedDialog();
            return;
        }
        //校验积分
        if (TextUtils.isEmpty(sumTV.getText())) {
            ToastUtils.show(activity, "积分不能为空");
            return;
        }
        //小于1时不发请求

        double tempAmount = Double.parseDouble(sumTV.getText()
                .toString()
                .trim());
        if (tempAmount < 1) {
            ToastUtils.show(activity, "积分不能为0");
            return;
        }
        if (minValue != -1 && minValueDescription != null) {
            if (tempAmount < minValue) {
                ToastUtils.show(activity, minValueDescription);
                return;
            }
        }

        String cardId = getSelectedAccountId();
        if (TextUtils.isEmpty(cardId)) {
            ToastUtils.show(activity, "请选择要提现的账户");
            return;
        }
        submitWithdraw(cardId, null);
    }

    /**
     * Builds the picker once and afterwards only passes it the current list and selected id, so
     * the overrides below belong to the first instance.
     */
    private void showSelectWithdrawDialog()
    {
        String selectedId = selectedAccount == null ? "" : selectedAccount.getId();
        if (withdrawDialog == null) {
            withdrawDialog = new SelectWithdrawDialog(this,
                    accountList,
                    selectedId) {
                @Override
                public void onAddNewAccount()
                {
                    // Adding an account needs an auth status other than "1"; the add-card page's
                    // result then stores selectedCardId.
                    dismiss();
                    if (TextUtils.equals("1", authStatus)) {
                        openVerifiedDialog(WithdrawActivity.this);
                    } else {
                        AddBankCardActivity.startForResult(WithdrawActivity.this,
                                true,
                                REQUEST_CODE_ADD_BANK_CARD);
                    }
                }

                @Override
                public void onAccountSelected(int position, AccountInfo card)
                {
                    dismiss();
                    // Picking the card already selected only closes the dialog; any other pick,
                    // null included, replaces the selection, redraws it and re-checks the button
                    // against the current amount.
                    if (getSelectedAccount(WithdrawActivity.this) != null) {
                        boolean isSelectCurrent = card != null &&
                                TextUtils.equals(getSelectedAccount(WithdrawActivity.this).getId(), card.getId());
                        if (isSelectCurrent) {
                            return;
                        }
                    }
                    setSelectedAccount(WithdrawActivity.this,card);
                    refreshSelectedAccountView(WithdrawActivity.this);
                    updateWithdrawButtonFor(WithdrawActivity.this,sumTV.getText().toString());
                }
            };
        }
        else {
            withdrawDialog.updateAccounts(accountList, selectedId);
        }
        withdrawDialog.show();

    }

    /**
     * Only a LinearLayout parent gets the new top margin; other layout params are left untouched.
     */
    private void setAccountTipMargin(int margin)
    {
        ViewGroup.LayoutParams variable = withdrawAccountTV.getLayoutParams();
        if (variable instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) variable).topMargin = margin;
            withdrawAccountTV.setLayoutParams(((LinearLayout.LayoutParams) variable));
        }
    }

    /**
     * The reply arrives as GET_ACCOUNT_CARD_LIST_USER, and either callback dismisses the progress
     * dialog.
     */
    private void loadAccountList()
    {
        ShowProgressDialog.show(activity, "正在加载", "");
        DoctorApi.getAccountCardList(appContext.getUserId(), this);
    }

    private String getSelectedAccountId()
    {
        return selectedAccount == null ? "" : selectedAccount.getId();
    }

    private void loadWithdrawStatus()
    {
        ShowProgressDialog.show(this, "", LoadingText.getEmptyString());
        DoctorApi.checkRealNameStatus(this);
    }

    /**
     * Status 2 only shows a contact dialog; any other status opens the given page with the status
     * and the hide-reject flag set to true, using actionId as the request code.
     */
    private void openStatusPage(int status, Class<? extends Activity> pageClass, int actionId)
    {
        if (status == STATUS_UNDER_REVIEW) {
            ContractServiceDialogUtils.showContactCustomDialog(this, getString(R.string.pop_certification_under_review));
        } else {
            Intent intent = new Intent(this, pageClass);
            intent.putExtra("check_status", status);
            intent.putExtra("extra_is_hide_reject", true);
            startActivityForResult(intent, actionId);
        }
    }

    /**
     * Used as the retry action of the loading view set in onViewReady.
     */
    private void loadAccountMoney()
    {
        DoctorApi.getAccountBalance(UserSession.getInstance().getUserId(), this);
    }

    /**
     * Target of the throttled click subscription made in initData.
     */
    private void onWithdrawClick(Void v)
    {
        showConfirmWithdrawAlert();
    }

    /**
     * Only index 1 commits; any other index does nothing here.
     */
    private void onConfirmDialogClick(int buttonIndex, ConfigurableButtonStrings buttonStrings)
    {
        if (buttonIndex == 1) {
            commit();
        }
    }

    @Override
    public void showSubmitSuccess()
    {
        WebviewActivity.startWebviewWithTitleForResult(this,
                WebviewActivity.URL_XINYOU_SIGN_CONTRACT,
                "",
                REQUEST_CODE_WEBVIEW);
    }

    @Override
    public void showChecking()
    {
        ConfigurableStrings accountLockedAlertStrings = ConfigHelper.getConfigurableStrings();
        if (accountLockedAlertStrings == null || accountLockedAlertStrings.getAccountLockedAlert() == null) {
            return;
        }

        JKConfigurableDialog alertDialog = new JKConfigurableDialog(this,
                accountLockedAlertStrings.getAccountLockedAlert(),
                new DefaultConfigurableListener());
        alertDialog.show();
    }

    @Override
    public void showNotQualified()
    {

        loadAccountList();

    }

    @Override
    public int getLayoutResId()
    {
        progressBarEnabled = true;
        return R.layout.activity_withdraw;
    }

    @Override
    public void onViewReady()
    {
        super.onViewReady();
        presenter = new SubAssistantPresenter(this);

        updateWithdrawButton(sumTV.getText().toString());
        updateAuditStatusViews();

        AccountMoney accountMoney = appContext.getAccountMoney();

        if (accountMoney != null) {

            this.balance = TextUtils.isEmpty(accountMoney.getDrawBalance())?"0": accountMoney.getDrawBalance();

            showBalance(balance);
        }
        else {
            progressBarView.startLoading();
            progressBarView.setRepeatLoadDataListener(this::loadAccountMoney);
            DoctorApi.getAccountBalance(UserSession.getInstance().getUserId(), this);
        }
    }

    @Override
    public void initData(Bundle bundle)
    {
        firstVerifyPending = true;
        compositeDisposable = new CompositeSubscription();
        titleTV.setText(R.string.page_title_withdraw);
        nextTV.setText("提现记录");
        sumTV.addTextChangedListener(this);

        // 防止连续点击
        RxView.clicks(withdrawBT).throttleFirst(200,
                TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onWithdrawClick);
        showWithdrawalReminder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADD_BANK_CARD) {
            selectedCardId = data.getStringExtra("extra_cardid");
        } else if (requestCode == REQUEST_CODE_WEBVIEW && data != null) {
            String tempTx = data.getStringExtra("extra_temp_tx");
            if (!TextUtils.isEmpty(tempTx)) {
                submitWithdraw(getSelectedAccountId(), tempTx);
            }
        }
    }

    /**
     * 点击事件开始
     */
    @OnClick({ com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL, R.id.withdrawBT

            , R.id.alipayRL, R.id.qualificationStateTV, R.id.seeBillDetailTV })
    public void onClick(View v)
    {
        switch (v.getId()) {
            case com.ralvonia.live.R.id.backRL:
                onBackPressed();
                break;
            case com.ralvonia.live.R.id.nextRL:
                EventTracker.trackMyAccountClick("IntegralExchangeDetails_a", "积分兑换明细");
                //查看提现记录
                NoticeManager.getInstance().startActivityChecked(activity, new Intent(activity, AmountDetailActivity.class));
                break;
            case R.id.withdrawBT:
                showConfirmWithdrawAlert();
                break;
            case R.id.alipayRL:
                //筛选用户账户
                if (accountLoadFailed) {
                    loadAccountList();
                    break;
                }
                if (accountList == null || accountList.isEmpty()) {
                    //判断是否认证
                    if (TextUtils.equals("1", authStatus)) {
                        showVerifiedDialog();
                        return;
                    }
                    AddBankCardActivity.startForResult(this, true, REQUEST_CODE_ADD_BANK_CARD);
                    break;
                }
                showSelectWithdrawDialog();
                break;
            case R.id.licenseStateTV:
                // Status 4 leaves the row inert; any other value goes to openStatusPage.
                if (licenseStatus == 4) {
                    return;
                }
                openStatusPage(licenseStatus, DoctorLicenseActivity.class, 1);
                break;
            case R.id.qualificationStateTV:
                if (qualificationStatus == 4) {
                    return;
                }
                openStatusPage(qualificationStatus, MedicalQualificationCertificateActivity.class, 2);
                break;
            case R.id.seeBillDetailTV:
                Intent intent = new Intent(activity, WithdrawableActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onSuccess(Object resultObj, Object requestObj, ApiEndpoint api)
    {
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        WhetherRealName realName;
        switch (api) {
            case ACCOUNT_BALANCE_USER:
                progressBarView.loadSuccess();
                if (resultObj != null && resultObj instanceof AccountMoney) {
                    AccountMoney currentAccountMoney = (AccountMoney) resultObj;

                    this.appContext.setAccountMoney(currentAccountMoney);

                    this.balance = TextUtils.isEmpty(currentAccountMoney.getDrawBalance())?"0": currentAccountMoney.getDrawBalance(); //积分

                    showBalance(balance); // 设置服务器返回积分

                }
                break;
            case GET_ACCOUNT_CARD_LIST_USER:
                accountLoadFailed = false;
                // A non-list result leaves accountList as it was, and the selection still runs on
                // it.
                if (resultObj instanceof List) {
                    filterAccountList((List) resultObj);
                }
                handleAccountListResult(true);
                updateWithdrawButton(sumTV.getText().toString());
                break;
            case NONCOMPLETEINFOS_USER:

                if (resultObj instanceof NonCompleteInfos) {
                    NonCompleteInfos infos = (NonCompleteInfos) resultObj;
                    // Only audit type 3 updates licenseStatus; the account list loads either way.
                    if (infos.getAuditType() == 3) {
                        licenseStatus = infos.getAuditShowStatus();
                    }
                }
                loadAccountList();
                updateAuditStatusViews();
                break;
            case DEFAULT_ACCOUNT_CARD_USER:
                // For this endpoint a missing or non-list reply counts as failure and shows a
                // toast.
                if (resultObj == null || !(resultObj instanceof List)) {
                    ToastUtils.show(this, "设置失败");
                    return;
                }
                filterAccountList((List) resultObj);
                handleAccountListResult(true);
                updateWithdrawButton(sumTV.getText().toString());
                break;
            case WITHDRAW_ACCOUNT_CONFIG_USER:
                if (resultObj == null || !(resultObj instanceof WithdrawAccountConfig)) {
                    return;
                }
                withdrawConfig = (WithdrawAccountConfig) resultObj;
                applyWithdrawConfig();

                break;
            case WHETHER_REALNAME_USER:
                if (resultObj == null || !(resultObj instanceof WhetherRealName)) {
                    return;
                }
                realName = (WhetherRealName) resultObj;
                authStatus = realName.getIsAuth();
                auditStatus = realName.getAuditStatus();
                rejectReason = realName.getRejectReason();
                // Shows the verify dialog only for the first unverified result this screen sees.
                if (TextUtils.equals("1", authStatus) && firstVerifyPending) {
                    showVerifiedDialog();
                    firstVerifyPending = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(ApiException exception, Object requestObj, ApiEndpoint api)
    {
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        switch (api) {
            case ACCOUNT_BALANCE_USER:
                progressBarView.loadSuccess();
                break;
            case GET_ACCOUNT_CARD_LIST_USER:
                handleAccountListResult(false);
                accountLoadFailed = true;
                break;
            case NONCOMPLETEINFOS_USER:
                loadAccountList();
                break;
            default:
                if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                    ToastUtils.show(activity, exception.getMessage());
                }
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        DoctorApi.getWithdrawConfig(this);
        if (presenter != null) {
            presenter.checkQualification();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (withdrawAccountTipTV != null && withdrawAccountTV != null) {
            withdrawAccountTipTV.setVisibility(View.GONE);
            setAccountTipMargin(0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        updateWithdrawButton(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void showQualification(final FindWithdrawQualificationInfo info)
    {
        if (info == null) {
            loadAccountList();
            return;
        }

        canWithdraw = TextUtils.equals("1", info.getIsWithdraw());
        authStatus = info.getIsAuth();
        // A parse failure keeps the earlier auditStatus.
        try {
            auditStatus = Integer.parseInt(info.getIdCardStatus());
        } catch (Exception e) {
            LogUtils.e("auditStatus:" + e.toString());
        }

        rejectReason = info.getIdCardRejectReason();

        //证书审核状态和资质审核状态
        try {
            // Both values share one try, so if the license value fails to parse, the qualification
            // value keeps its old value too.
            licenseStatus = Integer.parseInt(info.getLicenseStatus());
            qualificationStatus = Integer.parseInt(info.getCertificationStatus());
        } catch (Exception e) {
            LogUtils.e("licenseStatus:" + e.toString());
        }
        loadAccountList();
        // When withdrawal is allowed the status rows and suggestion are hidden outright; otherwise
        // the one-time verify dialog and the status rows apply.
        if (canWithdraw) {
            licenseRL.setVisibility(View.GONE);
            qualificationRL.setVisibility(View.GONE);
            accountSuggestTV.setVisibility(View.GONE);
        }
        else {
            if (TextUtils.equals("1", authStatus) && firstVerifyPending) {
                showVerifiedDialog();
                firstVerifyPending = false;
            }
            updateAuditStatusViews();
        }
    }

    /**
     * 提现成功后清空余额并关闭页面
     */
    @Override
    public void showSubAssistantCheck(CheckIsSubAssistantInfo info)
    {
        // Writes 0 into the AccountMoney kept in appContext, so the shared cached balance reflects
        // the withdrawal before the screen closes.
        balance = "0";

        appContext.getAccountMoney().setBalance(Integer.valueOf(balance));
        ToastUtils.show(this, "提现成功");

        this.finish();
    }

    /**
     * Statuses 2 and 4 count as settled: their rows are hidden, and updateAuditStatusViews hides
     * all status rows if either is settled.
     */
    private boolean isStatusFinal(int status)
    {
        return status == STATUS_UNDER_REVIEW || status == 4;
    }

    /**
     * These static accessors let the anonymous picker dialog reach this activity's private
     * selection, verify dialog and button logic through an explicit instance.
     */
    public static AccountInfo setSelectedAccount(WithdrawActivity withdrawActivity, AccountInfo selectedAccount){
        withdrawActivity.selectedAccount = selectedAccount;
        return selectedAccount;
    }

    public static AccountInfo getSelectedAccount(WithdrawActivity withdrawActivity){
        return withdrawActivity.selectedAccount;
    }

    public static void refreshSelectedAccountView(WithdrawActivity withdrawActivity){
        withdrawActivity.showSelectedAccount();
    }
    public static void updateWithdrawButtonFor(WithdrawActivity withdrawActivity,String text){
        withdrawActivity.updateWithdrawButton(text);
    }

    public static String getAuthStatus(WithdrawActivity withdrawActivity){
        return withdrawActivity.authStatus;
    }

    public static void openVerifiedDialog(WithdrawActivity withdrawActivity){
        withdrawActivity.showVerifiedDialog();
    }

    public static int getAuditStatus(WithdrawActivity withdrawActivity){
        return withdrawActivity.auditStatus;
    }

}

/*
 * Shows a doctor's account balances and the withdrawal and certification prompts around them, and
 * sends taps on the page to the detail, withdrawal and certification screens. Each onResume runs
 * loadAccountMoney. That call fetches the balance through DoctorApi into appContext and redraws
 * the amounts. It also asks the WithdrawPresenter built in initData for prompts and qualification
 * data, which arrive through the WithdrawContract.View methods showTipState and
 * showQualificationInfo. appContext is shared state: it holds the last AccountMoney and the
 * amount-hidden flag that updateAmountDisplay reads. The status strings that showQualificationInfo
 * stores are read later by the click handler.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountMoney;
import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;
import cn.ralvonia.hospital.model.TipStateModel;
import cn.ralvonia.hospital.model.WithdrawConstant;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.FirstShowAccountDialog;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ConfigConstantApi;
import app.hospital.common.EventTracker;
import app.hospital.common.NoticeManager;
import app.hospital.common.PriceFormat;
import app.clinic.config.util.AuditStatusKt;
import app.clinic.config.util.StringParseKt;
import app.hospital.main.contract.WithdrawContract;
import app.hospital.presenter.WithdrawPresenter;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;

/**
 * 账户页
 */
public class AccountActivity extends BaseActivity implements WithdrawContract.View {

    /**
     * ButterKnife fills these views from activity_account, so they must stay non-private for its
     * generated binder.
     */
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.titleDividerView)
    public View titleDividerView;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.tipsTV)
    public TextView tipsTV;
    @BindView(R.id.accountTitleTV)
    public TextView accountTitleTV;
    @BindView(R.id.sumTV)
    public TextView sumTV;
    @BindView(R.id.tv_wait_recorded)
    public TextView waitRecorded;
    @BindView(R.id.tv_withdrawal_amount)
    public TextView withdrawalAmount;
    @BindView(R.id.beCreditedTV)
    public TextView beCreditedTV;
    @BindView(R.id.toBeCreditedLL)
    public LinearLayout toBeCreditedLL;
    @BindView(R.id.firstWithDrawTip)
    public TextView firstWithDrawTip;
    @BindView(R.id.firstWithDrawContainer)
    public View firstWithDrawContainer;
    @BindView(R.id.idCardTipsTV)
    public TextView idCardTipsTV;
    @BindView(R.id.withdrawAccountTipTV)
    public TextView withdrawAccountTipTV;
    @BindView(R.id.withdrawAccountTipView)
    public View withdrawAccountTipView;
    @BindView(R.id.improveMessageTV)
    public TextView improveMessageTV;
    @BindView(R.id.improveMessageLL)
    public LinearLayout improveMessageLL;
    @BindView(R.id.idCardTipsView)
    public View idCardTipsView;
    @BindView(R.id.idCardLL)
    public LinearLayout idCardLL;
    @BindView(R.id.licenseCardTipsTV)
    public TextView licenseCardTipsTV;
    @BindView(R.id.licenseCardTipsView)
    public View licenseCardTipsView;
    @BindView(R.id.licenseCardLineView)
    public View licenseCardLineView;
    @BindView(R.id.licenseCardLL)
    public LinearLayout licenseCardLL;
    @BindView(R.id.qualificationCardTipsTV)
    public TextView qualificationCardTipsTV;
    @BindView(R.id.qualificationCardTipsView)
    public View qualificationCardTipsView;
    @BindView(R.id.qualificationCardLL)
    public LinearLayout qualificationCardLL;

    @BindView(R.id.tipsFL)
    public FrameLayout tipsFL;
    @BindView(R.id.icCardLineView)
    public View icCardLineView;

    /**
     * Created in initData and released in onDestroy; it serves as the source for both view
     * callbacks.
     */
    private WithdrawPresenter accountPresenter;
    /**
     * Zero means the perfect-info text has not been measured yet; once it is 12 or 15,
     * showTipState stops scheduling a new measurement.
     */
    private int improveMessageTextSize;
    /**
     * The three status strings stay null until showQualificationInfo runs, and onClick reads them
     * to choose between a dialog and a certification page.
     */
    private String licenseStatus;
    private String certificationStatus;
    private String idCardStatus;

    private boolean isAuthed;

    private String tempKey;

    /**
     * Static entry point that only forwards to updateAmountDisplay for the given activity.
     */
    public static void refreshMoneyViews(AccountActivity accountActivity) {
        accountActivity.updateAmountDisplay();
    }

    private void loadAccountMoney() {
        ShowProgressDialog.show(activity, "正在加载", "");
        // The balance request and the presenter calls below all start without waiting for one
        // another, so the amounts and the prompts can appear in either order.
        DoctorApi.getAccountBalance(UserSession.getInstance().getUserId(), new RequestListener() {
            @Override
            public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint) {
                // The progress dialog is dismissed in both callbacks so it never stays on screen
                // after the request ends.
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, e.getMessage());
            }

            @Override
            public void onSuccess(Object o, Object o1, ApiEndpoint apiEndpoint) {
                ShowProgressDialog.dismiss();

                // A null result or a result of any other type leaves the previous amounts on
                // screen, which are "--" on first load.
                if (o == null || !(o instanceof AccountMoney)) {
                    return;
                }
                AccountMoney accountMoney = (AccountMoney) o;
                // Stored in appContext rather than in a field so updateAmountDisplay can redraw
                // from it later, for example when the hide toggle is tapped.
                appContext.setAccountMoney(accountMoney);

                refreshMoneyViews(AccountActivity.this);
            }
        });

        if (accountPresenter != null) {
            accountPresenter.loadWithdrawPrompts();

            // Without appContext the prompts still load, but the qualification query is skipped
            // because it needs the user id.
            if (appContext == null) {
                return;
            }
            accountPresenter.queryWithdrawQualification(appContext.getUserId());
        }

    }

    @Override
    public int getLayoutResId() {
        // Sets a flag in the base activity before it inflates this layout.
        loadingFlag = true;
        return R.layout.activity_account;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText(R.string.my_account);
        nextTV.setText("积分规则");
        titleDividerView.setVisibility(View.GONE);
        // Placeholder written raw, without formatting, until the balance request succeeds.
        setAllAmounts("--");//默认

        showFirstAccountDialog();

        // Built after the views are bound; loadAccountMoney in onResume relies on it existing.
        accountPresenter = new WithdrawPresenter(this);
    }

    // 隐藏提现账户与完善信息提示
    private void hideWithdrawTips() {
        withdrawAccountTipView.setVisibility(View.GONE);
        withdrawAccountTipTV.setVisibility(View.GONE);
        improveMessageLL.setVisibility(View.GONE);
    }

    @Override
    public void showTipState(TipStateModel tipStateModel) {
        if (tipStateModel == null) {
            return;
        }

        // 银行卡状态为"0"时显示提现账户提示
        if (tipStateModel.getInfo() != null && "0".equals(tipStateModel.getInfo().getBankStatus())) {
            withdrawAccountTipView.setVisibility(View.VISIBLE);
            withdrawAccountTipTV.setVisibility(View.VISIBLE);

            // 完善信息提示
            WithdrawConstant withdrawConstant = RemoteConstantFactory.getInstance().create(ConfigConstantApi.class).getWithdrawConstant();
            if (withdrawConstant == null || TextUtils.isEmpty(withdrawConstant.getPerfectInfo())) {
                improveMessageLL.setVisibility(View.GONE);
            } else {
                improveMessageLL.setVisibility(View.VISIBLE);
                improveMessageTV.setText(withdrawConstant.getPerfectInfo());
                if (improveMessageTextSize == 0) {
                    // Posted so that getLineCount runs after the TextView has laid out the new
                    // text; called directly here, it would not yet reflect that text.
                    improveMessageTV.post(() -> adjustImproveMessageSize());
                }
            }

        } else {
            // 首次提现的提示
            if (tipStateModel.getPrompt() != null && !TextUtils.isEmpty(tipStateModel.getPrompt().getMessage())) {
                firstWithDrawContainer.setVisibility(View.VISIBLE);
                firstWithDrawTip.setText(tipStateModel.getPrompt().getMessage());
                // Both the branch with a message and the branch without one hide the
                // withdrawal-account tip and the perfect-info line.
                hideWithdrawTips();
            } else {
                firstWithDrawContainer.setVisibility(View.GONE);
                hideWithdrawTips();
            }
        }

        ViewGroup.LayoutParams layoutParams = accountTitleTV.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            // Example: with no perfect-info line and no first-withdrawal prompt, the title sits
            // 40dp down; if either is visible, it sits 50dp down to leave room.
            if (improveMessageLL.getVisibility() == View.GONE && firstWithDrawContainer.getVisibility() == View.GONE) {
                linearLayoutParams.topMargin = DensityUtils.dp2px(this, 40.0F);
            } else {
                linearLayoutParams.topMargin = DensityUtils.dp2px(this, 50.0F);
            }
            accountTitleTV.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * Picks 12sp when the text wraps past one line and 15sp otherwise. The result is not
     * re-measured after shrinking, because showTipState only posts this while the stored size is
     * 0.
     */
    private void adjustImproveMessageSize() {
        int lineCount = improveMessageTV.getLineCount();
        if (lineCount > 1) {
            improveMessageTextSize = 12;
        } else {
            improveMessageTextSize = 15;
        }
        improveMessageTV.setTextSize(improveMessageTextSize);
    }

    /**
     * 格式化金额展示，空值显示--
     */
    private void setAmountText(TextView textView, String amount) {
        // TextUtils.isEmpty treats null and "" alike, so both show "--". Any other value goes
        // through PriceFormat.centsToYuan.
        if (!TextUtils.isEmpty(amount)) {
            textView.setText(PriceFormat.centsToYuan(amount));
        } else {
            textView.setText("--");
        }

    }

    /**
     * Writes the same literal to all four amount views. It is used for the "--" and "***"
     * placeholders, which need no price formatting.
     */
    private void setAllAmounts(String amount) {
        sumTV.setText(amount);
        waitRecorded.setText(amount);
        withdrawalAmount.setText(amount);
        beCreditedTV.setText(amount);
    }

    /**
     * 医生首次进入我的账户，会弹首次进入我的账户tip
     */
    private void showFirstAccountDialog() {
        if (appContext == null) {
            return;
        }
        // The flag is cleared right after the dialog is shown, so the dialog appears only on the
        // first visit that finds it set.
        if (appContext.isFirstShowAccount()) {
            FirstShowAccountDialog firstShowAccountDialog = new FirstShowAccountDialog(this);
            firstShowAccountDialog.show();
            appContext.setFirstShowAccountShown();
        }
    }

    @OnClick({R.id.obtainDetailsCIV, R.id.backRL, R.id.exchangeDetailsCIV, R.id.withdrawableLL, R.id.nextTV,
            R.id.idCardLL,R.id.gotoWithdrawTV,R.id.withdrawAccount,R.id.beCreditedLL,R.id.toBeCreditedDetailsCIV,
            R.id.licenseCardLL,R.id.qualificationCardLL,R.id.withdrawalsCIV,R.id.accountTitleTV,R.id.toBeCreditedLL
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdrawalsCIV:
                EventTracker.trackMyAccountClick("Cash_a", "提现");
                NoticeManager.getInstance().startActivityChecked(activity, new Intent(activity, WithdrawActivity.class));
                break;
            // beCreditedLL and obtainDetailsCIV both open AccountAmountActivity with the same
            // tracking event.
            case R.id.beCreditedLL: //已入账积分
                EventTracker.trackMyAccountClick("IntegralStatistics_a", "已入账积分统计");
                NoticeManager.getInstance().startActivityChecked(activity, new Intent(activity, AccountAmountActivity.class));
                break;
            case R.id.obtainDetailsCIV://我获得的
                EventTracker.trackMyAccountClick("IntegralStatistics_a", "已入账积分统计");
                NoticeManager.getInstance().startActivityChecked(activity, new Intent(activity, AccountAmountActivity.class));
                break;
            case R.id.exchangeDetailsCIV://兑换明细
                EventTracker.trackMyAccountClick("IntegralExchangeDetails_a", "积分兑换明细");
                NoticeManager.getInstance().startActivityChecked(activity, new Intent(activity, AmountDetailActivity.class));
                break;

            // The same destination as toBeCreditedDetailsCIV, but opened without a tracking event.
            case R.id.toBeCreditedLL://待入账积分明细入口
                NoticeManager.getInstance().startActivityChecked(activity, new Intent(this, ToBeCreditedDetailsActivity.class));
                break;
            case R.id.toBeCreditedDetailsCIV://待入账积分明细
                EventTracker.trackMyAccountClick("SummaryOfAccountsToBeCharged_a", "待入账积分明细");
                Intent intent = new Intent(this, ToBeCreditedDetailsActivity.class);
                NoticeManager.getInstance().startActivityChecked(activity, intent);
                break;
            case R.id.withdrawableLL:
                NoticeManager.getInstance().startActivityChecked(activity, new Intent(activity, WithdrawableActivity.class));
                break;
            case R.id.backRL:
                finish();
                break;
            case R.id.nextTV:
                WebviewActivity.start(this, WebviewActivity.URL_INTEGRAL_RULE, "积分规则");
                break;
            case R.id.accountTitleTV:// 金额显示隐藏
                if (appContext == null) {
                    break;
                }
                // Flips the persisted hide flag and then redraws, so the choice carries over to
                // later visits.
                boolean isHide = appContext.isAmountHidden();

                appContext.setAmountHidden(!isHide);

                updateAmountDisplay();
                break;
            case R.id.idCardLL://实名认证
                // While the identity status counts as status two, a review dialog is shown instead
                // of the auth guide. Before qualification data arrives, idCardStatus is still
                // null.
                if (accountPresenter.isStatusTwo(idCardStatus)) {
                    ContractServiceDialogUtils.showVerifyReviewDialog(this);
                } else {
                    NoticeManager.getInstance().startActivityChecked(activity, new Intent(this, AuthGuideActivity.class));
                }
                break;
            case R.id.licenseCardLL:
                openCertificationPage(licenseStatus, DoctorLicenseActivity.class);
                break;
            case R.id.qualificationCardLL:
                openCertificationPage(certificationStatus, MedicalQualificationCertificateActivity.class);
                break;
            case R.id.gotoWithdrawTV://首次提现不限额
                EventTracker.trackMyAccountClick("GoToCash_a", "去提现（首次提现不限额）");
                NoticeManager.getInstance().startActivityChecked(activity, new Intent(activity, WithdrawActivity.class));
                break;
            case R.id.withdrawAccount://提现账户
                EventTracker.trackMyAccountClick("WithdrawalsAccount_a", "提现账户");
                NoticeManager.getInstance().startActivityChecked(activity, new Intent(activity, WithdrawAccountActivity.class));
                break;
        }
    }

    /**
     * Hidden mode shows "***" with the "un_show" eye icon. Otherwise it shows formatted amounts,
     * or "--" when no balance has been stored yet.
     */
    private void updateAmountDisplay(){
        if (appContext==null){
            return;
        }

        boolean isHide = appContext.isAmountHidden();

        Drawable drawable;

        if (isHide) {
            setAllAmounts("***");
            drawable = AccountActivity.this.getResources().getDrawable(R.mipmap.icon_btn_un_show);
        } else {
            AccountMoney accountMoney = appContext.getAccountMoney();
            drawable = AccountActivity.this.getResources().getDrawable(R.mipmap.icon_btn_show);
            if (accountMoney == null) {
                setAllAmounts( "--");
            } else {
                setAmountText(sumTV, String.valueOf(accountMoney.getTotalMoney()));
                setAmountText(waitRecorded, String.valueOf(accountMoney.getStayBalance()));
                // getDrawBalance is passed as it is, while the other three values go through
                // String.valueOf before formatting.
                setAmountText(withdrawalAmount, accountMoney.getDrawBalance());
                setAmountText(beCreditedTV, String.valueOf(accountMoney.getBalance()));
            }
        }

        // setCompoundDrawables uses the drawable's own bounds, so bounds must be set first or the
        // icon is drawn with no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The eye icon sits on the right of the title, and tapping the title toggles hiding.
        accountTitleTV.setCompoundDrawables(null, null, drawable, null);
    }

    private void openCertificationPage(String status, Class<? extends Activity> clazz) {
        // Unparsable or null status falls back to 0. Example: "2" shows the under-review dialog,
        // while null or "x" opens the page with check_status 0.
        int stateCode = StringParseKt.parseIntOr(status, 0);
        if (stateCode == 2) {
            ContractServiceDialogUtils.showContactCustomDialog(this, getString(R.string.pop_certification_under_review));
        } else {
            Intent intent = new Intent(this, clazz);
            intent.putExtra("check_status", stateCode);
            intent.putExtra("extra_is_hide_reject", true);//是否隐藏驳回理由
            // Unlike the other navigations, this goes through plain startActivity rather than
            // NoticeManager.
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accountPresenter != null) {
            // Release happens after the base teardown; the null check covers the case where
            // initData never ran.
            accountPresenter.release();
        }


    }

    @Override
    public void onResume() {
        // Called on every resume, so returning from withdrawal or certification screens refreshes
        // the balance, prompts and statuses.
        loadAccountMoney();
        super.onResume();
    }

    @Override
    public void showQualificationInfo(FindWithdrawQualificationInfo info) {
        if (info == null) {
            return;
        }

        // isAuthed is true when getIsAuth equals "0".
        isAuthed = "0".equals(info.getIsAuth());
        licenseStatus = info.getLicenseStatus();          // 执业医师证
        certificationStatus = info.getCertificationStatus();     // 医师资格证
        idCardStatus = info.getIdCardStatus();                   // 实名认证

        // The parsed ints, defaulting to 0, feed only the audit status text and colour. Visibility
        // uses the presenter's status checks on the raw strings.
        int licenseStatusInt = StringParseKt.parseIntOr(licenseStatus, 0);
        int certificationStatusInt = StringParseKt.parseIntOr(certificationStatus, 0);

        boolean licenseStatusFour = accountPresenter.isStatusFour(licenseStatus);
        boolean licenseStatusTwo = accountPresenter.isStatusTwo(licenseStatus);
        boolean qualificationStatusFour = accountPresenter.isStatusFour(certificationStatus);
        boolean qualificationStatusTwo = accountPresenter.isStatusTwo(certificationStatus);

        // toVisibility hides on true. The tips frame is therefore hidden only when isAuthed holds
        // and at least one of the four status checks holds.
        boolean isGone = isAuthed && (licenseStatusFour || licenseStatusTwo || qualificationStatusFour || qualificationStatusTwo);
        tipsFL.setVisibility(toVisibility(isGone));


        // 入驻认证
        idCardLL.setVisibility(toVisibility(isAuthed));
        // 入驻认证线段
        icCardLineView.setVisibility(toVisibility(isAuthed && (licenseStatusFour || qualificationStatusFour)));
        // 入驻认证提示
        idCardTipsView.setVisibility(toVisibility(isAuthed));

        // 执业证
        licenseCardLL.setVisibility(toVisibility(licenseStatusFour || qualificationStatusFour));
        // This divider hides only when both certificates have status four.
        licenseCardLineView.setVisibility(toVisibility(licenseStatusFour && qualificationStatusFour));
        // Each certificate's tip view hides when that certificate has status two.
        licenseCardTipsView.setVisibility(toVisibility(licenseStatusTwo));
        licenseCardTipsTV.setText(AuditStatusKt.getAuditStatusText(licenseStatusInt));
        licenseCardTipsTV.setTextColor(ContextCompat.getColor(this, AuditStatusKt.getAuditStatusColor(licenseStatusInt)));
        // 资格证
        qualificationCardLL.setVisibility(toVisibility(licenseStatusFour || qualificationStatusFour));
        qualificationCardTipsView.setVisibility(toVisibility(qualificationStatusTwo));
        qualificationCardTipsTV.setText(AuditStatusKt.getAuditStatusText(certificationStatusInt));
        qualificationCardTipsTV.setTextColor(ContextCompat.getColor(this, AuditStatusKt.getAuditStatusColor(certificationStatusInt)));
    }

    /**
     * The argument means "hide": true gives GONE and false gives VISIBLE. Callers pass conditions
     * under which the view should disappear.
     */
    private int toVisibility(boolean isGone) {
        return isGone ? View.GONE : View.VISIBLE;
    }
}

/*
 * Lists the user's withdrawal accounts and gates adding or changing a bank card on a real-name
 * status. Every resume calls loadAccounts, which asks the presenter to check real-name
 * authentication. The presenter's callbacks then refresh the adapter, report a result to the
 * caller or decide what happens next. Add and modify taps store pendingAction (2 or 4) and call
 * presenter.loadAccounts. When showRealNameStatus receives isAuth "1", it shows a dialog: the
 * auditing one when auditStatus is 2, otherwise the verification one. Any other value opens
 * AddBankCardActivity for the pending action. Item taps select an account only when the caller
 * enabled them.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.WhetherRealName;
import cn.ralvonia.hospital.model.WithdrawConstant;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.VerifiedDialog;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;
import app.hospital.adapter.AccountListAdapter;
import app.clinic.request.api.ConfigConstantApi;
import app.contract.AccountCardListContract;
import app.hospital.presenter.PatientAccountPresenter;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import lib.base.core.context.AppContextHolder;

import java.util.List;

public class WithdrawAccountActivity extends BaseMVPActivity<AccountCardListContract.AccountPresenter>
        implements AccountCardListContract.AccountView {
    /**
     * Key under which showAccountUpdated returns the chosen account with RESULT_OK.
     */
    public static final String EXTRA_ACCOUNT_INFO = "extra_account_info";

    /**
     * ButterKnife binds these views from activity_withdraw_account.
     */
    @BindView(R.id.titleTV)
    public TextView mTitleTV;
    @BindView(R.id.titlebarRL)
    public RelativeLayout titlebarRL;
    @BindView(R.id.haveDataRL)
    public RelativeLayout rlHaveData;
    @BindView(R.id.noDataRL)
    public RelativeLayout rlNoData;
    @BindView(R.id.accountListRV)
    public RecyclerView recyclerView;
    @BindView(R.id.addAccountTV)
    public View tvAddAccount;
    @BindView(R.id.tipContainerLL)
    public LinearLayout tipContainerLL;
    @BindView(R.id.tipContentTV)
    public TextView tipContentTV;
    @BindView(R.id.addBankAccountTV)
    public TextView addBankAccountTV;

    private boolean enableLoad = true;
    private AccountInfo selectedAccount;
    /**
     * Stays -1 until an add or modify tap. While it is -1, goAddBankCard opens nothing.
     */
    private int pendingAction = -1;// 2：添加银行卡，4：修改银行卡
    /**
     * Read from the intent and false by default. It also controls whether the adapter shows its
     * action buttons.
     */
    private boolean canItemClick;// 列表项是否可点击选择
    /**
     * Copied from the last status that had isAuth "1". VerifiedDialogImpl opens the guide only
     * when it is not 2.
     */
    private int auditStatus = -1;// 2：实名认证审核中
    private VerifiedDialogImpl verifiedDialog;

    private AccountListAdapter adapter;
    /**
     * Set by showVerifyState. dismissDialog and the list filtering in showAccountDetail read it.
     */
    private boolean defaultFlag;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WithdrawAccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same as start, but also passes whether list items can be tapped to select an account.
     */
    public static void startWithClickable(Activity activity, boolean canItemClick) {
        Intent intent = new Intent(activity, WithdrawAccountActivity.class);
        intent.putExtra("extra_can_item_click", canItemClick);
        activity.startActivity(intent);
    }

    /**
     * The new-task flag lets a non-Activity context start this screen.
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, WithdrawAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public PatientAccountPresenter createPresenter() {
        return new PatientAccountPresenter(this);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the progress bar on every resume, so returning from AddBankCardActivity
        // refreshes the state.
        loadAccounts(true);
    }


    @OnClick({R.id.addAccountTV, R.id.addBankAccountTV, R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both add buttons lead to the same add action (2). Back simply finishes.
        switch (v.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.addBankAccountTV:
            case R.id.addAccountTV:
                startAction(2);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initData() {
        mTitleTV.setText(R.string.page_title_withdraw_account);
        canItemClick = getIntent().getBooleanExtra("extra_can_item_click", false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; updateViewState handles a null or empty list.
        adapter = new AccountListAdapter(this, null);
        adapter.setShowActions(canItemClick);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((v1, itemView, viewHolder, position, accountInfo) -> {
            // Taps count only when canItemClick is true. Card type 1 is rejected with a toast,
            // type 3 is selected without being made the default, and other types are ignored.
            if (accountInfo instanceof AccountInfo && canItemClick) {
                AccountInfo accountInfo1 = (AccountInfo) accountInfo;
                if (accountInfo1.getCardType() == 1) {
                    ToastUtils.show(AppContextHolder.getContext(), "暂不支持支付宝，请使用银行卡提现");
                } else if (accountInfo1.getCardType() == 3) {
                    presenter.selectAccount(accountInfo1, false);
                }
            }
        });
        adapter.setOnItemLongClickListener((v, itemView, viewHolder, position, accountInfo) -> {
            AccountInfo account = (AccountInfo) accountInfo;
            // Entries without an id cannot be deleted. The listener returns false in every case.
            if (account == null || TextUtils.isEmpty(account.getId())) {
                return false;
            }

            new ConfirmDialog(this, "确认删除该账户吗？") {
                @Override
                public void onOk(Dialog dialog) {
                    // At least one account must remain. With exactly one entry the delete is
                    // refused; otherwise the presenter is called with the account's id.
                    if (adapter.getData().size() == 1) {
                        ToastUtils.show(AppContextHolder.getContext(), "至少保留一张银行卡");
                    } else {
                        presenter.bindAccount(account.getId());
                    }
                    dialog.dismiss();
                }
            }.show();
            return false;
        });
        adapter.setOnAccountActionListener(new AccountListAdapter.AccountActionListener() {
            @Override
            public void onSetDefault(int position, AccountInfo account, int type) {
                // After confirmation, the account is selected and made the default (true).
                new ConfirmDialog(WithdrawAccountActivity.this, "确认将该账户设为默认提现账户吗？") {
                    @Override
                    public void onOk(Dialog dialog) {
                        presenter.selectAccount(account, true);
                        dialog.dismiss();
                    }
                }.show();
            }

            @Override
            public void onModify(int position, AccountInfo info) {
                //处理修改账户
                selectedAccount = info;
                startAction(4);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retry reloads with the progress bar. It is set after super.onCreate, which must already
        // have created progressBarView.
        progressBarView.setRepeatLoadDataListener(this::reloadAccounts);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_withdraw_account;
    }

    @Override
    public void showAccountLoading() {
        // A reload asked for by the presenter skips the full-page progress bar.
        loadAccounts(false);
    }

    @Override
    public void showPageLoading() {
        progressBarView.startLoading();
    }

    private void loadAccounts(boolean loadProgressBar) {
        // The progress-bar flag is passed straight to the presenter's real-name check.
        presenter.openRealNameAuth(this, loadProgressBar);
    }

    private void startAction(int action) {
        // The action is stored first, so whichever callback leads to goAddBankCard knows whether
        // to add or modify.
        pendingAction = action;
        presenter.loadAccounts();
    }

    @Override
    public void showAccounts(List<AccountInfo> accounts) {
        // The data is set before updateViewState, because updateViewState reads it back from the
        // adapter.
        adapter.setData(accounts);
        updateViewState();
        progressBarView.loadSuccess();
    }

    @Override
    public void showVerifyState(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;

    }

    @Override
    public void showEmptyAccounts() {
    }

    @Override
    public void showAccountError(String errorMsg) {
        progressBarView.loadFail();
    }

    @Override
    public void showAccountDetail(AccountInfo accountDetail) {
        ShowProgressDialog.dismissDialog();
        ToastUtils.show(this, "设置成功");
        // The presenter rebuilds the current list using the updated account's id and defaultFlag,
        // and the view is then refreshed from that list.
        List<AccountInfo> updateList = presenter.filterAccounts(adapter.getData(),
                accountDetail.getId(),
                defaultFlag);
        adapter.setData(updateList);
        updateViewState();
    }

    @Override
    public void showAccountUpdated(AccountInfo accountInfo) {
        // Returns the selected account to the caller and closes this screen.
        ShowProgressDialog.dismissDialog();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACCOUNT_INFO, accountInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void updateViewState() {
        // Counts account types to decide which parts show. The tip appears only when every account
        // is type 1 and the remote text is non-empty. For example, [1, 1] shows the tip, while [1,
        // 3] leaves the tip as it was.
        List<AccountInfo> accounts = adapter.getData();
        if (accounts != null && accounts.size() > 0) {
            int alipayCount = 0;
            int bankCardCount = 0;
            // 1：支付宝，3：银行卡
            for (AccountInfo info : accounts) {
                if (info.getCardType() == 3) {
                    bankCardCount++;
                } else if (info.getCardType() == 1) {
                    alipayCount++;
                }
            }
            if (alipayCount == accounts.size() && alipayCount != 0) {
                //  是否有银行卡
                WithdrawConstant constant = RemoteConstantFactory.getInstance().obtain(ConfigConstantApi.class).getWithdrawConstant();
                if (constant != null && !TextUtils.isEmpty(constant.getPerfectWithoutBankCard())) {
                    tipContainerLL.setVisibility(View.VISIBLE);
                    tipContentTV.setText(constant.getPerfectWithoutBankCard());
                } else {
                    tipContainerLL.setVisibility(View.GONE);
                }
            }

            // Five or more bank cards hide the add button. For example, 5 cards hide it and 4 show
            // it.
            if (bankCardCount >= 5) {
                tvAddAccount.setVisibility(View.GONE);
            } else {
                tvAddAccount.setVisibility(View.VISIBLE);
            }
            rlHaveData.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        } else {
            rlHaveData.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissDialog() {
        // Asks the presenter to set the default account for the current user, using defaultFlag.
        presenter.setDefaultAccount(appContext.getUserId(), defaultFlag);

    }

    @Override
    public void showRealNameStatus(WhetherRealName realName) {
        // A null status changes nothing.
        if (realName == null) {
            return;
        }
        if (TextUtils.equals("1", realName.getIsAuth())) {
            auditStatus = realName.getAuditStatus();
            String rejectReason = realName.getRejectReason();
            if (auditStatus == 2) {
                showAuditingDialog();
            } else {
                showVerifiedDialog();
            }
        } else {
            goAddBankCard();
        }
    }

    private void reloadAccounts() {
        loadAccounts(true);
    }

    private void goAddBankCard() {
        if (pendingAction == 2) {
            AddBankCardActivity.start(this, true, null, canItemClick);
        } else if (pendingAction == 4) {
            AddBankCardActivity.start(this, false, selectedAccount, canItemClick);
        }
    }

    /**
     * 进行实名认证的弹窗
     */
    private void showVerifiedDialog() {
        // Returns early so verification dialogs do not stack up.
        if (verifiedDialog != null && verifiedDialog.isShowing()) {
            return;
        }
        verifiedDialog = new VerifiedDialogImpl(this, false);
        verifiedDialog.setMessage("由于您尚未实名认证，暂时无法完善银行账户，请先完成实名认证。");
        verifiedDialog.show();
    }

    /**
     * 实名认证正在审核弹出框
     */
    private void showAuditingDialog() {
        // Its onOk callback closes the dialog and then starts the customer-service call.
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                "您的实名认证正在审核中，" +
                        "暂时无法完善银行账户，" +
                        "请耐心等候。", "知道了", "联系客服") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                ContractServiceDialogUtils.callServicePhone(WithdrawAccountActivity.this);
            }
        };
        confirmDialog.show();
    }

    /**
     * An inner, non-static class, so it can read auditStatus and launch from this activity.
     */
    public class VerifiedDialogImpl extends VerifiedDialog {

        private VerifiedDialogImpl(@NonNull Context context, boolean cancelable) {
            super(context, cancelable);
        }

        @Override
        public void onConfirm(Dialog dialog) {
            dialog.dismiss();
            // auditStatus is checked again when the user confirms, so the guide is not opened
            // while it is 2.
            if (auditStatus != 2) {
                AuthGuideActivity.launch(WithdrawAccountActivity.this);
            }
        }

    }
}

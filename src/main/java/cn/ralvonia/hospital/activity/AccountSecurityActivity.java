/*
 * Shows the account-security screen, with a masked phone number and an account cancellation label,
 * and routes taps to phone change, password change, account cancellation or back. Each onResume
 * asks RealNamePresenter for the real-name status (flag false) and the cancellation info. The
 * presenter answers through showRealNameStatus and showDestroyInfo, which store the results in
 * realNameInfo and destroyInfo. A phone-change tap uses the stored real-name info if it is there.
 * Otherwise it requests the info with flag true, so the callback carries on into handleChangePhone
 * once the data arrives.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DestroyInfo;
import cn.ralvonia.hospital.model.FindRealNameStatusInfo;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.ConfirmTextLeftDialog;
import cn.ralvonia.hospital.widget.IdcardReviewDialog;

import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.hospital.common.EventTracker;
import app.contract.RealNameContract;
import app.hospital.presenter.RealNamePresenter;

import app.core.common.util.ToastUtils;

import lib.base.core.context.AppContextHolder;

/**
 * 账号安全页面
 */
public class AccountSecurityActivity extends BaseMVPActivity<RealNamePresenter> implements RealNameContract.View {

    @BindView(R.id.phoneTV)
    public TextView phoneTV;
    @BindView(R.id.destroyAccountTV)
    public TextView destroyAccountTV;

    @BindView(R.id.titleTV)
    public TextView titleTV;

    /**
     * Set only by showRealNameStatus with non-null data, so it stays null until the first real
     * answer and a later null answer keeps the previous value.
     */
    private FindRealNameStatusInfo realNameInfo;
    /**
     * Replaced on every showDestroyInfo call, null included, and read by the cancellation branch
     * of the click handler.
     */
    private DestroyInfo destroyInfo;

    /**
     * Runs from onResume, so both cached fields refresh whenever the screen comes back. Passing
     * false makes the answer only update the cache without opening any phone-change flow.
     */
    private void checkRealNameStatusBeforeChangePhone() {
        presenter.checkRealName(false);
        presenter.loadDestroyInfo();
    }

    /**
     * Picks one of three flows from the cached status. If the account is not real-named and the
     * audit status is "2", it shows the review dialog. If the account is real-named with auth type
     * "1", it shows a confirmation dialog that leads to AuthGuideActivity. Every other case, such
     * as a real-named account with another auth type, opens ChangePhoneActivity directly.
     */
    private void handleChangePhone() {
        if (realNameInfo == null) {
            return;
        }
        if (!realNameInfo.isRealNameStatus() && "2".equals(realNameInfo.getIdCardAuditStatus())) {
            showIdcardReviewDialog();
        } else if (realNameInfo.isRealNameStatus() && "1".equals(realNameInfo.getAuthType())) {
            // This method can also run from the presenter callback showRealNameStatus, so it
            // checks that the activity is not finishing before showing a dialog on its window.
            if (isFinishing()) {
                return;
            }
            new ConfirmTextLeftDialog(this, getString(R.string.change_phone_by_auth_tips), "返回", "立即验证") {
                @Override
                public void onOk(Dialog dialog) {
                    dismiss();
                    AuthGuideActivity.launch(AccountSecurityActivity.this);
                }
            }.show();
        } else {
            ChangePhoneActivity.start(this, false);
        }
    }

    /**
     * The OK button only closes the dialog, while the cancel button closes it and then starts the
     * service-phone call through ContractServiceDialogUtils.
     */
    private void showIdcardReviewDialog() {
        new IdcardReviewDialog(this, getResources().getString(R.string.change_phone_icard_review)) {
            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
                ContractServiceDialogUtils.callServicePhone(AccountSecurityActivity.this);
            }
        }.show();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountSecurityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initData() {
        titleTV.setText("账号与安全");
    }

    @Override
    public RealNamePresenter createPresenter() {
        return new RealNamePresenter(this);
    }

    @OnClick({R.id.backRL, R.id.changePhoneLL, R.id.changePwdTV, R.id.destroyAccountLL})
    public void onPhonePwdClick(View v) {
        switch (v.getId()) {
            case R.id.changePhoneLL:
                // This is a tap before any status has arrived. Requesting with true makes
                // showRealNameStatus call handleChangePhone itself once the data comes back.
                if (realNameInfo == null) {
                    presenter.checkRealName(true);
                    return;
                }
                handleChangePhone();
                break;
            case R.id.changePwdTV:
                EventTracker.trackPersonaCenterClick("ChangePassword_a", "修改密码");
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.backRL:
                finish();
                break;
            case R.id.destroyAccountLL:
                // No destroyInfo or audit status 0 opens the cancellation page; every other case
                // shows the toast.
                if (destroyInfo == null || destroyInfo.getAuditStatus() == 0) {
                    WebviewActivity.start(this, ApiEndpoint.URL_H5_INSURANCEPAGE.getPath() + "cancellationReason", "注销账户");
                    break;
                }
                ToastUtils.show(AppContextHolder.getContext(), "您的账户注销申请在审核中，将尽快处理，请勿重复申请");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The phone is read on every resume, so a number changed in ChangePhoneActivity shows up
        // when the user returns.
        String phone = UserSession.getInstance().getPhone();

        // mask the middle four digits of an 11-digit phone number
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            // Example: "12345678901" keeps "123", adds "****", then keeps substring(7), "8901",
            // giving "123****8901".
            String result = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            phoneTV.setText(result);
        } else {
            // A phone of any other length, or an empty or null one, is shown exactly as stored.
            phoneTV.setText(phone);
        }

        checkRealNameStatusBeforeChangePhone();
    }

    @Override
    public void showDestroyInfo(DestroyInfo destroyInfo) {
        this.destroyInfo = destroyInfo;
        // Any non-zero audit status shows the in-review label, while null or 0 clears it. This
        // matches the click branch, which opens the cancellation page in those same cases.
        if (destroyInfo != null && destroyInfo.getAuditStatus() != 0) {
            destroyAccountTV.setText("审核中");
        } else {
            destroyAccountTV.setText(null);
        }
    }

    @Override
    public void showRealNameStatus(FindRealNameStatusInfo d, boolean isChangePhone) {
        // A null answer is dropped, so the earlier cache stays and a pending phone-change tap is
        // not continued.
        if (d == null) {
            return;
        }
        realNameInfo = d;
        if (isChangePhone) {
            handleChangePhone();
        }
    }
}

/*
 * Shows a dialog with a title, the customer service phone and a bracketed remark taken from
 * ConfigHelper, plus optional cancel and OK labels. Cancel and OK call abstract callbacks with the
 * dialog itself. Tapping the phone text calls the service line through ContractServiceDialogUtils
 * when the base class's context is an Activity. setDismissLocked hides cancel and its divider and
 * disables back-key and outside-touch cancelling.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;

import androidx.annotation.NonNull;

import app.hospital.common.ConfigHelper;

/**
 * 身份审核
 */
public abstract class IdcardReviewDialog extends BaseDialog {
    /**
     * cancelBT, okBT and titleTV use com.ralvonia.x5.R ids. The rest use cn.ralvonia.hospital.R, and
     * onClick's cases must use the same class for each id.
     */
    @BindView(com.ralvonia.x5.R.id.cancelBT)
    public Button cancelBT;
    @BindView(com.ralvonia.x5.R.id.okBT)
    public Button okBT;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.callPhoneTV)
    public TextView callPhoneTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.contactTimeTV)
    public TextView contactTimeTV;

    /**
     * onClick reads super.context, not this field.
     */
    private Context context;
    private String title;
    private String cancelText;
    private String okText;

    public IdcardReviewDialog(@NonNull Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    public IdcardReviewDialog(@NonNull Context context, String title, String cancelText, String okText) {
        super(context);
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_idcard_review;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleTV.setText(title);
        // The phone and remark are read from ConfigHelper each time initViews runs, not passed in
        // by the caller.
        callPhoneTV.setText(ConfigHelper.getCustomerService());
        contactTimeTV.setText(ConfigHelper.getBracketedRemark());

        // Enabling cancel here overrides an earlier setDismissLocked(true) on the cancel flags, so
        // lock after initViews.
        setCancelable(true);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBT.setText(cancelText);
        }
        // Null or empty labels keep the layout's text.
        if (!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }
    }

    /**
     * 设置禁止关闭
     */
    public void setDismissLocked(boolean locked) {
        // locked true hides cancelBT and line and blocks back-key and outside-touch cancelling;
        // false undoes all four.
        cancelBT.setVisibility(locked ? View.GONE : View.VISIBLE);
        line.setVisibility(locked ? View.GONE: View.VISIBLE);
        setCancelable(!locked);
        setCanceledOnTouchOutside(!locked);
    }

    /**
     * The base class does not dismiss on cancel, so the subclass must close the dialog itself, for
     * example through dlg.dismiss().
     */
    public abstract void onCancelClick(Dialog dlg);

    public abstract void onOkClick(Dialog dlg);

    /**
     * The ids mix the two R classes in the same way as the field annotations, so each case matches
     * its bound view.
     */
    @OnClick({com.ralvonia.x5.R.id.cancelBT, com.ralvonia.x5.R.id.okBT, R.id.callPhoneTV})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ralvonia.x5.R.id.cancelBT:
                onCancelClick(IdcardReviewDialog.this);
                break;
            case com.ralvonia.x5.R.id.okBT:
                onOkClick(IdcardReviewDialog.this);
                break;
            case R.id.callPhoneTV:
                // With a non-Activity context the tap does nothing.
                if (super.context instanceof Activity){
                    ContractServiceDialogUtils.callServicePhone((Activity) super.context);
                }
                break;
            default:
                break;
        }
    }
}

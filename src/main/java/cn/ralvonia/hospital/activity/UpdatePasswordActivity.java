/*
 * Lets a user change their password. The OK button is throttled through RxView; a click reads and
 * trims both fields, validates the old password and then the new one, and only if both pass shows
 * a progress dialog and calls DoctorApi.modifyPassword with this activity as the listener. The
 * result comes back through onSuccess or onError, and each of them dismisses the dialog. On
 * success a toast is shown and the screen closes; on failure the exception message is shown. The
 * reset hint opens ResetPwdSmsActivity, and the back area finishes the activity.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.InputValidator;
import app.hospital.common.LoadingText;

import com.jakewharton.rxbinding.view.RxView;

import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 修改密码界面
 */

public class UpdatePasswordActivity extends BaseActivity implements RequestListener {

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(com.ralvonia.x5.R.id.okBT)
    public Button okBT;
    @BindView(R.id.oldPwdET)
    public TextView oldPwdTV;
    @BindView(R.id.newPwdET)
    public TextView newPwdTV;
    @BindView(R.id.resetPwdTV)
    public TextView resetPwdTV;

    /**
     * Builds the reset hint as a styled span. Characters 0 to 5, the six characters up to and
     * including the question mark, take the color_99 resource color, and the rest keeps the view's
     * own color. The end index 6 is exclusive, so that index has to change if the wording changes.
     */
    private SpannableString createResetPwdText() {
        String resetPwdText = "忘记旧密码？点击重置";
        int color = activity.getResources().getColor(R.color.color_99);
        SpannableString spannableString = new SpannableString(resetPwdText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The parameter is only the click event from RxView and is not read. Because of the trimming,
     * input made only of spaces reaches the validators as an empty string.
     */
    private void validateAndSubmit(Void aVoid) {
        String oldPwd = oldPwdTV.getText().toString().trim();
        String newPwd = newPwdTV.getText().toString().trim();

        //先检查旧密码，合法后再检查新密码，都合法则提交修改
        boolean allValidate = InputValidator.checkPasswordLengthWithMessage(activity, oldPwd, "请输入旧密码")
                && InputValidator.checkPasswordRule(activity, newPwd, "请输入新密码");
        if (allValidate) {
            submitPasswordChange(oldPwd, newPwd);
        }
    }

    /**
     * The dialog opened here is dismissed only in the MODIFYPWD_USER branches of onSuccess and
     * onError. That is why the request passes this activity as its listener.
     */
    private void submitPasswordChange(String oldPwd, String newPwd) {
        ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
        DoctorApi.modifyPassword(oldPwd, newPwd, this);
    }

    private void bindOkClick() {
        // throttleFirst lets the first click through and drops any others within the next 500 ms,
        // so a double tap cannot send two change requests. Results are observed on the main thread
        // because validateAndSubmit reads views and may show a dialog.
        RxView.clicks(okBT)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> validateAndSubmit(aVoid));
    }

    /**
     * Depends on titleTV, resetPwdTV and okBT already being bound when it runs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("修改密码");
        resetPwdTV.setText(createResetPwdText());
        bindOkClick();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_update_password;
    }

    /**
     * Handles the back area and the reset hint. The analytics call runs after the switch for
     * either view.
     */
    @OnClick({com.ralvonia.live.R.id.backRL, R.id.resetPwdTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.resetPwdTV:
                Intent intent = new Intent(activity, ResetPwdSmsActivity.class);
                startActivity(intent);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only the MODIFYPWD_USER endpoint is handled. A result for any other endpoint leaves the
     * progress dialog and the screen as they are.
     */
    @Override
    public void onSuccess(Object data, Object target, ApiEndpoint endpoint) {
        switch (endpoint) {
            case MODIFYPWD_USER:
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, "密码修改成功");
                finish();
                break;
        }
    }

    /**
     * On failure the dialog is dismissed and the message is shown, but the activity stays open so
     * the user can correct the input and retry.
     */
    @Override
    public void onError(ApiException exception, Object target, ApiEndpoint endpoint) {
        switch (endpoint) {
            case MODIFYPWD_USER:
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, exception.getMessage());
                break;
        }
    }
}

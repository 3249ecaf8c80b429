/*
 * Lets a hospital user set a new password and then returns to MainActivity. initData sets the
 * title and subscribes to throttled clicks on the submit button. submitPassword validates the
 * input, shows a progress dialog and calls DoctorApi. Both callbacks close the dialog and show a
 * toast, and success also schedules the return. The back button finishes this screen.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.shared.base.util.ActivityStack;
import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.InputValidator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity
{
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;//标题
    @BindView(R.id.pwdET)
    public EditText pwdET;//密码

    @BindView(R.id.submitTV)
    public TextView submitTV;//确定


    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void onViewReady()
    {
        super.onViewReady();
    }

    /**
     * 初始化
     */
    @Override
    public void initData(Bundle savedInstanceState)
    {
        titleTV.setText("重置密码");
        // 提交按钮点击节流后在主线程处理
        RxView.clicks(submitTV).throttleFirst(200L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onSubmitClicked);
    }

    /**
     * Only the first click in each 200 ms window arrives here, e.g. clicks at 0, 150 and 250 ms
     * lead to two submits, at 0 and 250.
     */
    private void onSubmitClicked(Void aVoid)
    {
        submitPassword();
    }

    private void submitPassword()
    {
        String password = pwdET.getText().toString().trim();
        // When the password check fails, nothing is sent and no dialog is shown.
        if (!InputValidator.checkPasswordRule(activity, password, "请设置密码"))
            return;
        // Both the error and the success callback dismiss this dialog.
        ShowProgressDialog.show(this, "数据正在加载", "");
        DoctorApi.resetHospitalPassword(password, new RequestListener()
        {
            @Override
            public void onError(ApiException e, Object o, ApiEndpoint apiEndpoint)
            {
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, e.getMessage());
            }

            @Override
            public void onSuccess(Object o, Object o2, ApiEndpoint apiEndpoint)
            {
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, "密码设置成功");
                // Posted on pwdET, so it runs on the UI thread; the 1000 ms delay comes after the
                // success toast, and then ActivityStack returns to MainActivity.
                pwdET.postDelayed(() -> {
                    ActivityStack.getInstance().returnTo(MainActivity.class);
                }, 1000L);
            }
        });
    }

    @OnClick({R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        if(view.getId()== com.ralvonia.live.R.id.backRL){
            finish();
        }
        // Runs for every click handled here, whether or not it was the back button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}

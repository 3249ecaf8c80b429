/*
 * Dialog that asks the user to confirm a voice-code request. Tapping okBT shows a progress
 * indicator and calls DoctorApi.sendVoiceCode with the stored code and the code of the request
 * type. On success it hides the progress, calls the abstract onConfirm and dismisses. On error it
 * shows the error message as a toast, hides the progress and leaves the dialog open. cancelBT only
 * dismisses.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.MessageType;

public abstract class VoiceCodeConfirmDialog extends BaseDialog {

    @BindView(R.id.titleTV) public TextView titleTV;
    @BindView(R.id.cancelBT) public Button cancelBT;
    @BindView(R.id.okBT) public Button okBT;

    /**
     * Held apart from the base class's context field. The progress indicator is shown against this
     * owner context, while the error toast uses the base context.
     */
    private Context ownerContext;
    private MessageType request;
    private String code;

    public VoiceCodeConfirmDialog(@NonNull Context context, String code, MessageType request) {
        super(context);
        this.ownerContext = context;
        this.code = code;
        this.request = request;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Back and outside taps may close the dialog without any request being sent.
        setCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_voice_code;
    }

    @OnClick({R.id.cancelBT, R.id.okBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBT:
                onCancelClick(this);
                break;
            case R.id.okBT:
                // Sends the code given to the constructor. The binding's debounced listener
                // forwards the tap here.
                requestVoiceCode(code);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onCancelClick(Dialog dialog) {
        dismiss();
    }

    public abstract void onConfirm(Dialog dialog);

    private void requestVoiceCode(String code) {
        ShowProgressDialog.showProgress(ownerContext, "数据正在加载", "");
        // request must not be null, since its code is read before the API call is made.
        DoctorApi.sendVoiceCode(code, request.getCode(), new RequestListener() {
            @Override
            public void onSuccess(Object result, Object data, ApiEndpoint endpoint) {
                ShowProgressDialog.hideProgress();
                // onConfirm runs before dismiss, so the subclass sees the dialog still showing.
                onConfirm(VoiceCodeConfirmDialog.this);
                VoiceCodeConfirmDialog.this.dismiss();
            }

            @Override
            public void onError(ApiException e, Object data, ApiEndpoint endpoint) {
                // The toast is shown before the progress is hidden, and the dialog stays open so
                // okBT can be tapped again.
                ToastUtils.show(VoiceCodeConfirmDialog.this.context, e.getMessage());
                ShowProgressDialog.hideProgress();
            }
        });
    }
}

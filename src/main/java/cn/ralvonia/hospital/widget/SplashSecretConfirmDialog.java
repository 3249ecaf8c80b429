/*
 * A follow-up confirmation dialog with two buttons. Confirming dismisses it and calls the
 * listener. Cancelling dismisses it, finishes every tracked activity and ends the process.
 * initViews prepares nothing, so all text comes from the layout.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.shared.base.util.ActivityStack;

public class SplashSecretConfirmDialog extends BaseDialog {
    @BindView(R.id.okBT)
    public Button okBT;

    /**
     * May be null; then confirming only dismisses.
     */
    public OnConfirmListener listener;

    public SplashSecretConfirmDialog(@NonNull Context context, OnConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_splash_secret_confirm;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @OnClick({R.id.okBT, R.id.cancelBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.cancelBT) {  //不同意了不同意啦
            dismiss();
            // Activities are finished before the process is killed.
            ActivityStack.getInstance().finishAll();
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else if (id == R.id.okBT) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
        // Only confirm clicks reach this tracking call, because the cancel branch ends with
        // System.exit, which does not return.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnConfirmListener {
        public void onConfirm();
    }
}

/*
 * Bottom-anchored dialog asking whether to download a large file, showing its size in megabytes.
 * Each of the two buttons first notifies the LargeFileListener and then dismisses. Back press
 * notifies onCancel without dismissing. DocReaderActivity uses it to restart a forced download on
 * confirm and to finish on cancel.
 */
package com.ralvonia.x5;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralvonia.ui.window.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 超大文件确认弹窗
 */
public class LargeFileDialog extends BaseDialog {

    private TextView tipText;
    private TextView cancelButton;
    private TextView commitButton;

    private LargeFileListener listener;

    private float sizeMb;

    public LargeFileDialog(@NonNull Context context, long sizeByte, LargeFileListener listener) {
        super(context);
        this.listener = listener;
        // Float division keeps fractions, e.g. 5767168 bytes / 1024 / 1024 gives 5.5.
        this.sizeMb = sizeByte / 1024f / 1024f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.x5_dialog_large_file;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Not cancelable, so a touch outside cannot close the dialog without a listener call.
        setCancelable(false);

        tipText = findViewById(R.id.tipTV);
        cancelButton = findViewById(R.id.cancelBtn);
        commitButton = findViewById(R.id.commitBtn);

        // The string resource is used as a format pattern that receives the size in megabytes.
        tipText.setText(String.format(getContext().getString(R.string.x5_download_immediately_coast_mobile_flow), this.sizeMb));
        cancelButton.setOnClickListener(this::onCancelClicked);
        commitButton.setOnClickListener(this::onConfirmClicked);
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        if (this.listener != null) {
            this.listener.onCancel();
        }
        dismiss();
        // The click is reported to Sensors analytics after the listener has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View v) {
        if (this.listener != null) {
            this.listener.onConfirm();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setGravity(int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        window.setWindowAnimations(com.ralvonia.ui.R.style.AnimBottom);
        window.setAttributes(params);
    }

    @Override
    public void onBackPressed() {
        // Only the listener is notified here; closing is left to the listener's side, which in
        // DocReaderActivity finishes the activity.
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    public interface LargeFileListener {
        void onConfirm();
        void onCancel();
    }


}

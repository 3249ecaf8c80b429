package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ralvonia.hospital.R;

/**
 * Tip shown on the application screens: a title, the explanation and, for continue applications,
 * an extra hint line. The confirm button goes to onConfirm; the close button only dismisses.
 */
public abstract class ContinuePrescriptionDialog extends BaseDialog {
    private final String title;
    private final boolean showHintText;
    private final String content;

    public ContinuePrescriptionDialog(@NonNull Context context, String title, boolean showHintText, String content) {
        super(context);
        this.title = title;
        this.showHintText = showHintText;
        this.content = content;
    }

    public abstract void onConfirm(Dialog dialog);

    @Override
    public int getLayoutId() {
        return R.layout.dialog_continue_prescription;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.continueTitleTV)).setText(title);
        ((TextView) findViewById(R.id.continueContentTV)).setText(content);
        findViewById(R.id.continueHintTV).setVisibility(showHintText ? View.VISIBLE : View.GONE);
        findViewById(R.id.continueCloseBT).setOnClickListener(v -> dismiss());
        findViewById(R.id.continueConfirmBT).setOnClickListener(v -> onConfirm(this));
    }
}

/*
 * Shows a refusal form whose title depends on applyType and passes the typed reason to the
 * subclass's onSubmit.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ralvonia.hospital.R;

/**
 * Asks for the reason an application is refused. The title follows the application type ("1" buy,
 * "2" prescription, anything else continue); submit hands the trimmed reason to onSubmit.
 */
public abstract class ContinuedRefuseDialog extends BaseDialog {
    private final String applyType;

    public ContinuedRefuseDialog(@NonNull Context context, String applyType) {
        super(context);
        this.applyType = applyType;
    }

    public abstract void onSubmit(ContinuedRefuseDialog dialog, String remark);

    @Override
    public int getLayoutId() {
        return R.layout.dialog_continued_refuse;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        int titleRes;
        if ("1".equals(applyType)) {
            titleRes = R.string.dialog_refuse_title_buy;
        } else if ("2".equals(applyType)) {
            // "2" takes the scan title resource; null or any other value falls through to the
            // continue title.
            titleRes = R.string.dialog_refuse_title_scan;
        } else {
            titleRes = R.string.dialog_refuse_title_continue;
        }
        ((TextView) findViewById(R.id.refuseTitleTV)).setText(titleRes);
        EditText remarkET = findViewById(R.id.refuseRemarkET);
        findViewById(R.id.refuseCancelBT).setOnClickListener(v -> dismiss());
        // Submit does not dismiss the dialog; onSubmit receives the dialog so it can close it, and
        // an empty or all-blank reason reaches it as "".
        findViewById(R.id.refuseSubmitBT).setOnClickListener(v -> onSubmit(this, remarkET.getText().toString().trim()));
    }
}

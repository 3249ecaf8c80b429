/*
 * Shows a warning that cannot be cancelled and has one OK view whose tap goes to the subclass
 * through onOkClick; title, content and label fall back to the layout's text when not given.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

public abstract class AutoContinueImportWarnDialog extends BaseDialog {
    private String title;
    private String content;
    private String okText;

    @BindView(R.id.okBT)
    public TextView okBT;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.contentTV)
    public TextView contentTV;

    private Context dialogContext;

    /**
     * This constructor leaves title, content and okText null, so initViews keeps every text from
     * the layout.
     */
    public AutoContinueImportWarnDialog(@NonNull Context context) {
        super(context);
        dialogContext = context;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTV.setText(content);
        }
        if (!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }
        // Repeats BaseDialog's non-cancelable setting, so the back key does not close the dialog
        // and the OK tap is the only exit shown here.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_auto_continue_import_warn;
    }

    @OnClick(R.id.okBT)
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.okBT) {
            // The OK tap does not dismiss here; onOkClick must close the dialog itself.
            onOkClick(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onOkClick(Dialog dialog);

    public AutoContinueImportWarnDialog(@NonNull Context context, String title, String content, String okText) {
        super(context);
        this.dialogContext = context;
        this.title = title;
        this.content = content;
        this.okText = okText;
    }
}

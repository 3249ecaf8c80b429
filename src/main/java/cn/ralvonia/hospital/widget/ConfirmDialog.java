/*
 * Shows a two-button confirmation dialog with a title and optional custom button labels;
 * subclasses supply onOk. initViews applies the cancelable flag, the title and the labels. It
 * keeps the layout's default label when a given label is null or empty. A tap on either button
 * goes through onClick, which calls onCancel or onOk and then records the tap with the analytics
 * helper.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class ConfirmDialog extends BaseDialog {
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.cancelBT)
    public Button cancelBT;
    @BindView(R.id.okBT)
    public Button okBT;
    @BindView(R.id.line)
    public View line;
    private Context context3;
    private CharSequence title;
    private String cancelText;
    private String okText;

    /**
     * Defaults to true; only the five-argument constructor changes it.
     */
    private boolean cancelable = true;

    public abstract void onOk(Dialog dialog);

    public ConfirmDialog(@NonNull Context context, String title) {
        super(context);
        this.context3 = context;
        this.title = title;
    }

    public ConfirmDialog(@NonNull Context context, CharSequence title, String cancelText, String okText) {
        super(context);
        this.context3 = context;
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    public ConfirmDialog(@NonNull Context context, String title, String cancelText, String okText, boolean cancelable) {
        super(context);
        this.context3 = context;
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
        this.cancelable = cancelable;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_del;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setCancelable(cancelable);

        titleTV.setText(title);

        if (!TextUtils.isEmpty(cancelText)) {
            cancelBT.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }
    }

    /**
     * Hides the cancel button and its divider, so OK becomes the only way to close the dialog. The
     * method uses fields that view binding sets, so call it after binding. If initViews runs
     * later, its setCancelable(cancelable) replaces the cancelable value set here.
     */
    public void setSingleButton(boolean isSingleButton) {
        cancelBT.setVisibility(isSingleButton ? View.GONE : View.VISIBLE);
        line.setVisibility(isSingleButton ? View.GONE : View.VISIBLE);
        setCancelable(!isSingleButton);
        setCanceledOnTouchOutside(!isSingleButton);
    }

    /**
     * The default cancel action just closes the dialog; subclasses may override it.
     */
    public void onCancel(Dialog dialog) {
        dismiss();
    }

    @OnClick({R.id.cancelBT, R.id.okBT})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBT:
                onCancel(ConfirmDialog.this);
                break;
            case R.id.okBT:
                onOk(ConfirmDialog.this);
                break;
        }
        // Runs after the handler on every click, whichever button was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Shows a confirmation dialog with a title, a body text and two buttons; a subclass supplies the
 * OK action. Constructors store the texts and flags, and initViews writes them into the bound
 * views. onClick sends cancel taps to onCancel and OK taps to onOk, then logs the tap with the
 * analytics helper. A button keeps its layout label when the given label is null or empty.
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

public abstract class ConfirmWithTitleDialog extends BaseDialog {
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.cancelBT)
    public Button cancelBT;
    @BindView(R.id.okBT)
    public Button okBT;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.contentTV)
    public TextView contentTV;
    private Context context2;
    private String title;
    private String cancelText;
    private String okText;

    /**
     * Typed as CharSequence so styled text can be passed in through the longer constructors; the
     * three-argument form takes a String.
     */
    private CharSequence content;

    /**
     * Stays true unless the six-argument constructor passes false.
     */
    private boolean cancelable = true;

    public abstract void onOk(Dialog dialog);

    public ConfirmWithTitleDialog(@NonNull Context context, String title, String content) {
        super(context);
        this.context2 = context;
        this.title = title;
        this.content = content;
    }

    public ConfirmWithTitleDialog(@NonNull Context context, String title, CharSequence content, String cancelText, String okText) {
        super(context);
        this.context2 = context;
        this.title = title;
        this.cancelText  = cancelText;
        this.okText = okText;
        this.content = content;
    }

    public ConfirmWithTitleDialog(@NonNull Context context, String title, CharSequence content, String cancelText, String okText, boolean
            cancelable) {
        super(context);
        this.context2 = context;
        this.title = title;
        this.cancelText = cancelText;
        this.okText = okText;
        this.content = content;
        this.cancelable = cancelable;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_confirm_with_title;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setCancelable(cancelable);

        titleTV.setText(title);
        contentTV.setText(content);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBT.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }
    }

    /**
     * Hides cancel and its divider and leaves OK as the only way out: back presses and taps
     * outside no longer close the dialog. The method needs the bound views. A later initViews
     * resets the cancelable flag to the constructor's value.
     */
    public void setSingleButton(boolean isSingleButton) {
        cancelBT.setVisibility(isSingleButton ? View.GONE : View.VISIBLE);
        line.setVisibility(isSingleButton ? View.GONE : View.VISIBLE);
        setCancelable(!isSingleButton);
        setCanceledOnTouchOutside(!isSingleButton);
    }

    public void onCancel(Dialog dialog) {
        dismiss();
    }

    /**
     * Changes only the body text's alignment and needs contentTV to be bound; for example,
     * Gravity.CENTER centres the body.
     */
    public void setContentGravity(int gravity) {
        contentTV.setGravity(gravity);
    }

    /**
     * Clicks on any id other than the two buttons run no handler but are still tracked.
     */
    @OnClick({R.id.cancelBT, R.id.okBT})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBT:
                onCancel(ConfirmWithTitleDialog.this);
                break;
            case R.id.okBT:
                onOk(ConfirmWithTitleDialog.this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

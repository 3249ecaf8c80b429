/*
 * Abstract dialog with a title and a cancel and a confirm button; each text replaces the layout's
 * own only when it is non-empty. Subclasses supply onConfirm, while the cancel button goes through
 * dismissDialog, which they may override. The fields are filled by the generated binding, and
 * initViews and setCancelHidden read them, so the binding must run first.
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

public abstract class LiveErrorDialog extends BaseDialog {


    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.cancelBT)
    public TextView cancelBT;
    @BindView(R.id.okBT)
    public TextView okBT;

    private Context context12;
    private String cancelText;
    private String titleText;
    private String okText;

    /**
     * Defaults to false, so only the five-argument constructor lets the back key or an outside
     * touch close the dialog.
     */
    private boolean cancelable = false;

    public LiveErrorDialog(@NonNull Context context, String titleText, String cancelText, String okText) {
        super(context);
        this.context12 = context;
        this.cancelText = cancelText;
        this.titleText = titleText;
        this.okText = okText;
    }


    public LiveErrorDialog(@NonNull Context context, String titleText, String cancelText, String okText, boolean isCancelable) {
        super(context);
        this.context12 = context;
        this.cancelText = cancelText;
        this.titleText = titleText;
        this.okText = okText;
        this.cancelable = isCancelable;
    }

    /**
     * Leaves every text null, so the layout's own texts show.
     */
    public LiveErrorDialog(@NonNull Context context) {
        super(context);
        this.context12 = context;
    }


    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_live_error;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Unless built as cancelable, neither the back key nor a touch outside closes the dialog,
        // so only the buttons can.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        if (!TextUtils.isEmpty(titleText)) {
            titleTV.setText(titleText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelBT.setText(cancelText);
        }

        if (!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }
    }


    /**
     * Hiding cancel also makes the dialog non-cancelable, and showing it makes the dialog
     * cancelable, overriding the constructor's flag.
     */
    public void setCancelHidden(boolean hide) {
        cancelBT.setVisibility(hide ? View.GONE : View.VISIBLE);
        setCancelable(!hide);
        setCanceledOnTouchOutside(!hide);
    }


    public abstract void onConfirm(Dialog dialog);


    /**
     * Ignores its argument and dismisses this dialog; an override changes what the cancel button
     * does.
     */
    public void dismissDialog(Dialog dialog) {
        dismiss();
    }


    @SensorsDataInstrumented
    @OnClick({R.id.cancelBT, R.id.okBT})
    public void onClick(View v) {
        // Any other id reaches only the tracking call.
        switch (v.getId()) {
            case R.id.cancelBT:
                dismissDialog(this);
                break;
            case R.id.okBT:
                onConfirm(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

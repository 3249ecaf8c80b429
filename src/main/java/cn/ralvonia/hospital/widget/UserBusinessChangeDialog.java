/*
 * Confirmation dialog whose only action is okBT, which hands the dialog to the subclass's
 * onConfirm. The title is formatted once in the three-argument constructor and applied to titleTV
 * in initViews. With the one-argument constructor titleText stays null, so the layout's own title
 * text shows.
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

/**
 * View ids come from com.ralvonia.x5.R, while the layout and title string come from
 * cn.ralvonia.hospital.R. The layout must therefore carry these ids.
 */
public abstract class UserBusinessChangeDialog extends BaseDialog {

    @BindView(R.id.titleTV) public TextView titleTV;

    private String titleText;

    public UserBusinessChangeDialog(@NonNull Context context) {
        super(context);
    }

    public UserBusinessChangeDialog(@NonNull Context context, boolean cancelable, String userName) {
        super(context);
        setCancelable(cancelable);

        // The placeholders in user_business_change_title must accept a String argument, or
        // String.format throws at construction.
        titleText = String.format(context.getString(cn.ralvonia.hospital.R.string.user_business_change_title), userName);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Null or empty titleText leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(titleText)) {
            titleTV.setText(titleText);
        }
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_user_business_change;
    }

    @OnClick({R.id.okBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            // The dialog is not dismissed here. onConfirm receives it so the subclass can close it
            // if needed.
            case R.id.okBT:
                onConfirm(this);

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public abstract void onConfirm(Dialog dialog);
}

/*
 * Shows a dialog that cannot be cancelled, with a support phone number, service hours and two
 * buttons. The number shown is the given phone, or ConfigHelper's customer service number when
 * phone is null or empty. Cancel and a tap on the number lead to onPhoneCall; OK leads to onOk.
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

import app.hospital.common.ConfigHelper;

public abstract class ContactServiceDialog extends BaseDialog {
    @BindView(R.id.cancelBT)
    public Button cancelBT;
    @BindView(R.id.okBT)
    public Button okBT;
    @BindView(cn.ralvonia.hospital.R.id.contactPhoneTV)
    public TextView contactPhoneTV;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.contactTimeTV)
    public TextView contactTimeTV;

    private String title;
    private String cancelText;
    private String okText;
    private String phone;
    private Context context7;

    /**
     * The default OK action only closes the dialog. Because setCancelable(false) stops the back
     * press from closing it, this is the built-in way out.
     */
    public void onOk(Dialog dialog) {
        dismiss();
    }

    public abstract void onPhoneCall(Dialog dialog, String phone);

    /**
     * Leaves phone, okText and cancelText null, so the fallback number and the layout's button
     * labels are shown.
     */
    public ContactServiceDialog(@NonNull Context context7, String title) {
        super(context7);
        this.context7 = context7;
        this.title = title;
    }

    public ContactServiceDialog(@NonNull Context context7, String title, String phone, String okText, String cancelText) {
        super(context7);
        this.context7 = context7;
        this.title = title;
        this.phone = phone;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_contact_service;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setCancelable(false);
        contactPhoneTV.setText(TextUtils.isEmpty(phone) ? ConfigHelper.getCustomerService() : phone);
        // The service hours always come from ConfigHelper; no constructor sets them.
        contactTimeTV.setText(ConfigHelper.getBracketedRemark());
        titleTV.setText(title);

        // An empty label keeps the layout's text; for example, okText "" leaves the default OK
        // label in place.
        if (!TextUtils.isEmpty(okText)) {
            okBT.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBT.setText(cancelText);
        }
    }

    @OnClick({R.id.cancelBT, R.id.okBT, cn.ralvonia.hospital.R.id.contactPhoneTV})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Cancel and a tap on the number both call onPhoneCall. It passes the number shown in
        // the dialog.
        switch (v.getId()) {
            case R.id.cancelBT:
            case cn.ralvonia.hospital.R.id.contactPhoneTV:
                onPhoneCall(ContactServiceDialog.this, TextUtils.isEmpty(phone) ? ConfigHelper.getCustomerService() : phone);
                break;
            // OK skips the phone callback and, unless a subclass overrides onOk, just closes the
            // dialog.
            case R.id.okBT:
                onOk(ContactServiceDialog.this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

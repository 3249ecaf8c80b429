/*
 * Service agreement dialog whose agree button is enabled only while the checkbox is ticked;
 * agreeing records in UserSession that the agreement need not be shown again, then closes the
 * dialog. Its fields and handlers are public so the JKServiceProtocalDialog_ViewBinding can fill
 * and call them.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;

import app.clinic.UserSession;

public class JKServiceProtocalDialog extends BaseDialog {
    @BindView(R.id.serviceProtocalTV)
    public TextView serviceProtocalTV;
    @BindView(R.id.agreeCB)
    public CheckBox agreeCB;
    @BindView(R.id.agreeBT)
    public Button agreeBT;


    public JKServiceProtocalDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        serviceProtocalTV.setText(context.getString(R.string.jk_service_protocal));
    }


    @OnCheckedChanged(R.id.agreeCB)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button follows the checkbox both ways, so unticking disables it again.
        agreeBT.setEnabled(isChecked);
    }

    @SensorsDataInstrumented
    @OnClick(R.id.agreeBT)
    public void onClick(View v) {
        // The id check keeps the save-and-close tied to the agree button, even though that button
        // is the only one bound to this method.
        if (v.getId() == R.id.agreeBT) {
            UserSession.getInstance().setShowServiceProtocol(false);
            dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_jkservice_protocal;
    }
}

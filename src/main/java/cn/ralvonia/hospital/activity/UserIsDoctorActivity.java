/*
 * Entry screen offering login and registration. Each button builds an intent, adds the app-link
 * extra through PrescriptionNavigator and starts the matching activity. The login intent also
 * carries extra_is_user_is_doctor set to true. A helper checks UserSession before showing a
 * SecretDialog.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.SecretDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.common.PrescriptionNavigator;
import app.clinic.UserSession;

public class UserIsDoctorActivity extends BaseActivity {

    private SecretDialog secretDialog;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.main_user_is_doctor;
    }

    /**
     * 未确认时显示SecretDialog弹窗
     */
    private void showSecretDialog() {
        // The dialog is shown only while the session reports that it has not been accepted. It is
        // created once and reused on later calls.
        if (!UserSession.getInstance().isSecretAccepted()) {
            if (secretDialog == null) {
                secretDialog = new SecretDialog(this);
            }
            secretDialog.show();
        } else {
            UserSession.getInstance().setSecretAccepted(true);
        }
    }

    /**
     * The analytics call runs after either branch.
     */
    @OnClick({R.id.toLoginBT, R.id.toRegisteBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toRegisteBT:
                Intent intent = new Intent(activity, RegisterActivity.class);
                PrescriptionNavigator.addAppLinkExtra(intent, this);
                startActivity(intent);
                break;

            case R.id.toLoginBT:
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                loginIntent.putExtra("extra_is_user_is_doctor", true);
                PrescriptionNavigator.addAppLinkExtra(loginIntent, this);
                startActivity(loginIntent);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

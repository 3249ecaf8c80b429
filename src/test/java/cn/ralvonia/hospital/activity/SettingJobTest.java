package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import com.ralvonia.ui.window.ShowProgressDialog;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/**
 * Job 26, settings: Mine → settings → log out; the stand-in closes the session and the login page opens. The SMS
 * reminder switch, turned off, stays off when settings open again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void logoutClosesTheSessionAndOpensLogin() {
        SettingActivity settings = openSettings(MainJobTest.openMain());
        settings.findViewById(R.id.exitTV).performClick();
        Dialog confirm = StandIns.await(ShadowDialog::getLatestDialog);
        confirm.findViewById(R.id.okBT).performClick();
        Intent next = StandIns.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull("the stand-in got no logout", Backend.lastRequest("user/api/user/logout").token());
    }

    @Test
    public void smsReminderSwitchStaysOff() {
        MainActivity main = MainJobTest.openMain();
        CheckBox sms = openSettings(main).findViewById(R.id.receiveMsgCB);
        StandIns.await(sms::isChecked);
        sms.setPressed(true);
        sms.performClick();
        sms.setPressed(false);
        StandIns.await(() -> Backend.lastRequest("user/api/hospitalUser/updateDoctorExtInfo") != null);

        CheckBox reopened = openSettings(main).findViewById(R.id.receiveMsgCB);
        StandIns.await(() -> !ShowProgressDialog.isShowing());
        assertFalse("the SMS reminder switched back on", reopened.isChecked());
    }

    private static SettingActivity openSettings(MainActivity main) {
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.settingRl).performClick();
        Intent toSettings = StandIns.nextStarted(main);
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** Job 26, settings: Mine → settings → log out; the stand-in closes the session and the login page opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void logoutClosesTheSessionAndOpensLogin() {
        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.settingRl).performClick();
        Intent toSettings = StandIns.nextStarted(main);
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.exitTV).performClick();
        Dialog confirm = StandIns.await(ShadowDialog::getLatestDialog);
        confirm.findViewById(R.id.okBT).performClick();
        Intent next = StandIns.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull("the stand-in got no logout", Backend.lastRequest("user/api/user/logout").token());
    }
}

/*
 * Each test reaches SettingActivity through openSettings, which taps the Mine tab's settings row
 * and builds the activity from the Intent that MainActivity started. Logout is checked by the next
 * started Intent targeting LoginActivity and by the last logout request carrying a token. The
 * permission test walks two more screens and needs real layout, because it asserts that the camera
 * row has height and lies inside the window. The SMS test opens settings twice from the same
 * MainActivity and reads the second checkbox only once the progress dialog is gone.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.Layouts;
import com.ralvonia.ui.window.ShowProgressDialog;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/**
 * Settings: Mine → settings → log out; the stand-in closes the session and the login page opens. The SMS
 * reminder switch, turned off, stays off when settings open again. The permission page's rows open their pages.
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
        // The supplier gives the latest dialog once one exists, so the confirmation is awaited,
        // not assumed.
        Dialog confirm = StandIns.await(ShadowDialog::getLatestDialog);
        confirm.findViewById(R.id.okBT).performClick();
        Intent next = StandIns.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The logout must have reached the backend with a session token; a missing token fails
        // with this message.
        assertNotNull("the stand-in got no logout", Backend.lastRequest("user/api/user/logout").token());
    }

    /** Settings → 隐私管理 → 系统权限: the four permission rows are laid out, and a tap on one opens its page. */
    @Test
    public void permissionRowsOpenTheirPage() {
        SettingActivity settings = openSettings(MainJobTest.openMain());
        StandIns.await(() -> true);                                         // each tap settles before the next
        Layouts.assertShowsWord(settings.findViewById(R.id.secretRL));
        settings.findViewById(R.id.secretRL).performClick();
        SecretManagerActivity secret = Robolectric.buildActivity(SecretManagerActivity.class, StandIns.nextStarted(settings)).setup().get();
        Layouts.assertShowsWord(secret.findViewById(R.id.systemAuthorityLL));
        secret.findViewById(R.id.systemAuthorityLL).performClick();
        SystemAuthorityActivity permissions = Robolectric.buildActivity(SystemAuthorityActivity.class, StandIns.nextStarted(secret)).setup().get();

        RecyclerView rows = permissions.authorityRV;
        // The supplier gives 4 or null, so the await result carries the count only once a frame
        // has laid out all four rows.
        assertEquals(4, (int) StandIns.await(() -> StandIns.nextFrame() && rows.getChildCount() == 4 ? 4 : null));
        // Child 1 is taken as the camera row, in adapter order.
        View camera = rows.getChildAt(1);
        // The row must have a real height and start above the bottom of the window, so it is on
        // screen where a finger could tap it.
        assertTrue(camera.getHeight() > 0 && camera.getTop() < permissions.getWindow().getDecorView().getHeight());
        camera.performClick();
        Intent detail = StandIns.nextStarted(permissions);
        assertEquals(AuthorityDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void smsReminderSwitchStaysOff() {
        MainActivity main = MainJobTest.openMain();
        CheckBox sms = openSettings(main).findViewById(R.id.receiveMsgCB);
        // Waits until the loaded state shows the switch on before turning it off.
        StandIns.await(sms::isChecked);
        // Holding the pressed state around performClick makes the click look like a finger tap to
        // any listener that reads isPressed().
        sms.setPressed(true);
        sms.performClick();
        sms.setPressed(false);
        // The reopen waits until the change has been sent as an updateDoctorExtInfo request.
        StandIns.await(() -> Backend.lastRequest("user/api/hospitalUser/updateDoctorExtInfo") != null);

        CheckBox reopened = openSettings(main).findViewById(R.id.receiveMsgCB);
        // The checkbox state arrives with the settings load; it is read only after the progress
        // dialog closes.
        StandIns.await(() -> !ShowProgressDialog.isShowing());
        assertFalse("the SMS reminder switched back on", reopened.isChecked());
    }

    private static SettingActivity openSettings(MainActivity main) {
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.settingRl).performClick();
        Intent toSettings = StandIns.nextStarted(main);
        // Fails here if the settings row opened another screen.
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
    }
}

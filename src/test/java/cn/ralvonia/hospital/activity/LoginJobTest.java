package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.UserSession;
import backend.Backend;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.widget.SingleSignonDialog;

/**
 * Login and logout: from the doctor check, a login by the SMS code the stand-in issued opens
 * MainActivity; logging out from Settings ends the session and leads back to the login screen, also at the next
 * start; a login on another device sends this one to one login screen with the message of the remote config.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void loginBySmsCodeOpensMainActivity() {
        UserIsDoctorActivity check = Robolectric.buildActivity(UserIsDoctorActivity.class).setup().get();
        check.findViewById(cn.ralvonia.hospital.R.id.toLoginBT).performClick();
        Intent toLogin = shadowOf(check).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.switchCodeTV.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        login.usernameET.setText(StandIns.PHONE);
        login.getCodeTV.performClick();
        JsonObject issued = StandIns.await(() -> Backend.state().find("smsCodes", "phone", StandIns.PHONE));
        assertNotNull("the stand-in issued no code", issued);
        login.codeET.setText(issued.get("code").getAsString());
        login.cbSelected.setChecked(true);
        login.loginTV.performClick();

        assertEquals(MainActivity.class.getName(), StandIns.nextStarted(login).getComponent().getClassName());
        assertEquals("1001", UserSession.getInstance().getUserId());
    }

    @Test
    public void logoutFromSettingsEndsTheSession() {
        StandIns.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(cn.ralvonia.hospital.R.id.exitTV).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        ShadowDialog.getLatestDialog().findViewById(cn.ralvonia.hospital.R.id.okBT).performClick();

        assertEquals(LoginActivity.class.getName(), StandIns.nextStarted(settings).getComponent().getClassName());
        assertNotNull(Backend.lastRequest("user/api/user/logout"));
        // the next start of the app (privacy agreed and guide seen, as on a first start) asks for a login
        UserSession.getInstance().setPrivacyAgreed(true);
        UserSession.getInstance().setGuideRequired(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DURATION));
        assertEquals(LoginActivity.class.getName(), StandIns.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void loginOnAnotherDeviceSendsThisOneToTheLoginScreen() throws InterruptedException {
        MainActivity main = MainJobTest.openMain();
        Backend.state().openSession("1001");    // the doctor logs in on another device, as the login endpoint does
        MainTabs.mineTab(main);                 // Mine asks for the doctor's information with this device's token
        // each request that fails on the old token sends the app to the login screen, all at once
        List<Intent> toLogin = new ArrayList<>();
        toLogin.add(StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        for (int quiet = 0; quiet < 10; quiet++) {          // until half a second passes without another
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                toLogin.add(next);
                quiet = 0;
            }
        }
        assertTrue("one failing request only", toLogin.size() > 1);
        assertEquals("", UserSession.getInstance().getUserToken());

        Set<LoginActivity> screens = new HashSet<>();
        for (Intent intent : toLogin) {
            screens.add(StandIns.show(LoginActivity.class, intent));
        }
        assertEquals("login screens", 1, screens.size());
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SingleSignonDialog && shown.isShowing()) {
                dialogs.add(shown);
            }
        }
        assertEquals("kick-out dialogs", 1, dialogs.size());
        Dialog dialog = dialogs.get(0);
        assertEquals("您的账号已在其他设备登录，或登录已失效，请重新登录",
                ((TextView) dialog.findViewById(cn.ralvonia.hospital.R.id.contentTV)).getText().toString());
        Button ok = dialog.findViewById(cn.ralvonia.hospital.R.id.leftBT);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertFalse(dialog.isShowing());
    }
}

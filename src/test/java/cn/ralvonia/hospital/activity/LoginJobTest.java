package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralvonia.bj.network.exception.ResponseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import backend.Backend;
import cn.ralvonia.hospital.StandIns;
import lib.common.network.support.callback.ResponseMapper;

/**
 * Job 2, login and logout: from the doctor check, a login by the SMS code the stand-in issued opens
 * MainActivity; logging out from Settings ends the session and leads back to the login screen.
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
        try {
            // the old token, still held by the app, is refused now
            ApiFactory.getApi().getDoctorSwitches("8").map(ResponseMapper::unwrap).toBlocking().single();
            fail("the session outlived the logout");
        } catch (ResponseException e) {
            assertEquals(Backend.CODE_TOKEN_EXPIRED, e.getStatus().getCode());
        }
    }
}

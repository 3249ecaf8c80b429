package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.clinic.UserSession;
import backend.Backend;
import im.standin.ImStandIn;

/** Job 2, login: from the doctor check, a login by the SMS code the stand-in issued opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private static final String PHONE = "13800000001";

    static {
        try {
            Backend.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ImStandIn.start();
    }

    @Test
    public void loginBySmsCodeOpensMainActivity() throws Exception {
        UserIsDoctorActivity check = Robolectric.buildActivity(UserIsDoctorActivity.class).setup().get();
        check.findViewById(cn.ralvonia.hospital.R.id.toLoginBT).performClick();
        Intent toLogin = shadowOf(check).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.switchCodeTV.performClick();
        login.usernameET.setText(PHONE);
        login.getCodeTV.performClick();
        JsonObject issued = null;
        for (int i = 0; i < 100 && (issued = Backend.state().find("smsCodes", "phone", PHONE)) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the stand-in issued no code", issued);
        login.codeET.setText(issued.get("code").getAsString());
        login.cbSelected.setChecked(true);
        login.loginTV.performClick();

        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull("login did not lead on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d1001", UserSession.getInstance().getUserId());
    }
}

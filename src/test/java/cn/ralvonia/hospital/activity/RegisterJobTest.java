/*
 * register() runs the whole sign-up from the login screen. It reads the SMS code for the phone
 * from Backend.state(), not from the app, types it with a password, checks the agreement box and
 * returns the Intent that the submit started. The first test checks that this Intent targets
 * MainActivity and that the session's user id is the new doctor row's id. The second test uses the
 * seeded StandIns.PHONE and expects a RepeatRegisterDialog as soon as a code is requested.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.UserSession;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.widget.RepeatRegisterDialog;

/**
 * Registration: from the login screen, a new phone with the code the stand-in issued becomes an
 * account and is logged in; the seeded doctor's phone gets the repeat-registration dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    static {
        StandIns.up();
    }

    private static RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registerLL).performClick();
        Intent toRegister = StandIns.nextStarted(login);
        // Fails here if the register row opened another screen.
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
    }

    /** Registers this new phone from the login screen with the code the stand-in issued; gives the Intent it opens MainActivity with. */
    static Intent register(String phone) {
        RegisterActivity register = openRegister();
        register.registerPhoneET.setText(phone);
        register.registerGetCodeTV.performClick();
        // The supplier gives null until the backend stores a code for this phone, and then gives
        // that row.
        JsonObject issued = StandIns.await(() -> Backend.state().find("smsCodes", "phone", phone));
        assertNotNull("the stand-in issued no code", issued);
        // Runs the main looper's pending tasks before typing, so whatever the code request posted
        // is handled first.
        shadowOf(Looper.getMainLooper()).idle();
        register.registerCodeET.setText(issued.get("code").getAsString());
        register.settingPassET.setText("newpass123");
        // Submit is tapped with the agreement box set.
        register.cbSelected.setChecked(true);
        register.registerSubmitTV.performClick();
        // Gives the Intent that the submit started, for the caller to check.
        return StandIns.nextStarted(register);
    }

    @Test
    public void aNewPhoneRegistersAndLogsIn() {
        String phone = "13900000077";
        assertEquals(MainActivity.class.getName(), register(phone).getComponent().getClassName());
        JsonObject doctor = Backend.state().find("doctors", "phone", phone);
        assertNotNull(doctor);
        // The logged-in session must belong to the account that was just created.
        assertEquals(doctor.get("id").getAsString(), UserSession.getInstance().getUserId());
    }

    @Test
    public void aRegisteredPhoneGetsTheRepeatRegistrationDialog() {
        RegisterActivity register = openRegister();
        register.registerPhoneET.setText(StandIns.PHONE);
        register.registerGetCodeTV.performClick();
        // The seeded phone never reaches a code: the dialog appears at the code request.
        assertTrue(StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof RepeatRegisterDialog));
    }
}

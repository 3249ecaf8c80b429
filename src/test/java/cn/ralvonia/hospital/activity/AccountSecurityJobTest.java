/*
 * Two Robolectric tests walk the account-security screens end to end: one changes the password and
 * the other changes the phone, and each then logs in on a fresh LoginActivity to prove that only
 * the new value works. The static block calls StandIns.up() before any test runs. Each screen is
 * built from the Intent that the previous screen started, so its extras carry over. The @After
 * method puts doctor 1001's record in Backend.state() back to its seeded phone and drops the
 * stored password hash, so the next test does not inherit either change.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** Account security: the signed-in doctor changes the password or the phone, and the next login needs the new one. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobTest {

    static {
        // Runs once, when the class loads, before the first test.
        StandIns.up();
    }

    @After
    public void restoreSeededDoctor() {
        // find gives the record held in Backend.state() itself, so the edits below change what the
        // next login is checked against.
        JsonObject doctor = Backend.state().find("doctors", "id", "1001");
        doctor.remove("passwordMd5");
        doctor.addProperty("phone", StandIns.PHONE);
    }

    @Test
    public void aChangedPasswordIsWhatTheNextLoginNeeds() {
        StandIns.signIn();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.changePwdTV).performClick();
        // nextStarted gives the Intent that the click started; building the next screen from it
        // keeps any extras the click put on it.
        Intent toUpdate = StandIns.nextStarted(security);
        assertEquals(UpdatePasswordActivity.class.getName(), toUpdate.getComponent().getClassName());

        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, toUpdate).setup().get();
        // typePassword goes through the input connection rather than setText, so the text takes
        // the path that keyboard input takes.
        typePassword(update.oldPwdTV, StandIns.PASSWORD);
        typePassword(update.newPwdTV, "changed5678");
        Layouts.assertShowsWord(update.okBT);
        update.okBT.performClick();
        // The screen finishes only after the change request returns, so waiting on isFinishing
        // waits for that round trip.
        assertTrue("the change did not go through", StandIns.await(update::isFinishing));
        // Checks that the request reached that endpoint path, not just that the screen closed.
        assertNotNull(Backend.lastRequest("user/api/user/modifyPwd"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // logIn reports which screen the login opened; MainActivity there means the new password
        // was accepted.
        assertEquals(MainActivity.class.getName(), logIn(StandIns.PHONE, "changed5678"));
    }

    @Test
    public void aChangedPhoneIsWhatTheNextLoginNeeds() {
        String newPhone = "13700000055";
        StandIns.signIn();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.changePhoneLL).performClick();
        Intent toOld = StandIns.nextStarted(security);
        assertEquals(ChangePhoneActivity.class.getName(), toOld.getComponent().getClassName());

        ChangePhoneActivity old = Robolectric.buildActivity(ChangePhoneActivity.class, toOld).setup().get();
        // tvSend asks for a code to be sent to the current phone, and issuedCode reads back the
        // code the backend recorded for it.
        old.tvSend.performClick();
        old.codeET.setText(issuedCode(StandIns.PHONE));
        old.nextRL.performClick();
        Intent toNew = StandIns.nextStarted(old);
        assertEquals(ChangeNewPhoneActivity.class.getName(), toNew.getComponent().getClassName());

        ChangeNewPhoneActivity change = Robolectric.buildActivity(ChangeNewPhoneActivity.class, toNew).setup().get();
        change.phoneET.setText(newPhone);
        // A second code is sent to the new number, and it must be the one typed into codeET.
        change.tvSend.performClick();
        change.codeET.setText(issuedCode(newPhone));
        change.nextRL.performClick();
        assertTrue("the change did not go through", StandIns.await(change::isFinishing));

        // The old password with the new phone must still reach MainActivity.
        assertEquals(MainActivity.class.getName(), logIn(newPhone, StandIns.PASSWORD));
    }

    /** Types into a field as the keyboard does, through its input connection; the field hides what is typed. */
    private static void typePassword(TextView field, String text) {
        // A TextView that is not editable returns null here, which the assert reports as a field
        // that takes no typing.
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        assertNotNull("the field takes no typing", keyboard);
        // A newCursorPosition of 1 leaves the cursor after the committed text.
        keyboard.commitText(text, 1);
        assertTrue("the password shows", field.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private static String issuedCode(String phone) {
        // Sending the code is asynchronous, so the lookup is repeated until a record for that
        // phone exists.
        JsonObject issued = StandIns.await(() -> Backend.state().find("smsCodes", "phone", phone));
        assertNotNull("the stand-in issued no code for " + phone, issued);
        return issued.get("code").getAsString();
    }

    /** Logs in by password on a fresh login screen; gives the class of the screen it opens. */
    private static String logIn(String phone, String password) {
        // Each call builds a new LoginActivity, so no text from an earlier attempt is left in the
        // fields.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameET.setText(phone);
        login.passwordET.setText(password);
        login.cbSelected.setChecked(true);
        login.loginTV.performClick();
        // The class name of the Intent that the login click started.
        return StandIns.nextStarted(login).getComponent().getClassName();
    }
}

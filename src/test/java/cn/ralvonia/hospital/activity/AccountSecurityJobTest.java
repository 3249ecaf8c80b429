package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** Job 4, account security: the signed-in doctor changes the password, and the next login needs the new one. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobTest {

    static {
        StandIns.up();
    }

    @After
    public void restoreSeededPassword() {
        Backend.state().find("doctors", "phone", StandIns.PHONE).remove("passwordMd5");
    }

    @Test
    public void aChangedPasswordIsWhatTheNextLoginNeeds() {
        StandIns.signIn();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.changePwdTV).performClick();
        Intent toUpdate = StandIns.nextStarted(security);
        assertEquals(UpdatePasswordActivity.class.getName(), toUpdate.getComponent().getClassName());

        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, toUpdate).setup().get();
        update.oldPwdTV.setText(StandIns.PASSWORD);
        update.newPwdTV.setText("changed5678");
        update.okBT.performClick();
        assertTrue("the change did not go through", StandIns.await(update::isFinishing));
        assertNotNull(Backend.lastRequest("user/api/user/modifyPwd"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameET.setText(StandIns.PHONE);
        login.passwordET.setText("changed5678");
        login.cbSelected.setChecked(true);
        login.loginTV.performClick();
        assertEquals(MainActivity.class.getName(), StandIns.nextStarted(login).getComponent().getClassName());
    }
}

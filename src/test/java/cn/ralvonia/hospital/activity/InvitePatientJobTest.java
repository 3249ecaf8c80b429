package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.InviteQrFragment;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.router.HospitalRouter;

/**
 * Job 29, invite patients by QR code: the home grid's "邀请患者" link opens InviteNewActivity, which
 * asks the backend for the signed-in doctor's invite codes and shows one tab per template.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitePatientJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void inviteLinkShowsTheDoctorsInviteCodes() {
        MainJobTest.openMain();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        assertTrue(HospitalRouter.getInstance().jump("hospitalapp://hospital.example?page=invitepatient"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InviteNewActivity invite = Robolectric.buildActivity(InviteNewActivity.class, opened).setup().get();

        assertNotNull(StandIns.await(() -> invite.getPagerAdapter()));
        assertEquals("1001", Backend.lastRequest("user/api/myUser/getInvestPatientQrcodeSuportConfig").param("doctorId"));
        TabLayout tabs = invite.findViewById(R.id.inviteTL);
        assertEquals(2, tabs.getTabCount());
        assertEquals("二维码名片", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertTrue(invite.getPagerAdapter().getItem(0) instanceof InviteQrFragment);
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvonia.hospital.StandIns;

/**
 * Job 34, deep links: a link handed to DispatcherActivity while MainActivity is open reaches
 * HospitalRouter through the DeepLinkEvent and UrlJumper, and the router's page opens; the home grid's
 * "邀请患者" link is one the router takes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void homeGridLinkThroughDispatcherOpensInvitePage() {
        MainJobTest.openMain();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        String gridLink = "hospitalapp://hospital.example?page=invitepatient";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/open?url=" + Uri.encode(gridLink)));
        DispatcherActivity dispatcher = Robolectric.buildActivity(DispatcherActivity.class, link).setup().get();

        assertTrue(dispatcher.isFinishing());
        Intent opened = StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(InviteNewActivity.class.getName(), opened.getComponent().getClassName());
    }
}

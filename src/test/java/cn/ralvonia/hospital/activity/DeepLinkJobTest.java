package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.clinic.UserSession;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.StandIns;
import com.ralvonia.sdk.imagepicker.activity.PickerWrapperActivity;

/**
 * Deep links: a link handed to DispatcherActivity reaches HospitalRouter through the DeepLinkEvent
 * and UrlJumper, and the router's page opens: with the app closed once the start leads to MainActivity,
 * with MainActivity open at once; the home grid's "邀请患者" link is one the router takes; a class link opens its
 * page (ID authentication), whose back row closes it; a class link to a screen outside the app's pages opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void linkOpensItsPageWithTheAppClosedAndWithItOpen() {
        // with the app closed (privacy agreed, guide seen and the doctor signed in on an earlier run), the link
        // starts it through the splash, and its page opens once the main screen shows
        UserSession.getInstance().setPrivacyAgreed(true);
        UserSession.getInstance().setGuideRequired(false);
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks();
        StandIns.signIn();
        DispatcherActivity coldStart = Robolectric.buildActivity(DispatcherActivity.class, link()).setup().get();
        Intent toSplash = StandIns.nextStarted(coldStart);
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DURATION));
        Intent toMain = StandIns.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        Intent opened = StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(InviteNewActivity.class.getName(), opened.getComponent().getClassName());

        // with the main screen open, the link opens its page at once
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        DispatcherActivity dispatcher = Robolectric.buildActivity(DispatcherActivity.class, link()).setup().get();
        assertTrue(dispatcher.isFinishing());
        opened = StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(InviteNewActivity.class.getName(), opened.getComponent().getClassName());

        // a class link names the page itself: ID authentication opens from it
        Robolectric.buildActivity(DispatcherActivity.class, link("jiankehospital://" + IdAuthenticationActivity.class.getName())).setup();
        opened = StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        IdAuthenticationActivity idAuthentication = StandIns.show(IdAuthenticationActivity.class, opened);
        assertEquals("实名认证", idAuthentication.titleTV.getText().toString());
        Layouts.assertReachable(idAuthentication.backRL);
        idAuthentication.backRL.performClick();
        assertTrue(idAuthentication.isFinishing());

        // a class link reaches only the app's pages: one naming the image picker's screen opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(DispatcherActivity.class, link("jiankehospital://" + PickerWrapperActivity.class.getName())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The home grid's "邀请患者" link, as a link of the web hands it to DispatcherActivity. */
    private static Intent link() {
        return link("hospitalapp://hospital.example?page=invitepatient");
    }

    private static Intent link(String target) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/open?url=" + Uri.encode(target)));
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.clinic.UserSession;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.widget.SplashSecretDialog;

/**
 * Job 1, launch: a new user sees the privacy dialog; agreeing fetches the protocol versions and, on
 * the first start, leads to the guide, whose skip leads to the doctor check.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    static {
        StandIns.up();
    }

    @Test
    public void agreeingToThePrivacyDialogLeadsThroughTheGuideToTheDoctorCheck() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SplashSecretDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.okBT).performClick();
        assertTrue(UserSession.getInstance().isPrivacyAgreed());
        assertNotNull(StandIns.await(() -> Backend.lastRequest("customization/api/privacyAgreement/version")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DURATION));
        Intent toGuide = StandIns.nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        guide.skipTV.performClick();
        assertEquals(UserIsDoctorActivity.class.getName(), StandIns.nextStarted(guide).getComponent().getClassName());
    }
}

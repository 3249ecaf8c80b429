package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.fragment.PersonalCenterFragment;
import cn.ralvonia.hospital.widget.MaskGuideDialog;
import app.activity.ActivityTracker;
import app.hospital.common.HomeTabHelper;

/**
 * Main screen: after login MainActivity opens on the service tab; tapping "mine" shows the profile tab, its
 * "my lives" row as the doctor's live switch says.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {

    static {
        StandIns.up();
    }

    /** Signs the seeded doctor in and opens the MainActivity the login leads to (SDKs started as SplashActivity does). */
    public static MainActivity openMain() {
        return openMain(StandIns.PHONE);
    }

    /** Signs the doctor of this phone in and opens MainActivity as {@link #openMain()} does. */
    public static MainActivity openMain(String phone) {
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks();
        Intent toMain = StandIns.signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        StandIns.await(() -> main.getServiceFragment() != null && main.getServiceFragment().isResumed());
        return main;
    }

    /** Taps a bottom tab as the user does; gives its fragment once it shows (the Mine tab's guide tapped away). */
    public static Fragment tapTab(MainActivity main, HomeTabHelper.TabType tab) {
        main.tabItems.getChildAt(tab.ordinal()).performClick();
        Fragment shown = StandIns.await(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tab.getName());
            return fragment != null && fragment.isResumed() && !fragment.isHidden() ? fragment : null;
        });
        if (tab == HomeTabHelper.TabType.TB_MINE) {
            passMineGuide();
        }
        return shown;
    }

    /** On the first visit the Mine tab lays a guide over its two settings entries; the doctor taps through it. */
    public static void passMineGuide() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // it comes once the tab is laid out
        for (int step = 0; step < 3 && ShadowDialog.getLatestDialog() instanceof MaskGuideDialog
                && ShadowDialog.getLatestDialog().isShowing(); step++) {
            ((MaskGuideDialog) ShadowDialog.getLatestDialog()).maskView.performClick();
        }
    }

    @Test
    public void mainScreenOpensOnServiceTabAndSwitchesToMine() {
        MainActivity main = openMain();
        assertNotNull("the service tab did not show", main.getServiceFragment());
        Fragment mine = tapTab(main, HomeTabHelper.TabType.TB_MINE);
        assertTrue(mine instanceof PersonalCenterFragment);
        assertTrue(main.getServiceFragment().isHidden());
        // the seeded doctor's information carries the live switch: "my lives" shows
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.myLiveRL).getVisibility());
        // the doctor is certified: no certification entry
        assertTrue(StandIns.await(() -> !mine.getView().findViewById(R.id.iv_auth).isShown()));
    }

    @Test
    public void mineTabHidesMyLivesWithoutTheLiveSwitch() {
        MainActivity main = openMain("13800005101");    // 刘洋, no switches in data.json
        Fragment mine = tapTab(main, HomeTabHelper.TabType.TB_MINE);
        assertEquals(View.GONE, mine.getView().findViewById(R.id.myLiveRL).getVisibility());
    }

    /** Back twice leaves the app; once the system has closed the main screen, it is no longer held as the current one. */
    @Test
    public void closedMainScreenIsNotKeptAsTheCurrentOne() {
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, StandIns.signIn()).setup();
        MainActivity main = screen.get();
        StandIns.await(() -> main.getServiceFragment() != null && main.getServiceFragment().isResumed());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        screen.pause().stop().destroy();
        assertNotSame(main, ActivityTracker.getCurrentActivity());
    }
}

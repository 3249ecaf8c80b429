package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.clinic.UserSession;
import backend.Backend;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.TestJKApplication;
import cn.ralvonia.hospital.utils.AdvertUtils;
import cn.ralvonia.hospital.widget.SplashSecretConfirmDialog;
import cn.ralvonia.hospital.widget.SplashSecretDialog;
import lib.base.core.context.AppContextHolder;

/**
 * Launch: a new user sees the privacy dialog; agreeing (also after going back from a refusal)
 * fetches the protocol versions and, on the first start, leads to the guide, whose start button leads to the
 * doctor check; a later start shows the start advert; a later start of the app's process starts the SDKs itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    static {
        StandIns.up();
    }

    /** Each test starts as a new install: what an earlier test's start kept in the session is gone. */
    @Before
    public void newInstall() {
        if (RuntimeEnvironment.getApplication() instanceof LaterStart) {
            return;                                                           // it keeps what the first start stored
        }
        UserSession.getInstance().clear();
        UserSession.getInstance().setPrivacyAgreed(false);
        UserSession.getInstance().setGuideRequired(true);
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
        guide.guideVP.setCurrentItem(3);                                      // paged to the last page: its start button
        View start = StandIns.await(() -> guide.findViewById(R.id.startBT));
        Layouts.assertShowsWord(start);
        start.performClick();
        assertEquals(UserIsDoctorActivity.class.getName(), StandIns.nextStarted(guide).getComponent().getClassName());
    }

    /** The dialog's 《示例医院隐私政策》, tapped in its text, opens the policy page. */
    @Test
    public void privacyPolicyLinkOpensThePolicyPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.seeDetailTV);
        Layouts.assertReachable(text);
        Spanned shown = (Spanned) text.getText();
        int at = shown.toString().indexOf("隐私政策");
        ClickableSpan[] links = shown.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        assertEquals(LazyWebviewActivity.class.getName(), StandIns.nextStarted(splash).getComponent().getClassName());
    }

    /** 不同意, then the confirmation's way back, then 同意: the start goes on to the guide; both ways show a word. */
    @Test
    public void agreeingAfterGoingBackFromTheRefusalStarts() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBT).performClick();
        shadowOf(Looper.getMainLooper()).idle();                              // each tap settles before the next
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof SplashSecretConfirmDialog);
        Layouts.assertShowsWord(confirm.findViewById(R.id.cancelBT));
        Layouts.assertShowsWord(confirm.findViewById(R.id.okBT));
        confirm.findViewById(R.id.okBT).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof SplashSecretDialog && again.isShowing());
        again.findViewById(R.id.okBT).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DURATION));
        assertEquals(GuideActivity.class.getName(), StandIns.nextStarted(splash).getComponent().getClassName());
    }

    /** A start after a login opens the start advert that the home tab fetched from the stand-in. */
    @Test
    public void nextStartShowsTheStartAdvertTheHomeTabFetched() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBT).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DURATION));
        StandIns.nextStarted(first);                                          // the guide, shown once
        MainJobTest.openMain();
        assertTrue(StandIns.await(() -> AdvertUtils.Companion.isHaveAdvertByType(AdvertUtils.ADVERT_START)));

        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DURATION));
        Intent toAdvert = StandIns.nextStarted(next);
        assertEquals(AdvertActivity.class.getName(), toAdvert.getComponent().getClassName());
        assertEquals(Backend.baseUrl() + "pictures/start-advert.png", toAdvert.getStringExtra("img_url"));
    }

    /** The app's process started again after a first start: the consent given and the guide seen, as that start stored them. */
    public static class LaterStart extends TestJKApplication {
        @Override
        public void onCreate() {
            AppContextHolder.init(this);
            UserSession.getInstance().setPrivacyAgreed(true);
            UserSession.getInstance().setGuideRequired(false);
            super.onCreate();
        }
    }

    /**
     * A later start of the process leads through the doctor check and the login to the main screen, whose service tab
     * offers 扫码登录 from the remote config the start loaded. The graphics mode gives the test a sandbox of its own,
     * where no earlier test's consent started the SDKs: a fresh process.
     */
    @Test
    @Config(application = LaterStart.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void laterStartOfTheProcessOffersTheScanLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DURATION));
        UserIsDoctorActivity check = StandIns.show(UserIsDoctorActivity.class, StandIns.nextStarted(splash));
        check.findViewById(R.id.toLoginBT).performClick();
        LoginActivity login = StandIns.show(LoginActivity.class, StandIns.nextStarted(check));
        login.usernameET.setText(StandIns.PHONE);
        login.passwordET.setText(StandIns.PASSWORD);
        login.cbSelected.setChecked(true);
        login.loginTV.performClick();
        Intent toMain = StandIns.nextStarted(login);
        StandIns.await(() -> Backend.lastRequest(RemoteConstantFactory.CONSTANTS_PATH)); // the config the start loads
        RemoteConstantFactory.getInstance().isInitSuccess().timeout(30, java.util.concurrent.TimeUnit.SECONDS).toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Layouts.assertReachable(main.getServiceFragment().qrLoginView);
    }
}

package cn.ralvonia.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.ralvonia.hospital.activity.LoginActivity;

/**
 * For job tests: the backend and IM stand-ins, up before JKApplication boots (a test class touches
 * {@link #up()} in its static block), a wait on the app's background work, and the seeded doctor's
 * login as a user makes it.
 */
public final class StandIns {

    /** The seeded doctor of stubs/backend/backend/data.json. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "test1234";

    static {
        try {
            // a free port (the app's hosts follow it): test runs side by side would clash on the default one
            backend.Backend.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
        im.standin.ImStandIn.start();
    }

    private StandIns() {
    }

    public static void up() {
    }

    /**
     * Runs the main looper until {@code value} gives something other than null or false: requests
     * run on the app's own threads and post their results back. Gives up after ten seconds.
     */
    public static <T> T await(Supplier<T> value) {
        T result = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return result;
    }

    /** Lets a frame pass (20 ms of the main looper), so lists lay out the rows they were given; always true. */
    public static boolean nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** The next activity {@code from} started, once it has. */
    public static Intent nextStarted(Activity from) {
        Intent next = await(() -> shadowOf(from).getNextStartedActivity());
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        return next;
    }

    /**
     * The intent as the system hands it to another activity: through a parcel, so the receiver holds its own
     * copy of the extras (Robolectric passes the same objects, which a screen that clears its list and
     * refills it from a result would empty).
     */
    public static Intent delivered(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(StandIns.class.getClassLoader());
        return copy;
    }

    /**
     * Opens the screen a started intent names as the system does under the manifest's launchMode and the intent's
     * flags (Robolectric only records the start): an open singleTask screen, or a singleTop one on top, or any open
     * one under FLAG_ACTIVITY_CLEAR_TOP, is handed the intent through onNewIntent and the screens above it close;
     * otherwise a new screen is built.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T show(Class<T> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        int mode = started.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0).launchMode;
        List<Activity> open = new ArrayList<>();
        for (Activity activity : TestJKApplication.SCREENS) {
            if (!activity.isFinishing()) {
                open.add(activity);
            }
        }
        Activity same = null;
        for (Activity activity : open) {
            same = activity.getClass() == screen ? activity : same;
        }
        boolean task = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean top = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (same != null && (task || clearTop || top && same == open.get(open.size() - 1))) {
            for (Activity above : open.subList(open.indexOf(same) + 1, open.size())) {
                above.finish();
            }
            if (task || top) {
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(same, delivered(started));
                return (T) same;
            }
            same.finish();      // a standard screen under CLEAR_TOP is made anew
        }
        return Robolectric.buildActivity(screen, delivered(started)).setup().get();
    }

    /** Logs the seeded doctor in by password on LoginActivity; gives the Intent it opens MainActivity with. */
    public static Intent signIn() {
        return signIn(PHONE);
    }

    /** Logs the doctor of this phone (data.json's password) in by password on LoginActivity; gives the Intent to MainActivity. */
    public static Intent signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameET.setText(phone);
        login.passwordET.setText(PASSWORD);
        login.cbSelected.setChecked(true);
        login.loginTV.performClick();
        return nextStarted(login);
    }
}

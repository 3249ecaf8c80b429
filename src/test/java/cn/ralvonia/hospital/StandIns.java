package cn.ralvonia.hospital;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;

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

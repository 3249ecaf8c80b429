package cn.ralvonia.hospital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.ralvonia.core.account.service.AccountServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowView;

/**
 * Robolectric's stand-in for the Android system around JKApplication (Robolectric picks up a class
 * named Test + the application's name): it hands the app the binder of its own AccountServiceImpl
 * when the app binds to it, as the system would, then starts the app as usual. It keeps the screens of the test
 * that are not destroyed, oldest first, as the system's task holds them (for {@link StandIns#show}), and checks
 * that each view a test taps can be reached on the phone-sized screen ({@link Layouts#assertReachable}).
 */
public class TestJKApplication extends JKApplication {

    static final List<Activity> SCREENS = new ArrayList<>();

    @Override
    public void onCreate() {
        SCREENS.clear();
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback((screen, stage) -> {
            if (stage == Stage.PRE_ON_CREATE) {
                SCREENS.add(screen);
            } else if (stage == Stage.DESTROYED) {
                SCREENS.remove(screen);
            }
        });
        // each tap a test makes lands on a view a doctor can reach on a phone (Robolectric clears the list after each test)
        ShadowView.addGlobalPerformClickListener(view -> {
            if (Layouts.tappedByTest()) {
                Layouts.assertReachable(view);
            }
        });
        AccountServiceImpl service = Robolectric.setupService(AccountServiceImpl.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, AccountServiceImpl.class), service.onBind(new Intent()));
        super.onCreate();
    }
}

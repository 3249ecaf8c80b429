package cn.ralvonia.hospital;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.ralvonia.core.account.service.AccountServiceImpl;

import org.robolectric.Robolectric;

/**
 * Robolectric's stand-in for the Android system around JKApplication (Robolectric picks up a class
 * named Test + the application's name): it hands the app the binder of its own AccountServiceImpl
 * when the app binds to it, as the system would, then starts the app as usual.
 */
public class TestJKApplication extends JKApplication {

    @Override
    public void onCreate() {
        AccountServiceImpl service = Robolectric.setupService(AccountServiceImpl.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, AccountServiceImpl.class), service.onBind(new Intent()));
        super.onCreate();
    }
}

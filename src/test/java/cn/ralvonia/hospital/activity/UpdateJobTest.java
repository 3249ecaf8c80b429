/*
 * Drives the update check through the app's screens against release data written into
 * Backend.state(), then checks the dialog it raises and the download it starts. publish rewrites
 * appReleases to hold a single 2.1.0 record, forced or not. checkUpdate walks main screen, Mine
 * tab, settings and check update, and returns the dialog once one holding updateBT shows. The
 * forced test checks the dialog cannot be put off; the download test binds UpdateService by hand,
 * taps update, and follows the started service intent to a request for the APK path.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.api.versionupdate.UpdateService;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** App update: settings → check update offers the release the stand-in holds; "update" starts its download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    static {
        // Runs once when the class loads, before either test.
        StandIns.up();
    }

    /** A forced release: the dialog offers no "later" and does not close by back or outside taps. */
    @Test
    public void forcedReleaseCannotBePutOff() {
        publish(true);
        Dialog dialog = checkUpdate();
        // A gone laterUpdateTV leaves updateBT as the only choice.
        assertEquals(View.GONE, dialog.findViewById(R.id.laterUpdateTV).getVisibility());
        // A cancelable dialog would be dismissed here, so still showing afterwards proves the back
        // key is ignored.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    /** Keeps one release 2.1.0 in the stand-in; gives its download address. */
    private static String publish(boolean force) {
        String url = Backend.baseUrl() + "download/doctor-2.1.0.apk";
        JsonArray releases = Backend.state().list("appReleases");
        // Empties the array from the front, so releases from earlier calls do not stay beside the
        // new one.
        while (releases.size() > 0) {
            releases.remove(0);
        }
        JsonObject release = new JsonObject();
        release.addProperty("versionCode", 210);
        release.addProperty("versionName", "2.1.0");
        release.addProperty("url", url);
        release.addProperty("md5file", "0123456789abcdef0123456789abcdef");
        release.addProperty("description", "新版本");
        // This flag is the only field that differs between the two tests.
        release.addProperty("force", force);
        Backend.state().add("appReleases", release);
        // Returned so the test can compare it with the "url" extra of the download intent.
        return url;
    }

    /** Mine → settings → check update; gives the update dialog. */
    private static Dialog checkUpdate() {
        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.settingRl).performClick();
        // Robolectric does not launch activities itself, so settings is built from the intent main
        // started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, StandIns.nextStarted(main)).setup().get();
        settings.findViewById(R.id.checkUpdateRL).performClick();
        // Takes the latest dialog only once it contains updateBT, so an earlier dialog without
        // that button is not returned.
        return StandIns.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updateBT) != null ? ShadowDialog.getLatestDialog() : null);
    }

    @Test
    public void checkUpdateDownloadsTheNewRelease() {
        String url = publish(false);
        // the system's part: binding to UpdateService hands back its binder
        UpdateService service = Robolectric.setupService(UpdateService.class);
        // Robolectric does not bind services itself, so this registers the service's binder as the
        // one any bind to UpdateService receives.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UpdateService.class), service.onBind(new Intent()));

        checkUpdate().findViewById(R.id.updateBT).performClick();

        Intent download = StandIns.await(() -> {
            Intent started;
            // The loop body is empty because the condition consumes each started intent, skipping
            // those for other services; when the queue runs dry it yields null and the wait tries
            // again.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                    && !UpdateService.class.getName().equals(started.getComponent().getClassName())) {
            }
            return started;
        });
        assertEquals(url, download.getStringExtra("url"));
        // The started intent is never delivered automatically, so the test passes it to the
        // service with start id 1.
        service.onStartCommand(download, 0, 1);
        assertNotNull("the download did not reach the stand-in", StandIns.await(() -> Backend.lastRequest("download/doctor-2.1.0.apk")));
    }
}

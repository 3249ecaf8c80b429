package cn.ralvonia.hospital.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crash.CrashLogStore;
import backend.Backend;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.StandIns;

/** Background task: a crash is kept, and at the next start CrashLogUploadService sends that day's log to the log server. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void crashIsSentAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("prescription list broke"));

        ((JKApplication) app).initSdks();   // the next start, once the privacy consent is given
        Intent service;
        // Takes started services one per call, skipping any others initSdks starts, until the
        // upload service's intent comes up.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!CrashLogUploadService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(CrashLogUploadService.class, service).create().startCommand(0, 1);

        // fileDate holds the local date as yyyy-MM-dd, so the upload is matched by the day of the
        // crash.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject upload = StandIns.await(() -> Backend.state().find("logUploads", "fileDate", today));
        assertTrue(upload.get("body").getAsString().contains("prescription list broke"));
        assertEquals(Boolean.TRUE, StandIns.await(() -> CrashLogStore.getInstance().getCrashLog().isEmpty()));
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vhall.business.VhallSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.live.broadcast.LivingActivity;
import cn.ralvonia.hospital.widget.ConfirmWithTitleDialog;
import cn.ralvonia.hospital.widget.LiveErrorDialog;
import vhall.com.vss.module.room.VssRoomManger;

/**
 * Job 39, the doctor's own broadcast: "my lives" of the Mine tab asks for the portrait-right
 * agreement, lists the doctor's lectures, and starting an upcoming one marks it live at the backend
 * and asks the live SDK stand-in to broadcast it with the backend's push token;
 * ending the live leaves the room and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLiveJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void upcomingLectureGoesLive() {
        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.myLiveRL).performClick();
        Intent toMyLives = StandIns.nextStarted(main);
        MyLiveActivity myLives = Robolectric.buildActivity(MyLiveActivity.class, toMyLives).setup().get();

        Dialog agreement = StandIns.await(() -> ShadowDialog.getLatestDialog());
        agreement.findViewById(R.id.liveProtocolConfirmBT).performClick();
        assertTrue(StandIns.await(() -> Backend.state().find("protocolSigns", "doctorId", "1001") != null));
        RecyclerView rows = myLives.recyclerView;
        StandIns.await(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        // start times come in milliseconds (2023, not 1970)
        assertTrue(((TextView) rows.getChildAt(1).findViewById(R.id.startTimeTV)).getText().toString().startsWith("2023-"));
        rows.getChildAt(1).performClick();                      // 春季过敏怎么防, not started yet
        Intent toLiving = StandIns.nextStarted(myLives);
        assertEquals(LivingActivity.class.getName(), toLiving.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LivingActivity living = Robolectric.buildActivity(LivingActivity.class, toLiving).setup().get();
        living.findViewById(R.id.startLiveTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();                                 // one tap a frame
        ShadowDialog.getLatestDialog().findViewById(R.id.okBT).performClick();     // 立即开播
        assertEquals(1, (int) StandIns.await(() -> Backend.state().find("lives", "liveId", "live-4").get("liveStatus").getAsInt() == 1 ? 1 : null));
        String token = Backend.state().find("liveTokens", "doctorId", "1001").get("token").getAsString();
        assertTrue(StandIns.await(() -> VhallSDK.calls.contains("initBroadcast|live-4|" + token)));

        // the SDK stand-in fails: the doctor retries, then ends the live, which closes the screen
        Dialog error = StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof LiveErrorDialog ? ShadowDialog.getLatestDialog() : null);
        error.findViewById(R.id.okBT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        living.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmWithTitleDialog).findFirst().get()
                .findViewById(R.id.okBT).performClick();                          // 结束直播
        assertTrue(StandIns.await(living::isFinishing));
        assertTrue(VssRoomManger.calls.contains("roomEndLive"));
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vhall.business.VhallSDK;
import com.vhall.lss.push.VHLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.live.broadcast.LivingActivity;
import cn.ralvonia.hospital.widget.ConfirmWithTitleDialog;
import cn.ralvonia.hospital.widget.LiveErrorDialog;
import vhall.com.vss.module.room.VssRoomManger;

/**
 * The doctor's own broadcast: "my lives" of the Mine tab asks for the portrait-right
 * agreement, lists the doctor's lectures, and starting an upcoming one marks it live at the backend
 * and asks the live SDK stand-in to broadcast it with the backend's push token; the push starts and
 * the timer counts; a dropped push shows the error dialog, whose retry pushes again;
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
        ActivityController<LivingActivity> screen = Robolectric.buildActivity(LivingActivity.class, toLiving).setup();
        LivingActivity living = screen.get();
        living.findViewById(R.id.startLiveTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();                                 // one tap a frame
        ShadowDialog.getLatestDialog().findViewById(R.id.okBT).performClick();     // 立即开播
        assertEquals(1, (int) StandIns.await(() -> Backend.state().find("lives", "liveId", "live-4").get("liveStatus").getAsInt() == 1 ? 1 : null));
        String token = Backend.state().find("liveTokens", "doctorId", "1001").get("token").getAsString();
        assertTrue(StandIns.await(() -> VhallSDK.calls.contains("initBroadcast|live-4|" + token)));
        // the push starts by itself, and the broadcast timer counts the seconds
        assertTrue(StandIns.await(() -> living.lastTimeTV.getText().toString().matches("已播时间：00:00:0[2-9]")));
        Layouts.assertReachable(living.lastTimeTV);
        assertEquals(1, living.lastTimeTV.getLineCount());
        living.btn_changeFilter.performClick();                                   // 美颜: its levels show
        assertEquals(View.VISIBLE, living.inBeautyLayout.getVisibility());

        // the connection drops: the error dialog says so; the doctor retries, then ends the live, which closes the screen
        VHLivePusher.drop("connection lost");
        LiveErrorDialog error = StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof LiveErrorDialog ? (LiveErrorDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("退出|重试", error.cancelBT.getText() + "|" + error.okBT.getText());
        assertFalse(error.titleTV.getText().toString().isEmpty());
        error.okBT.performClick();
        assertTrue(StandIns.await(() -> VHLivePusher.calls.stream().filter(call -> call.startsWith("start|room-live-4|")).count() == 2));
        living.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmWithTitleDialog).findFirst().get()
                .findViewById(R.id.okBT).performClick();                          // 结束直播
        assertTrue(StandIns.await(living::isFinishing));
        assertTrue(VssRoomManger.calls.contains("roomEndLive"));
        screen.destroy();                                                           // its timer stops
    }
}

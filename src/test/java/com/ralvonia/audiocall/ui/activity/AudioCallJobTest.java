package com.ralvonia.audiocall.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.audiocall.R;
import com.ralvonia.audiocall.model.AcState;
import com.ralvonia.imlib.http.JKIMApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.audiocall.manager.AudioCallManager;
import app.hospital.common.PatientRepository;
import app.im.IMManager;
import backend.Backend;
import cn.ralvonia.hospital.ImUsers;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.DoctorChatActivity;
import cn.ralvonia.hospital.activity.DoctorChatJobTest;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.router.HospitalRouter;

/**
 * Voice call: the chat's "语音通话" (shown by the doctor's switch) opens the doctor's call screen on
 * the patient, which fetches the channel's token from the backend and joins with it; the RTC engine
 * (native, absent here) reports that it cannot start, and the call ends with that error shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCallJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void callFromTheChatFetchesItsTokenAndEndsWithoutTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = MainJobTest.openMain();
        ImUsers.waitFor(() -> IMManager.getInstance().isConnected());
        // the patient has the IM account the patient app signs in with
        JKIMApiClient.getIMApi().authToken("dev-p", "P2001", String.valueOf(IMManager.AppType.Patient.code), "android").blockingFirst();
        // the patient tab keeps the doctor's patients on the device; the app's chat link opens the chat with one
        MainTabs.patientTab(main);
        ImUsers.waitFor(() -> PatientRepository.getPatientById("P2001") != null);
        shadowOf(app).clearNextStartedActivities();
        HospitalRouter.getInstance().jump("hospitalapp://hospital.example?page=chat&patientId=P2001");
        Intent toChat = StandIns.await(() -> shadowOf(app).getNextStartedActivity());
        DoctorChatActivity chat = Robolectric.buildActivity(DoctorChatActivity.class, toChat).setup().get();

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View screen = chat.getWindow().getDecorView();
        DoctorChatJobTest.find(screen, "+").performClick();
        View audioCall = DoctorChatJobTest.find(screen, "语音通话");
        assertEquals(View.VISIBLE, audioCall.getVisibility());            // the doctor's switch from the backend
        audioCall.performClick();
        Intent toCall = StandIns.await(() -> shadowOf(app).getNextStartedActivity());
        DoctorAudioCallActivity call = Robolectric.buildActivity(DoctorAudioCallActivity.class, toCall).setup().get();
        assertEquals("李华", ((TextView) call.findViewById(R.id.remoteNameTV)).getText().toString());

        // the doctor's numeric id is the call's RTC uid, the consultation its channel
        assertTrue(StandIns.await(call::isFinishing));
        assertEquals("1001", Backend.lastRequest("im/api/audioCall/token").param("uid"));
        assertEquals("7001", Backend.lastRequest("im/api/audioCall/token").param("channelName"));   // the latest ask
        assertEquals("加入频道失败,error code=7", ShadowToast.getTextOfLatestToast());
        assertEquals(AcState.IDLE, AudioCallManager.instance.getState());
    }
}

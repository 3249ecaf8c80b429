package com.ralvonia.audiocall.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.audiocall.R;
import com.ralvonia.audiocall.model.AcState;
import com.ralvonia.audiocall.model.AudioCallInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import app.audiocall.manager.AudioCallManager;
import backend.Backend;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.StandIns;

/**
 * Job 40, voice call: the chat's call route opens the doctor's call screen on the patient, which
 * fetches the channel's token from the backend and joins with it; the RTC engine (native, absent
 * here) reports that it cannot start, and the call ends with that error shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCallJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void callFetchesItsTokenAndEndsWithoutTheEngine() {
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks(); // as SplashActivity does after consent
        StandIns.signIn();
        // the extras DoctorChatActivity.startAudioCall gives; the call takes the doctor's id as its
        // numeric RTC uid, so the doctor here has a numeric id
        HashMap<String, String> extras = new HashMap<>();
        extras.put("doctorID", "1001");
        extras.put("doctorName", "王明");
        extras.put("patientID", "P2001");
        extras.put("patientName", "李华");
        extras.put("channelName", "ask-9001");
        ARouter.getInstance().build("/audiocall/DoctorAudioCallActivity")
                .withParcelable(ACAudioCallActivity.EXTRA_AUDIO_CALL_INFO, new AudioCallInfo(1, "ask-9001", extras))
                .withString(ACAudioCallActivity.EXTRA_CONVERSATION_TARGET, "P2001")
                .withInt(ACAudioCallActivity.EXTRA_CONVERSATION_TYPE, 1)
                .navigation();
        Intent toCall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DoctorAudioCallActivity call = Robolectric.buildActivity(DoctorAudioCallActivity.class, toCall).setup().get();
        assertEquals("李华", ((TextView) call.findViewById(R.id.remoteNameTV)).getText().toString());

        assertTrue(StandIns.await(call::isFinishing));
        assertEquals("1001", Backend.lastRequest("im/api/audioCall/token").param("uid"));
        assertEquals("ask-9001", Backend.lastRequest("im/api/audioCall/token").param("channelName"));
        assertEquals("加入频道失败,error code=7", ShadowToast.getTextOfLatestToast());
        assertEquals(AcState.IDLE, AudioCallManager.instance.getState());
    }
}

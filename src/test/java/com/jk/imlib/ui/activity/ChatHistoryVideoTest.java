/*
 * Signs the doctor into the older IM client with a token issued by the IM server that
 * ImStandIn.start() returns, then opens ChatHistoryActivityEx on patient-1. One video message from
 * the patient, with a local path that does not exist and a URL, is set as the screen's data. Once
 * the list lays out a row, tapping that row's cover must start ABCVideoActivity with the URL as
 * VIDEO_PATH.
 */
package com.jk.imlib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCConnectState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.ralvonia.hospital.StandIns;
import im.standin.ImStandIn;

/**
 * A video message in the chat history whose local file is gone: tapping its cover opens the player
 * on the message's address.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryVideoTest {

    static {
        StandIns.up();
    }

    @Test
    public void tappedVideoWithoutLocalFileOpensThePlayerOnItsUrl() {
        // the doctor is signed in to the older IM stack (its stand-in), whose history the screen shows
        ABCIMClient client = ABCIMClient.getInstance();
        client.init(RuntimeEnvironment.getApplication());
        client.connectWithToken(RuntimeEnvironment.getApplication(), "doctor-1",
                ImStandIn.start().abcIm().issueToken("doctor-1"), "dev-a");
        // The history screen is built only after the client reports connected; otherwise the test
        // fails with the message given.
        assertTrue("the doctor's IM login failed",
                StandIns.await(() -> client.getConnectState() == ABCConnectState.STATE_CONNECTED));
        ChatHistoryActivityEx<?> history = Robolectric.buildActivity(ChatHistoryActivityEx.class,
                new Intent().putExtra(ChatHistoryActivity.EXTRA_TARGETID, "patient-1")
                        .putExtra(ChatHistoryActivity.EXTRA_TARGETNAME, "患者")).setup().get();

        // The local path names a file the test never creates, so only the URL set next can lead to
        // the video.
        ABCVideoMessage video = ABCVideoMessage.obtain(320, 240, null, "/sdcard/gone.mp4", 12, "", "");
        video.setUrl("http://127.0.0.1/files/visit.mp4");
        ABCMessage message = ABCMessage.obtain("patient-1", ConversationType.PRIVATE, video);
        message.setSender("patient-1");
        history.setMessageData(Collections.singletonList(message));

        RecyclerView list = history.findViewById(R.id.msg_list);
        // Frames are advanced until the list holds a row; the null-safe lookup below turns a
        // missing row into the assert's message.
        StandIns.await(() -> StandIns.nextFrame() && list.getChildCount() > 0);
        View cover = list.getChildAt(0) == null ? null : list.getChildAt(0).findViewById(R.id.abc_iv_msgitem_cover);
        assertNotNull("the video message is not shown", cover);
        cover.performClick();

        // The start is read at once from the history activity's shadow, so the click must start
        // the player synchronously.
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ABCVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/visit.mp4", next.getStringExtra(ABCVideoActivity.VIDEO_PATH));
    }
}

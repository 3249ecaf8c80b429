package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imshell.utils.JKIMUtil;

import app.im.IMManager;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import im.standin.ImStandIn;

/**
 * Disease scales: the chat's scale entry (李华's consultation 7001) lists the doctor's scales; the
 * first one sent with the note typed for it gives the patient an answer sheet, and back in the chat the scale
 * goes to the patient as its card with the note, the chat and the conversation list showing its words.
 */
@RunWith(RobolectricTestRunner.class)
public class DiseaseScaleJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void scaleSentToTheConsultationsPatient() {
        ActivityController<DoctorChatActivity> chatting = DoctorChatJobTest.chatController(MainJobTest.openMain(), "李华", "P2001");
        DoctorChatActivity chat = chatting.get();
        DoctorChatJobTest.tapMore(chat, "量表");
        MyDiseaseAssessScaleActivity scales = Robolectric.buildActivity(MyDiseaseAssessScaleActivity.class,
                StandIns.nextStarted(chat)).setup().get();
        RecyclerView list = scales.findViewById(R.id.myScaleRV);
        View first = StandIns.await(() -> list.getAdapter().getItemCount() == 2 ? list.getChildAt(0) : null);
        assertEquals("汉密尔顿焦虑量表", ((TextView) first.findViewById(R.id.scaleItemNameTV)).getText().toString());
        first.performClick();

        SendDiseaseScaleActivity send = Robolectric.buildActivity(SendDiseaseScaleActivity.class, StandIns.nextStarted(scales)).setup().get();
        ((EditText) send.findViewById(R.id.scaleDescET)).setText("请今晚填好，明天复诊时看");
        send.findViewById(R.id.sendTV).performClick();
        assertTrue("not sent", StandIns.await(send::isFinishing));
        JsonObject sheet = Backend.state().find("scaleAnswers", "userScaleId", "sca-a1");
        assertEquals("P2001", sheet.get("patientId").getAsString());
        assertEquals("sca-1", sheet.get("scaleId").getAsString());

        assertTrue("the doctor's IM login failed", DoctorChatJobTest.awaitOnClock(() -> IMManager.getInstance().isConnected()));
        chatting.pause().resume();
        assertTrue("the note did not reach the patient", DoctorChatJobTest.awaitOnClock(() -> ImStandIn.start().messages().stream()
                .anyMatch(message -> message.contentJson.contains("sca-a1") && message.contentJson.contains("请今晚填好，明天复诊时看"))));
        String words = "[量表]汉密尔顿焦虑量表 请今晚填好，明天复诊时看";
        assertTrue("the card does not show what it is", DoctorChatJobTest.awaitOnClock(() -> DoctorChatJobTest.shows(chat, words)));
        // the conversation list's line (the list's screen, ConversationSearchActivity, has no entry)
        TextView line = new TextView(chat);
        JKIMUtil.setConversationContent(IMManager.getInstance().findConversation(ConversationType.PRIVATE, "P2001",
                IMManager.AppType.Patient.code, "").getConversation(), line);
        assertEquals(words, line.getText().toString());
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.clinic.UserSession;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.model.DiseaseScaleLibraryModel;

/**
 * Job 23, disease scales: the chat's scale entry (MyDiseaseAssessScaleActivity.launch with the
 * consultation 7001) lists the doctor's scales; the first one sent with its note gives the patient
 * an answer sheet and leaves the scale for the chat to send when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class DiseaseScaleJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void scaleSentToTheConsultationsPatient() {
        MainActivity main = MainJobTest.openMain();
        MyDiseaseAssessScaleActivity.launch(main, "7001");   // as DoctorChatActivity's scale entry does
        MyDiseaseAssessScaleActivity scales = Robolectric.buildActivity(MyDiseaseAssessScaleActivity.class,
                StandIns.nextStarted(main)).setup().get();
        RecyclerView list = scales.findViewById(R.id.myScaleRV);
        View first = StandIns.await(() -> list.getAdapter().getItemCount() == 2 ? list.getChildAt(0) : null);
        assertEquals("汉密尔顿焦虑量表", ((TextView) first.findViewById(R.id.scaleItemNameTV)).getText().toString());
        first.performClick();

        SendDiseaseScaleActivity send = Robolectric.buildActivity(SendDiseaseScaleActivity.class, StandIns.nextStarted(scales)).setup().get();
        send.findViewById(R.id.sendTV).performClick();
        assertTrue("not sent", StandIns.await(send::isFinishing));
        JsonObject sheet = Backend.state().find("scaleAnswers", "userScaleId", "sca-a1");
        assertEquals("P2001", sheet.get("patientId").getAsString());
        assertEquals("sca-1", sheet.get("scaleId").getAsString());
        DiseaseScaleLibraryModel pending = UserSession.getInstance().getPendingScaleModel();
        assertEquals("sca-a1", pending.getScaleAnswerId());
        assertEquals("您好，请尽快填写疾病评估量表，我需要了解您的情况", pending.getRemark());
    }
}

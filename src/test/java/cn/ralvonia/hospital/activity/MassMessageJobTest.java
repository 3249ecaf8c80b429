package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import com.ralvonia.imshell.net.entity.JKIMArticle;

/**
 * Job 31, mass messages: from the patient tab's mass-message entry the doctor picks all patients,
 * writes a message (or chooses an article) and sends it; the stand-in holds it for both patients and
 * the history lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class MassMessageJobTest {

    static {
        StandIns.up();
    }

    /** Patient tab → mass message, every patient chosen as recipient. */
    private static NewGroupActivity composeToAll() {
        MainActivity main = MainJobTest.openMain();
        View entries = MainTabs.patientEntries(MainTabs.patientTab(main));
        entries.findViewById(R.id.massMessageLL).performClick();
        NewGroupActivity compose = Robolectric.buildActivity(NewGroupActivity.class, StandIns.nextStarted(main)).setup().get();

        compose.recipientLL.performClick();
        SelectPatientActivity select = Robolectric.buildActivity(SelectPatientActivity.class, StandIns.nextStarted(compose)).setup().get();
        StandIns.await(() -> select.expandListELV.getExpandableListAdapter() != null);
        select.allselectCB.setPressed(true); // a finger on the box
        select.allselectCB.performClick();
        select.completeBtn.performClick();
        StandIns.await(() -> compose.recipientNameRV.getAdapter().getItemCount() > 0);
        return compose;
    }

    @Test
    public void messageToChosenPatientsShowsInTheHistory() {
        NewGroupActivity compose = composeToAll();
        compose.msgContentET.setText("明天门诊停诊");
        compose.senMsgTV.performClick();

        MassHistoryActivity history = Robolectric.buildActivity(MassHistoryActivity.class, StandIns.nextStarted(compose)).setup().get();
        int sendings = Backend.state().where("groupSendings", "doctorId", "1001").size();
        StandIns.await(() -> history.recyclerView.getAdapter().getItemCount() == sendings);
        assertEquals(sendings, history.recyclerView.getAdapter().getItemCount());
        JsonObject sent = Backend.state().find("groupSendings", "content", "明天门诊停诊");
        assertEquals("明天门诊停诊", sent.get("content").getAsString());
        assertEquals(2, sent.getAsJsonArray("patientList").size());

        // one sent meanwhile from the doctor's other phone shows once he pulls the history down
        JsonObject other = sent.deepCopy();
        other.addProperty("id", "mass-other");
        other.addProperty("content", "下周一恢复门诊");
        Backend.state().add("groupSendings", other);
        TeachingMaterialsJobTest.pullDown(history.refreshLayout);
        StandIns.await(() -> history.recyclerView.getAdapter().getItemCount() > sendings);
        assertEquals(sendings + 1, history.recyclerView.getAdapter().getItemCount());
    }

    /** With a teaching article chosen, the patients get a message saying in Chinese that an article is sent. */
    @Test
    public void articleMessageSaysWhatIsSent() {
        NewGroupActivity compose = composeToAll();
        compose.chooseTeachMaterialCB.setPressed(true); // a finger on the box: 患教资料 shows its row
        compose.chooseTeachMaterialCB.performClick();
        compose.findViewById(R.id.chooseTeachMaterialLL).performClick();
        Intent toArticles = StandIns.nextStarted(compose);
        shadowOf(compose).receiveResult(toArticles, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_ARTICLE", new JKIMArticle("art1", "高血压患者的日常饮食", "", "art1")));
        compose.senMsgTV.performClick();

        JsonObject sent = StandIns.await(() -> Backend.state().find("groupSendings", "content", "医生给您发送了一篇文章，请查看"));
        assertNotNull("the patients got no article message", sent);
        assertEquals("高血压患者的日常饮食", sent.get("educationDataName").getAsString());
    }
}

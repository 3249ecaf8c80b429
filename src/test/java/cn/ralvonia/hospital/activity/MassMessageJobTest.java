package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;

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

/**
 * Job 31, mass messages: from the patient tab's mass-message entry the doctor picks all patients,
 * writes a message and sends it; the stand-in holds it for both patients and the history lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class MassMessageJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void messageToChosenPatientsShowsInTheHistory() {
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
        compose.msgContentET.setText("明天门诊停诊");
        compose.senMsgTV.performClick();

        MassHistoryActivity history = Robolectric.buildActivity(MassHistoryActivity.class, StandIns.nextStarted(compose)).setup().get();
        StandIns.await(() -> history.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        JsonObject sent = Backend.state().find("groupSendings", "doctorId", "1001");
        assertEquals("明天门诊停诊", sent.get("content").getAsString());
        assertEquals(2, sent.getAsJsonArray("patientList").size());
    }
}

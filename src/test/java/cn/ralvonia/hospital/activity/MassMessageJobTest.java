package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.adapter.MyPatientListDBAdapter;
import cn.ralvonia.hospital.fragment.MyPatientDBFragment;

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
        JKApplication.getInstance().initSdks(); // as SplashActivity does after the privacy consent
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIns.signIn()).setup().get();
        main.tabItems.setTabSelected("tbMyPatient");
        MyPatientDBFragment tab = StandIns.await(() -> (MyPatientDBFragment) main.getSupportFragmentManager().findFragmentByTag("tbMyPatient"));
        View entries = StandIns.await(() -> nextFrame() ? entries(tab.sortRecyclerView) : null);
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
        JsonObject sent = Backend.state().find("groupSendings", "doctorId", "d1001");
        assertEquals("明天门诊停诊", sent.get("content").getAsString());
        assertEquals(2, sent.getAsJsonArray("patientList").size());
    }

    private static boolean nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    private static View entries(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == MyPatientListDBAdapter.TYPE_FOOTER) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

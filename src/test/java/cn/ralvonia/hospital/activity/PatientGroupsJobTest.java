package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import app.hospital.adapter.GroupAdapter;
import cn.ralvonia.hospital.adapter.MyPatientListDBAdapter;
import cn.ralvonia.hospital.fragment.MyPatientDBFragment;
import cn.ralvonia.hospital.model.DoctorGroup;

/** Job 11, groups: the patient tab's group entry opens the groups screen with the stand-in's group and its member count. */
@RunWith(RobolectricTestRunner.class)
public class PatientGroupsJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void groupEntryShowsTheDoctorsGroups() {
        JKApplication.getInstance().initSdks(); // as SplashActivity does after the privacy consent
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIns.signIn()).setup().get();
        main.tabItems.setTabSelected("tbMyPatient");
        MyPatientDBFragment tab = StandIns.await(() -> (MyPatientDBFragment) main.getSupportFragmentManager().findFragmentByTag("tbMyPatient"));
        View entries = StandIns.await(() -> nextFrame() ? entries(tab.sortRecyclerView) : null);
        entries.findViewById(R.id.groupLL).performClick();
        Intent toGroups = StandIns.nextStarted(main);
        assertEquals(GroupActivity.class.getName(), toGroups.getComponent().getClassName());

        GroupActivity groups = Robolectric.buildActivity(GroupActivity.class, toGroups).setup().get();
        GroupAdapter adapter = (GroupAdapter) groups.groupRV.getAdapter();
        List<DoctorGroup> shown = StandIns.await(() -> adapter.getData().isEmpty() ? null : adapter.getData());
        assertEquals(1, shown.size());
        assertEquals("高血压", shown.get(0).getGroupName());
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

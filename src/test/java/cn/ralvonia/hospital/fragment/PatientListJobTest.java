package cn.ralvonia.hospital.fragment;

import static cn.ralvonia.hospital.StandIns.nextFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.NewPatientActivity;
import cn.ralvonia.hospital.adapter.MyPatientListDBAdapter;

/**
 * Patient list and new patients: the patient tab shows the signed-in doctor's patients the
 * stand-in holds, with the count of new ones; the new-patients entry lists the one not yet seen.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientListJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void patientTabListsThePatientsAndTheNewOne() {
        JKApplication.getInstance().initSdks(); // as SplashActivity does after the privacy consent
        Intent toMain = StandIns.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        MyPatientDBFragment tab = MainTabs.patientTab(main);
        MyPatientListDBAdapter adapter = MyPatientDBFragment.getPatientAdapter(tab);
        StandIns.await(() -> count(adapter) == 2);
        assertEquals(2, count(adapter));
        // a full list: the search box, its 取消 and the empty list's 邀请患者 wait for search mode
        assertFalse(tab.searchLL.isShown() || tab.cancelLL.isShown() || tab.noData.isShown());

        View entries = MainTabs.patientEntries(tab);
        TextView newCount = entries.findViewById(R.id.numPatientTV);
        StandIns.await(() -> nextFrame() && "1".equals(newCount.getText().toString()));
        assertEquals("1", newCount.getText().toString());
        entries.findViewById(R.id.morePatientLL).performClick();
        Intent toNew = StandIns.nextStarted(main);
        assertEquals(NewPatientActivity.class.getName(), toNew.getComponent().getClassName());

        NewPatientActivity newPatients = Robolectric.buildActivity(NewPatientActivity.class, toNew).setup().get();
        View row = StandIns.await(() -> nextFrame() ? newPatients.recyclerView.findViewById(R.id.userNameTV) : null);
        assertEquals(1, newPatients.recyclerView.getAdapter().getItemCount());
        assertEquals("张丽", ((TextView) row).getText().toString());
    }

    private static int count(MyPatientListDBAdapter adapter) {
        int count = 0;
        for (java.util.List<?> letter : adapter.getLetterGroups().values()) {
            count += letter.size();
        }
        return count;
    }
}

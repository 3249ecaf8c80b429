package cn.ralvonia.hospital.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hospital.common.HomeTabHelper;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.DrugRecordActivity;
import cn.ralvonia.hospital.activity.MainActivity;

/** Job 21, records: the Mine tab's medication record lists the doctor's sent western prescriptions, newest first. */
@RunWith(RobolectricTestRunner.class)
public class DrugRecordJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void mineTabOpensTheMedicationRecord() {
        // what SplashActivity does once the privacy terms are agreed
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIns.signIn()).setup().get();
        main.tabItems.getChildAt(HomeTabHelper.TabType.TB_MINE.ordinal()).performClick();
        View drugRecord = StandIns.await(() -> main.findViewById(R.id.rl_drug_record));
        drugRecord.performClick();

        Intent toRecords = StandIns.nextStarted(main);
        assertEquals(DrugRecordActivity.class.getName(), toRecords.getComponent().getClassName());
        DrugRecordActivity records = Robolectric.buildActivity(DrugRecordActivity.class, toRecords).setup().get();
        DrugRecordFragment all = StandIns.await(() -> firstDrugRecordPage(records.getSupportFragmentManager()));
        assertNotNull("no record page", all);
        RecyclerView list = all.recyclerView;
        StandIns.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("rx2002", ((app.hospital.adapter.PrescriptionAdapter) list.getAdapter()).getPrescriptions().get(0).getId());
    }

    /** The "全部" page of the western records: the first DrugRecordFragment of the history fragment. */
    private static DrugRecordFragment firstDrugRecordPage(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof PrescriptionHistoryFragment) {
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    if (page instanceof DrugRecordFragment && page.isResumed()) {
                        return (DrugRecordFragment) page;
                    }
                }
            }
        }
        return null;
    }
}

package cn.ralvonia.hospital.activity;

import static cn.ralvonia.hospital.StandIns.nextFrame;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hospital.adapter.MedicalRecordAdapter;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.adapter.MyPatientListDBAdapter;
import cn.ralvonia.hospital.fragment.ElectronicMedicalRecordFragment;
import cn.ralvonia.hospital.fragment.MyPatientDBFragment;

/**
 * Job 12, patient detail: a patient of the list opens with the archive the stand-in keeps for him,
 * his group, and on the electronic-record tab the record written in his consultation.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void patientOpensWithArchiveGroupAndRecords() {
        MainActivity main = MainJobTest.openMain();
        MyPatientDBFragment tab = MainTabs.patientTab(main);
        View patient = StandIns.await(() -> nextFrame() ? patientRow(tab.sortRecyclerView) : null);
        patient.performClick();
        Intent toDetail = StandIns.nextStarted(main);
        assertEquals("p2001", toDetail.getStringExtra("patientId"));

        PatientDetailWithArchivesActivity detail = Robolectric.buildActivity(PatientDetailWithArchivesActivity.class, toDetail).setup().get();
        StandIns.await(() -> detail.archivesRV.getAdapter().getItemCount() == 1 && detail.groupNameRV.getAdapter().getItemCount() == 1);
        assertEquals(1, detail.archivesRV.getAdapter().getItemCount());
        assertEquals("李华", detail.remarkNameTV.getText().toString());
        assertEquals(1, detail.groupNameRV.getAdapter().getItemCount());   // 高血压

        detail.electronicMedicalRecordTV.performClick();
        ElectronicMedicalRecordFragment records = StandIns.await(() -> findRecords(detail));
        MedicalRecordAdapter adapter = StandIns.await(() -> (MedicalRecordAdapter) records.electronicMedicalRecordRV.getAdapter());
        StandIns.await(() -> adapter.getItemCount() == 1);
        assertEquals(1, adapter.getItemCount());
        assertEquals("原发性高血压", adapter.getData().get(0).getDiagnosis());
    }

    private static ElectronicMedicalRecordFragment findRecords(PatientDetailWithArchivesActivity detail) {
        for (androidx.fragment.app.Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ElectronicMedicalRecordFragment) {
                return (ElectronicMedicalRecordFragment) fragment;
            }
        }
        return null;
    }

    /** The first patient row of the list (李华 under L). */
    private static View patientRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == MyPatientListDBAdapter.TYPE_PATIENT) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

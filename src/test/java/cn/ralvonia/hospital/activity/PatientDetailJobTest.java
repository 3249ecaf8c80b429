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
        PatientDetailWithArchivesActivity detail = openPatient(MainJobTest.openMain(), "李华");
        assertEquals("P2001", detail.getIntent().getStringExtra("patientId"));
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

    /** Job 13 from the patient's page: with his consultation open, "发消息" opens the chat on it. */
    @Test
    public void sendMessageOpensTheChatOnTheConsultation() {
        DoctorChatActivity chat = DoctorChatJobTest.openChat(MainJobTest.openMain(), "李华", "P2001");
        assertEquals("P2001", chat.conversation.getTargetId());
        assertEquals("7001", chat.askInfo.getAskId());
    }

    /** Taps the patient of that name on the patient tab; gives his page once it opens. */
    public static PatientDetailWithArchivesActivity openPatient(MainActivity main, String name) {
        MyPatientDBFragment tab = MainTabs.patientTab(main);
        StandIns.await(() -> nextFrame() ? patientRow(tab.sortRecyclerView, name) : null).performClick();
        return Robolectric.buildActivity(PatientDetailWithArchivesActivity.class, StandIns.nextStarted(main)).setup().get();
    }

    private static ElectronicMedicalRecordFragment findRecords(PatientDetailWithArchivesActivity detail) {
        for (androidx.fragment.app.Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ElectronicMedicalRecordFragment) {
                return (ElectronicMedicalRecordFragment) fragment;
            }
        }
        return null;
    }

    /** The patient row of the list that shows the name. */
    private static View patientRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (row.getItemViewType() == MyPatientListDBAdapter.TYPE_PATIENT
                    && name.contentEquals(((MyPatientListDBAdapter.MyPatientVH) row).patientNoteTV.getText())) {
                return row.itemView;
            }
        }
        return null;
    }
}

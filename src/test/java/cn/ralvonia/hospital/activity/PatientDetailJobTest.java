package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.clinic.UserSession;
import app.hospital.adapter.MedicalRecordAdapter;
import app.hospital.adapter.MedicalReportAdapter;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.fragment.ElectronicMedicalRecordFragment;
import cn.ralvonia.hospital.fragment.HealthInfoFragment;
import cn.ralvonia.hospital.fragment.MedicalReportFragment;

/**
 * Patient detail: a patient of the list opens with the archive the stand-in keeps for him,
 * his group, on the electronic-record tab the record written in his consultation and on the report
 * tab his check report.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void patientOpensWithArchiveGroupAndRecords() {
        MainActivity main = MainJobTest.openMain();
        MainTabs.patientRow(MainTabs.patientTab(main), "李华").performClick();
        Intent toDetail = StandIns.nextStarted(main);
        assertEquals("P2001", toDetail.getStringExtra("patientId"));

        PatientDetailWithArchivesActivity detail = Robolectric.buildActivity(PatientDetailWithArchivesActivity.class, toDetail).setup().get();
        StandIns.await(() -> detail.archivesRV.getAdapter().getItemCount() == 1 && detail.groupNameRV.getAdapter().getItemCount() == 1);
        assertEquals(1, detail.archivesRV.getAdapter().getItemCount());
        assertEquals("李华", detail.remarkNameTV.getText().toString());
        assertEquals(1, detail.groupNameRV.getAdapter().getItemCount());   // 高血压

        // 健康信息 (the first tab): no loading cover stays, and a row below the screen scrolls into reach
        HealthInfoFragment health = StandIns.await(() -> find(detail, HealthInfoFragment.class));
        View smoking = StandIns.await(() -> StandIns.nextFrame() && health.progressBar.getVisibility() != View.VISIBLE
                && health.healthInfoRV.findViewHolderForAdapterPosition(11) != null
                ? health.healthInfoRV.findViewHolderForAdapterPosition(11).itemView : null);
        assertNotNull("no row of 吸烟史 (its list lays out what fits on the screen)", smoking);
        Layouts.assertShowsWord(smoking);
        int[] at = new int[2];
        smoking.getLocationInWindow(at);
        int screen = smoking.getResources().getDisplayMetrics().heightPixels;
        assertTrue("吸烟史 already shows before any scrolling", at[1] >= screen);
        dragUp(detail.getWindow().getDecorView(), screen * 0.95f, screen * 0.05f);   // the doctor pushes the page up
        StandIns.await(() -> {
            StandIns.nextFrame();
            smoking.getLocationInWindow(at);
            return at[1] + smoking.getHeight() <= screen;
        });
        assertTrue("吸烟史 can't be scrolled onto the screen (at " + at[1] + ")", at[1] + smoking.getHeight() <= screen);
        assertEquals("吸烟史 暂无数据", ((TextView) smoking.findViewById(R.id.healthNameTV)).getText() + " "
                + ((TextView) smoking.findViewById(R.id.contentTV)).getText());

        detail.electronicMedicalRecordTV.performClick();
        ElectronicMedicalRecordFragment records = StandIns.await(() -> find(detail, ElectronicMedicalRecordFragment.class));
        MedicalRecordAdapter adapter = StandIns.await(() -> (MedicalRecordAdapter) records.electronicMedicalRecordRV.getAdapter());
        StandIns.await(() -> adapter.getItemCount() == 1);
        assertEquals(1, adapter.getItemCount());
        assertEquals("原发性高血压", adapter.getData().get(0).getDiagnosis());

        detail.medicalReportTV.performClick();
        MedicalReportFragment reports = StandIns.await(() -> find(detail, MedicalReportFragment.class));
        StandIns.await(() -> reports.medicalReportRV.getAdapter().getItemCount() == 1);
        assertEquals("第一人民医院", ((MedicalReportAdapter) reports.medicalReportRV.getAdapter()).getData().get(0).getHospitalName());
    }

    /** A patient without an archive (张丽) opens on the empty archive view; the remark saved there is his title back on it. */
    @Test
    public void patientWithoutArchiveOpensAndTakesARemark() {
        MainActivity main = MainJobTest.openMain();
        MainTabs.patientRow(MainTabs.patientTab(main), "张丽").performClick();
        ActivityController<PatientDetailWithArchivesActivity> detailing = Robolectric.buildActivity(
                PatientDetailWithArchivesActivity.class, StandIns.nextStarted(main)).setup();
        PatientDetailWithArchivesActivity detail = detailing.get();
        assertEquals(Boolean.TRUE, StandIns.await(() -> detail.emptyLL.getVisibility() == View.VISIBLE && detail.remarksTV.getVisibility() == View.VISIBLE));

        detail.remarksTV.performClick();
        RemarksActivity remarks = Robolectric.buildActivity(RemarksActivity.class, StandIns.nextStarted(detail)).setup().get();
        remarks.remarksET.setText("张阿姨");
        remarks.nextRL.performClick();
        assertEquals(Boolean.TRUE, StandIns.await(remarks::isFinishing));
        detailing.pause().resume();   // back on the detail page
        assertEquals("张阿姨", StandIns.await(() -> "张阿姨".contentEquals(detail.remarkNameTV.getText()) ? "张阿姨" : null));
    }

    /** The chat from the patient's page: with his consultation open, "发消息" opens the chat on it. */
    @Test
    public void sendMessageOpensTheChatOnTheConsultation() {
        DoctorChatActivity chat = DoctorChatJobTest.openChat(MainJobTest.openMain(), "李华", "P2001");
        assertEquals("P2001", chat.conversation.getTargetId());
        assertEquals("7001", chat.askInfo.getAskId());
    }

    /** With 李华's chat open, 张丽's "发消息" (a page above it) takes that chat screen to her consultation. */
    @Test
    public void secondPatientsSendMessageTakesTheOpenChatToHers() {
        MainActivity main = MainJobTest.openMain();
        DoctorChatActivity chat = DoctorChatJobTest.openChat(main, "李华", "P2001");
        PatientDetailWithArchivesActivity other = openPatient(main, "张丽");
        StandIns.await(() -> "发消息".contentEquals(other.visitTV.getText()));
        other.visitTV.performClick();
        assertSame(chat, StandIns.show(DoctorChatActivity.class, StandIns.nextStarted(other)));
        StandIns.await(() -> !ShowProgressDialog.isShowing());     // her messages loaded
        assertEquals("P2002 7002 张丽", chat.conversation.getTargetId() + " " + chat.askInfo.getAskId() + " " + chat.titleTV.getText());
    }

    /** Doctor 5101 (刘洋): his patient 陈静's "发消息" opens the chat on her consultation (her id as the app sends it). */
    @Test
    public void secondDoctorsPatientOpensTheChat() {
        // signed out before and after, as on a device where another doctor signs in (the patient list's pull time is the user's)
        UserSession.getInstance().clear();
        try {
            DoctorChatActivity chat = DoctorChatJobTest.openChat(MainJobTest.openMain("13800005101"), "陈静", "PAT-P1");
            assertEquals("7101", chat.askInfo.getAskId());
        } finally {
            UserSession.getInstance().clear();
        }
    }

    /** A finger's drag on the window from fromY up to toY, in the middle of its width. */
    private static void dragUp(View window, float fromY, float toY) {
        float x = window.getWidth() / 2f;
        long start = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(start, start + 176, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Taps the patient of that name on the patient tab; gives his page once it opens. */
    public static PatientDetailWithArchivesActivity openPatient(MainActivity main, String name) {
        MainTabs.patientRow(MainTabs.patientTab(main), name).performClick();
        return Robolectric.buildActivity(PatientDetailWithArchivesActivity.class, StandIns.nextStarted(main)).setup().get();
    }

    private static <T> T find(PatientDetailWithArchivesActivity detail, Class<T> type) {
        for (androidx.fragment.app.Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}

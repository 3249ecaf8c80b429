package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.im.IMManager;
import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.http.Pretreat;
import backend.Backend;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.router.HospitalRouter;

/**
 * Writing the electronic medical record: from the chat's medical-record button the doctor
 * writes the chief complaint and a diagnosis and sends the record under his id; the record card opens it
 * back. The doctor is the stand-in's second one (5101), with his patient 陈静.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void savedRecordReadsBackInItsDetail() throws Exception {
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameET.setText("13800005101");
        login.passwordET.setText(StandIns.PASSWORD);
        login.cbSelected.setChecked(true);
        login.loginTV.performClick();
        Robolectric.buildActivity(MainActivity.class, StandIns.nextStarted(login)).setup();
        assertTrue("the doctor's IM login failed", DoctorChatJobTest.awaitOnClock(() -> IMManager.getInstance().isConnected()));

        // the chat with 陈静 (ask 7101; her app is known to the IM service), opened by the app's link, and its "+" panel's 病历 button
        Pretreat.pretreat(JKIMApiClient.getIMApi().authToken("dev-p", "PAT-P1", String.valueOf(IMManager.AppType.Patient.code), "android").blockingFirst());
        HospitalRouter.getInstance().jump("hospitalapp://hospital.example?page=chat&patientId=PAT-P1");
        DoctorChatActivity chat = Robolectric.buildActivity(DoctorChatActivity.class,
                StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        DoctorChatJobTest.find(chat.getWindow().getDecorView(), "+").performClick();
        DoctorChatJobTest.find(chat.getWindow().getDecorView(), "病历").performClick();
        AddMedicalRecordsActivity add = Robolectric.buildActivity(AddMedicalRecordsActivity.class, StandIns.nextStarted(chat)).setup().get();
        assertEquals("陈静", StandIns.await(() -> add.patientNameET.getText().length() > 0 ? add.patientNameET.getText().toString() : null));

        write(add, "头痛发热三天", "上呼吸道感染");
        add.sendTV.performClick();
        assertEquals(Boolean.TRUE, StandIns.await(add::isFinishing));
        assertEquals("5101", Backend.state().find("medicalHistories", "askId", "7101").get("doctorId").getAsString());

        ElectronicMedicalRecordDetailsActivity.start(chat, "", "7101", 1);   // the record card in the chat
        ElectronicMedicalRecordDetailsActivity details = Robolectric.buildActivity(ElectronicMedicalRecordDetailsActivity.class,
                StandIns.nextStarted(chat)).setup().get();
        assertEquals("陈静", StandIns.await(() -> details.nameTV.getText().length() > 0 ? details.nameTV.getText().toString() : null));
        RecyclerView sections = details.electronicMedicalRecordDetailRV;
        assertNotNull(DoctorChatJobTest.find(show(sections, 0), "头痛发热三天"));   // 主诉
        assertNotNull(DoctorChatJobTest.find(show(sections, 8), "上呼吸道感染"));   // 诊断
    }

    /** Writes the chief complaint and the diagnosis through their rows' screens. */
    static void write(AddMedicalRecordsActivity add, String complaint, String diagnosed) {
        Intent toEdit = clickRow(add, 0);                 // 主诉
        EditMedicalRecordsActivity edit = Robolectric.buildActivity(EditMedicalRecordsActivity.class, toEdit).setup().get();
        edit.inputContentET.setText(complaint);
        edit.findViewById(R.id.nextRL).performClick();
        shadowOf(add).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        Intent toDiagnosis = clickRow(add, 7);            // 诊断
        MedicalRecordDiagnosisActivity diagnosis = Robolectric.buildActivity(MedicalRecordDiagnosisActivity.class, toDiagnosis).setup().get();
        diagnosis.diagnosticResultET.setText(diagnosed);
        diagnosis.findViewById(R.id.nextRL).performClick();
        shadowOf(add).receiveResult(toDiagnosis, Activity.RESULT_OK, shadowOf(diagnosis).getResultIntent());

        shadowOf(Looper.getMainLooper()).idle();     // the frame ends: the form takes taps again
    }

    private static Intent clickRow(AddMedicalRecordsActivity add, int position) {
        show(add.medicalRecordsInfoRV, position).performClick();
        return StandIns.nextStarted(add);
    }

    /** The row at position, scrolled into a laid-out list. */
    private static View show(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

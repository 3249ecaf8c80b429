package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/**
 * Job 14, writing the electronic medical record: from the chat's medical-record button the doctor
 * writes the chief complaint and a diagnosis and sends the record; the record card opens it back.
 * The doctor is the stand-in's second one (5101): the record form takes the doctor's id as a number.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void savedRecordReadsBackInItsDetail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameET.setText("13800005101");
        login.passwordET.setText(StandIns.PASSWORD);
        login.cbSelected.setChecked(true);
        login.loginTV.performClick();
        StandIns.nextStarted(login);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AddMedicalRecordsActivity.start(chat, "7101");   // DoctorChatActivity's medical-record button
        AddMedicalRecordsActivity add = Robolectric.buildActivity(AddMedicalRecordsActivity.class, StandIns.nextStarted(chat)).setup().get();
        assertEquals("陈静", StandIns.await(() -> add.patientNameET.getText().length() > 0 ? add.patientNameET.getText().toString() : null));

        Intent toEdit = clickRow(add, 0);                 // 主诉
        EditMedicalRecordsActivity edit = Robolectric.buildActivity(EditMedicalRecordsActivity.class, toEdit).setup().get();
        edit.inputContentET.setText("头痛发热三天");
        edit.findViewById(R.id.nextRL).performClick();
        shadowOf(add).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        Intent toDiagnosis = clickRow(add, 7);            // 诊断
        MedicalRecordDiagnosisActivity diagnosis = Robolectric.buildActivity(MedicalRecordDiagnosisActivity.class, toDiagnosis).setup().get();
        diagnosis.diagnosticResultET.setText("上呼吸道感染");
        diagnosis.findViewById(R.id.nextRL).performClick();
        shadowOf(add).receiveResult(toDiagnosis, Activity.RESULT_OK, shadowOf(diagnosis).getResultIntent());

        shadowOf(Looper.getMainLooper()).idle();     // the frame ends: the form takes taps again
        add.sendTV.performClick();
        assertEquals(Boolean.TRUE, StandIns.await(add::isFinishing));

        ElectronicMedicalRecordDetailsActivity.start(chat, "", "7101", 1);   // the record card in the chat
        ElectronicMedicalRecordDetailsActivity details = Robolectric.buildActivity(ElectronicMedicalRecordDetailsActivity.class,
                StandIns.nextStarted(chat)).setup().get();
        assertEquals("陈静", StandIns.await(() -> details.nameTV.getText().length() > 0 ? details.nameTV.getText().toString() : null));
        RecyclerView sections = details.electronicMedicalRecordDetailRV;
        assertEquals(Boolean.TRUE, hasText(show(sections, 0), "头痛发热三天"));   // 主诉
        assertEquals(Boolean.TRUE, hasText(show(sections, 8), "上呼吸道感染"));   // 诊断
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

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

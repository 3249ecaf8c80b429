package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.ralvonia.hospital.StandIns;

/**
 * The electronic medical record's age and sex: from the patient tab, 张丽's 发消息 and the chat's 病历. She has
 * no archive, so her record starts without an age; it is refused until an age is chosen, and is then saved with the
 * sex and the age chosen. (Its own class: here a second doctor signed in within one class's run gets neither his
 * patient list nor his IM, and MedicalRecordJobTest signs in doctor 5101.)
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordAgeJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void recordWithoutAgeIsRefused() {
        DoctorChatActivity chat = DoctorChatJobTest.openChat(MainJobTest.openMain(), "张丽", "P2002");
        DoctorChatJobTest.tapMore(chat, "病历");
        AddMedicalRecordsActivity add = Robolectric.buildActivity(AddMedicalRecordsActivity.class, StandIns.nextStarted(chat)).setup().get();
        StandIns.await(() -> add.patientAgeTV.getText().length() > 0);   // the form shows her record
        add.patientNameET.setText("张丽");
        add.patientSexTV.performClick();
        DoctorChatJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();   // 男, the first
        MedicalRecordJobTest.write(add, "头晕乏力两天", "原发性高血压");

        add.sendTV.performClick();
        shadowOf(Looper.getMainLooper()).idle();     // the toast is posted
        assertEquals("年龄不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(Backend.state().find("medicalHistories", "askId", "7002"));

        add.patientAgeTV.performClick();
        DoctorChatJobTest.find(add.getWindow().getDecorView(), "确定").performClick();   // 25岁, where the picker starts for no age
        shadowOf(Looper.getMainLooper()).idle();     // the frame ends: the form takes taps again
        add.sendTV.performClick();
        assertEquals(Boolean.TRUE, StandIns.await(add::isFinishing));
        JsonObject saved = Backend.state().find("medicalHistories", "askId", "7002");
        assertEquals("1 25岁", saved.get("sex").getAsString() + " " + saved.get("ageView").getAsString());
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.UserSession;
import backend.Backend;
import cn.ralvonia.hospital.Diagnoses;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.widget.DosageSelectorDialog;

/** Chinese-medicine prescribing: the chat's 开处方, its Chinese choice, opens the consultation's CN sheet, herbs are searched and saved into it, its dose count set, a diagnosis, usage, usage time and amount picked, and the prescription sent. */
@RunWith(RobolectricTestRunner.class)
public class ChinesePrescribingJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void herbsGoIntoTheConsultationsPrescription() {
        // the chat's 开处方 with 李华 (his consultation, ask 7001, open): the doctor has Chinese medicine, so he picks the Chinese sheet
        DoctorChatActivity chat = DoctorChatJobTest.openChat(MainJobTest.openMain(), "李华", "P2001");
        DoctorChatJobTest.tapMore(chat, "开处方");
        ShadowDialog.getLatestDialog().findViewById(R.id.cnRL).performClick();
        ChineseMedicineSendActivity sheet = Robolectric.buildActivity(ChineseMedicineSendActivity.class, StandIns.nextStarted(chat)).setup().get();
        // loaded: the sheet shows the consultation's patient, from his archive
        assertEquals(Boolean.TRUE, StandIns.await(() -> "李华".equals(sheet.patientNameET.getText().toString())));
        assertEquals("男 35岁", sheet.patientSexTV.getText() + " " + sheet.patientAgeTV.getText());

        sheet.addDrugsTV.performClick();
        Intent toSearch = StandIns.nextStarted(sheet);
        SearchCNDrugActivity search = Robolectric.buildActivity(SearchCNDrugActivity.class, toSearch).setup().get();
        // the search box takes the first text change of every 50 ms (its own, on opening, included): a user
        // types after that
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        search.searchET.setText("当归");
        assertEquals(Boolean.TRUE, StandIns.await(() -> search.searchResultRV.getChildCount() == 1));
        try {
            Thread.sleep(100);      // the box clears as the herb is picked: a text change, taken 50 ms after the last
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        search.searchResultRV.getChildAt(0).performClick();
        RecyclerView selected = search.selectResultRV;
        View herbRow = StandIns.await(() -> StandIns.nextFrame() && selected.findViewHolderForAdapterPosition(0) != null
                ? selected.findViewHolderForAdapterPosition(0).itemView : null);
        ((EditText) herbRow.findViewById(R.id.amountET)).setText("12");
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.nextRL).performClick();
        assertEquals(Boolean.TRUE, StandIns.await(search::isFinishing));

        JsonObject herb = Backend.state().find("cnPrescriptions", "askId", "7001").getAsJsonArray("drugList").get(0).getAsJsonObject();
        assertEquals("当归", herb.get("productName").getAsString());
        assertEquals(12, herb.get("amount").getAsInt());
        shadowOf(sheet).receiveResult(toSearch, Activity.RESULT_OK, null);
        // the sheet reloads: its herbs now shown, the add button turned to "edit herbs"
        assertEquals(Boolean.TRUE, StandIns.await(() -> "编辑药材".equals(sheet.addDrugsTV.getText().toString())));

        // the dose count: its dialog saves it on the consultation's prescription at once
        sheet.agentET.performClick();
        Dialog dose = ShadowDialog.getLatestDialog();
        ((EditText) dose.findViewById(R.id.content_et)).setText("7");
        dose.findViewById(R.id.okBT).performClick();
        assertEquals(Boolean.TRUE, StandIns.await(() -> "7".equals(sheet.agentET.getText().toString())));
        assertEquals("7", Backend.state().find("cnPrescriptions", "askId", "7001").get("repetition").getAsString());

        // the diagnosis, picked from the ICD search of the CN diagnosis screen
        sheet.diagnosisTV.performClick();
        Diagnoses.pickFirst(sheet, CMDiagnosisActivity.class, "咽炎");
        assertEquals(1, sheet.diagnosisTFL.getChildCount());   // 急性咽炎

        // usage and its time picked from the dosage lists, the amount from its picker (open at 1剂 in 2次), then the send
        sheet.usageTV.performClick();
        pickDosage(0);   // 水煎服
        sheet.useTimeTV.performClick();
        pickDosage(1);   // 饭后服
        sheet.rateTV.performClick();
        sheet.getWindow().getDecorView().findViewById(com.ralvonia.ui.R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the screen's clicks are debounced until the next frame
        sheet.sendPrescriptionBT.performClick();
        assertEquals(Boolean.TRUE, StandIns.await(sheet::isFinishing));
        JsonObject sent = Backend.state().find("cnPrescriptions", "askId", "7001");
        assertEquals("sent 水煎服 饭后服 1 2", sent.get("status").getAsString() + " " + sent.get("usageName").getAsString() + " "
                + sent.get("usageTimeName").getAsString() + " " + sent.get("tcmFrequencyNum").getAsString() + " " + sent.get("tcmDoseNum").getAsString());
        assertEquals(2, Backend.state().find("sentPrescriptions", "id", sent.get("id").getAsString()).get("prescriptionClass").getAsInt());
        assertEquals("李华", UserSession.getInstance().getPendingChinesePrescription().getCustomerName());   // the chat's card
    }

    private static void pickDosage(int position) {
        assertEquals(Boolean.TRUE, StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof DosageSelectorDialog));
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.dosageGV);
        grid.performItemClick(grid, position, position);
    }
}

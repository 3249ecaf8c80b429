package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import cn.ralvonia.hospital.Diagnoses;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import app.clinic.UserSession;
import app.hospital.common.PrescriptionNavigator;

/**
 * Job 15, western prescribing: from the chat's prescribe entry a catalogue drug is carted with a dosage into the
 * open prescription, a diagnosis is picked and the prescription is sent to the consultation's patient.
 */
@RunWith(RobolectricTestRunner.class)
public class WesternPrescribingJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void catalogueDrugGoesIntoThePrescription() {
        StandIns.signIn();
        // the chat's "western prescription" entry (DoctorChatActivity.onPrescribeClick, seeded ask 7001 with p2001)
        UserSession.getInstance().saveAskInfo("7001", "p2001", null);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PrescriptionNavigator.startWesternPrescription(chat, true);
        Intent toPharmacy = StandIns.nextStarted(chat);

        ActivityController<MyPrescriptionActivity> pharmacyController = Robolectric.buildActivity(MyPrescriptionActivity.class, toPharmacy).setup();
        MyPrescriptionActivity pharmacy = pharmacyController.get();
        RecyclerView left = pharmacy.findViewById(R.id.leftRV);
        assertEquals(Boolean.TRUE, StandIns.await(() -> left.getAdapter().getItemCount() == 3));
        clickRow(left, 1);                        // 抗感染
        clickRow(pharmacy.findViewById(R.id.rightRV), 0, R.id.secondCategoryNameTV);    // 青霉素类
        DrugClassificationActivity category = Robolectric.buildActivity(DrugClassificationActivity.class,
                StandIns.nextStarted(pharmacy)).setup().get();
        RecyclerView drugs = category.recyclerView;
        assertEquals(Boolean.TRUE, StandIns.await(() -> drugs.getAdapter().getItemCount() > 0));
        clickRow(drugs, 0, R.id.rightAddToPrescriptionBT);  // 阿莫西林胶囊: prescribe

        DrugCartActivity cart = Robolectric.buildActivity(DrugCartActivity.class, StandIns.nextStarted(category)).setup().get();
        assertEquals(Boolean.TRUE, StandIns.await(() -> "2".equals(cart.countAtATime.getText().toString())));   // the standard dosage
        tap(cart, R.id.amountPlusIV);               // 2 boxes
        tap(cart, R.id.iv_count_at_a_time_plus);    // 3 capsules a time over the standard 2
        tap(cart, R.id.addToCartLL);
        assertEquals(Boolean.TRUE, StandIns.await(cart::isFinishing));
        JsonObject line = Backend.state().find("prescriptions", "doctorId", "1001").getAsJsonArray("drugs").get(0).getAsJsonObject();
        assertEquals("P001", line.get("productId").getAsString());
        assertEquals("2", line.get("amount").getAsString());
        assertEquals("3", line.get("doseNum").getAsString());
        assertEquals("一日三次", line.get("frequencyName").getAsString());

        // back in the pharmacy, its blue button opens the prescription sheet
        pharmacyController.pause().resume();
        assertEquals(Boolean.TRUE, StandIns.await(() -> pharmacy.addRecRL.getVisibility() == View.VISIBLE));
        pharmacy.addRecRL.performClick();
        PrescriptionSendActivity sheet = Robolectric.buildActivity(PrescriptionSendActivity.class, StandIns.nextStarted(pharmacy)).setup().get();
        assertEquals(Boolean.TRUE, StandIns.await(() -> sheet.prescriptionRV.getAdapter().getItemCount() == 1));
        sheet.diagnosisTV.performClick();
        Diagnoses.pickFirst(sheet, DiagnosisActivity.class, "上呼吸道");   // 急性上呼吸道感染

        tap(sheet, R.id.sendPrescriptionBT);
        assertEquals(Boolean.TRUE, StandIns.await(sheet::isFinishing));
        String sheetId = Backend.state().find("prescriptions", "doctorId", "1001").get("id").getAsString();
        JsonObject sent = Backend.state().find("sentPrescriptions", "id", sheetId);
        assertEquals("李华", sent.get("customerName").getAsString());
        assertEquals("急性上呼吸道感染", sent.get("diagnosis").getAsString());
        assertEquals("P001", sent.getAsJsonArray("drugList").get(0).getAsJsonObject().get("productId").getAsString());
    }

    /** A tap, then the frame ends (the cart's click listeners take one tap a frame). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(RecyclerView list, int position) {
        clickRow(list, position, View.NO_ID);
    }

    private static void clickRow(RecyclerView list, int position, int childId) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == View.NO_ID ? row : row.findViewById(childId)).performClick();
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.jk.greendao.gen.CommonDosageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.UserSession;
import app.database.DoctorDaoManager;
import app.im.IMManager;
import backend.Backend;
import cn.ralvonia.hospital.Diagnoses;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.database.entity.CommonDosage;
import cn.ralvonia.hospital.widget.DosageSelectorDialog;
import cn.ralvonia.hospital.widget.InputConfirmDialog;
import cn.ralvonia.hospital.widget.SelectUsageTimeDialog;
import im.standin.ImStandIn;

/**
 * Western prescribing: from the chat's prescribe entry a catalogue drug is carted with a dosage (its days of
 * use typed in where the backend cannot count them) into the open prescription, a diagnosis is picked and the
 * prescription is sent to the consultation's patient.
 */
@RunWith(RobolectricTestRunner.class)
public class WesternPrescribingJobTest {

    static {
        // Runs once when the class loads, before any test, so every test in the class starts after
        // StandIns.up.
        StandIns.up();
    }

    @Test
    public void catalogueDrugGoesIntoThePrescription() {
        // The chat with 李华 under consultation P2001 is kept, because the end of the test waits for
        // the prescription card to arrive in this same chat.
        DoctorChatActivity chat = DoctorChatJobTest.openChat(MainJobTest.openMain(), "李华", "P2001");
        Intent toPharmacy = prescribeWestern(chat);

        // The controller is kept, not just the activity, so the pharmacy can be paused and resumed
        // once the cart closes.
        ActivityController<MyPrescriptionActivity> pharmacyController = Robolectric.buildActivity(MyPrescriptionActivity.class, toPharmacy).setup();
        MyPrescriptionActivity pharmacy = pharmacyController.get();
        RecyclerView left = pharmacy.findViewById(R.id.leftRV);
        // Waits for the three top-level categories so the row click below does not land on an
        // empty list.
        assertEquals(Boolean.TRUE, StandIns.await(() -> left.getAdapter().getItemCount() == 3));
        clickRow(left, 1);                        // 抗感染
        // The three-argument clickRow aims the click at the row's secondCategoryNameTV child
        // instead of the row itself.
        clickRow(pharmacy.findViewById(R.id.rightRV), 0, R.id.secondCategoryNameTV);    // 青霉素类
        DrugClassificationActivity category = Robolectric.buildActivity(DrugClassificationActivity.class,
                StandIns.nextStarted(pharmacy)).setup().get();
        RecyclerView drugs = category.recyclerView;
        assertEquals(Boolean.TRUE, StandIns.await(() -> drugs.getAdapter().getItemCount() > 0));
        clickRow(drugs, 0, R.id.rightAddToPrescriptionBT);  // 阿莫西林胶囊 (its price in fen on the stand-in): prescribe
        // The price is shown with a yuan sign and two decimals, as ¥18.50.
        assertEquals("¥18.50", ((TextView) drugs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.purchasePriceTV)).getText().toString());

        DrugCartActivity cart = Robolectric.buildActivity(DrugCartActivity.class, StandIns.nextStarted(category)).setup().get();
        // The standard dosage of 2 arrives after setup, so the wait makes the later plus tap go
        // from 2 to 3.
        assertEquals(Boolean.TRUE, StandIns.await(() -> "2".equals(cart.countAtATime.getText().toString())));   // the standard dosage
        tap(cart, R.id.amountPlusIV);               // 2 boxes
        tap(cart, R.id.iv_count_at_a_time_plus);    // 3 capsules a time over the standard 2
        tap(cart, R.id.rl_frequency_container);
        GridView frequencies = StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof DosageSelectorDialog
                ? ShadowDialog.getLatestDialog().findViewById(R.id.dosageGV) : null);
        // Picks the third frequency: position and id are both index 2.
        frequencies.performItemClick(frequencies, 2, 2);    // 必要时: the backend cannot count the days of use
        tap(cart, R.id.rl_usage_when_container);
        GridView times = StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof SelectUsageTimeDialog
                ? ShadowDialog.getLatestDialog().findViewById(R.id.dosageGV) : null);
        times.performItemClick(times, 0, 0);    // 饭后
        // With 必要时 the days cannot be counted, so adding to the cart raises an InputConfirmDialog
        // for them, answered below with 10.
        tap(cart, R.id.addToCartLL);
        Dialog days = StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof InputConfirmDialog ? ShadowDialog.getLatestDialog() : null);
        ((EditText) days.findViewById(R.id.inputET)).setText("10");
        days.findViewById(R.id.okBT).performClick();
        // The cart finishes only once the add is done, so the backend reads below follow the save.
        assertEquals(Boolean.TRUE, StandIns.await(cart::isFinishing));
        // Reads the first drug line of doctor 1001's prescription; amount and doseNum come back as
        // the strings 2 and 3, one plus tap each.
        JsonObject line = Backend.state().find("prescriptions", "doctorId", "1001").getAsJsonArray("drugs").get(0).getAsJsonObject();
        assertEquals("P001", line.get("productId").getAsString());
        assertEquals("2", line.get("amount").getAsString());
        assertEquals("3", line.get("doseNum").getAsString());
        // Frequency and days are joined with a space so one assertion covers both, e.g. 必要时 and 10
        // give 必要时 10.
        assertEquals("必要时 10", line.get("frequencyName").getAsString() + " " + line.get("performDays").getAsString());

        // back in the pharmacy, its blue button opens the prescription sheet
        pharmacyController.pause().resume();
        // The pause().resume() above reruns the pharmacy's resume path, after which addRecRL is
        // expected to become visible.
        assertEquals(Boolean.TRUE, StandIns.await(() -> pharmacy.addRecRL.getVisibility() == View.VISIBLE));
        pharmacy.addRecRL.performClick();
        PrescriptionSendActivity sheet = Robolectric.buildActivity(PrescriptionSendActivity.class, StandIns.nextStarted(pharmacy)).setup().get();
        // One sheet row, for the single carted drug.
        assertEquals(Boolean.TRUE, StandIns.await(() -> sheet.prescriptionRV.getAdapter().getItemCount() == 1));
        // the consultation's patient, from his archive
        assertEquals("李华 男 35岁", sheet.patientNameET.getText() + " " + sheet.patientSexTV.getText() + " " + sheet.patientAgeTV.getText());
        // A frame first so the row is bound before its texts are read.
        StandIns.nextFrame();    // the line's usage with its usage time, and the days of use typed in
        View sheetLine = sheet.prescriptionRV.findViewHolderForAdapterPosition(0).itemView;
        // The usage text joins route, 3 per dose, and the frequency and usage time picked in the
        // cart.
        assertEquals("用法：口服，每次3粒，必要时，饭后", ((TextView) sheetLine.findViewById(R.id.desInfoTV)).getText().toString());
        assertEquals("可服用天数：10天", ((TextView) sheetLine.findViewById(R.id.useDaysTV)).getText().toString());
        sheet.diagnosisTV.performClick();
        // Picks the first diagnosis matching 上呼吸道 through DiagnosisActivity.
        Diagnoses.pickFirst(sheet, DiagnosisActivity.class, "上呼吸道");   // 急性上呼吸道感染

        tap(sheet, R.id.sendPrescriptionBT);
        assertEquals(Boolean.TRUE, StandIns.await(sheet::isFinishing));
        // The sent record is looked up by the open prescription's id, which ties the sheet to what
        // was sent.
        String sheetId = Backend.state().find("prescriptions", "doctorId", "1001").get("id").getAsString();
        JsonObject sent = Backend.state().find("sentPrescriptions", "id", sheetId);
        assertEquals("李华", sent.get("customerName").getAsString());
        assertEquals("急性上呼吸道感染", sent.get("diagnosis").getAsString());
        assertEquals("P001", sent.getAsJsonArray("drugList").get(0).getAsJsonObject().get("productId").getAsString());

        // back in the chat, the prescription's card goes to the patient with his name
        assertTrue("the doctor's IM login failed", DoctorChatJobTest.awaitOnClock(() -> IMManager.getInstance().isConnected()));
        // With the IM connected, pausing and resuming the chat runs its resume path, after which
        // the prescription card is expected to be posted.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(chat);
        instrumentation.callActivityOnResume(chat);
        assertTrue("no prescription card with the patient's name", DoctorChatJobTest.awaitOnClock(() -> ImStandIn.start().messages().stream()
                .anyMatch(message -> message.contentJson.contains(sheetId) && message.contentJson.contains("李华"))));
    }

    /** The pharmacy's search: a suggested name lists the catalogue's drugs that hold it. */
    @Test
    public void searchListsTheSuggestedDrug() {
        // prescribeWestern opens 李华's chat itself and returns the pharmacy's intent.
        MyPrescriptionActivity pharmacy = Robolectric.buildActivity(MyPrescriptionActivity.class, prescribeWestern(MainJobTest.openMain())).setup().get();
        pharmacy.findViewById(R.id.searchDragLL).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, StandIns.nextStarted(pharmacy)).setup().get();
        search.titleSearchET.setText("阿莫");
        // Typing 阿莫 must yield exactly one suggestion.
        assertEquals(Boolean.TRUE, StandIns.await(() -> search.keywordsRV.getAdapter().getItemCount() == 1));
        clickRow(search.keywordsRV, 0);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, StandIns.nextStarted(search)).setup().get();
        // The condition also advances a frame, so the rows are laid out when the wait ends.
        assertEquals(Boolean.TRUE, StandIns.await(() -> results.recyclerView.getAdapter().getItemCount() > 0 && StandIns.nextFrame()));
        // The request carries the full suggested name, not the typed 阿莫.
        assertEquals("阿莫西林胶囊", Backend.lastRequest("search/v1/product/search").param("keyWord"));
        assertEquals("阿莫西林胶囊", ((TextView) results.recyclerView.getChildAt(0).findViewById(R.id.productNameTV)).getText().toString());
        RecyclerView list = results.recyclerView;
        // Scrolls to the last adapter position, which holds a row past the last result; the next
        // frame lays it out so its holder can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIns.nextFrame();
        View end = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;   // the row after the last result
        // isShown is false for that row's name view, so the trailing row shows no drug.
        assertFalse("the results end with a blank drug row", end.findViewById(R.id.productNameTV).isShown());
    }

    /** The drug's dosage was used before for 7 and for 14 days (the insurance cart keeps the days): carting it again keeps both. */
    @Test
    public void earlierDosagesWithOtherDaysAreKept() {
        MyPrescriptionActivity pharmacy = Robolectric.buildActivity(MyPrescriptionActivity.class, prescribeWestern(MainJobTest.openMain())).setup().get();
        RecyclerView left = pharmacy.findViewById(R.id.leftRV);
        assertEquals(Boolean.TRUE, StandIns.await(() -> left.getAdapter().getItemCount() == 3));
        clickRow(left, 1);                        // 抗感染
        clickRow(pharmacy.findViewById(R.id.rightRV), 0, R.id.secondCategoryNameTV);    // 青霉素类
        DrugClassificationActivity category = Robolectric.buildActivity(DrugClassificationActivity.class,
                StandIns.nextStarted(pharmacy)).setup().get();
        assertEquals(Boolean.TRUE, StandIns.await(() -> category.recyclerView.getAdapter().getItemCount() > 0));
        clickRow(category.recyclerView, 0, R.id.rightAddToPrescriptionBT);  // 阿莫西林胶囊
        DrugCartActivity cart = Robolectric.buildActivity(DrugCartActivity.class, StandIns.nextStarted(category)).setup().get();
        assertEquals(Boolean.TRUE, StandIns.await(() -> cart.countAtATime.length() > 0));
        tap(cart, R.id.rl_frequency_container);
        GridView frequencies = StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof DosageSelectorDialog
                ? ShadowDialog.getLatestDialog().findViewById(R.id.dosageGV) : null);
        frequencies.performItemClick(frequencies, 2, 2);    // 必要时
        tap(cart, R.id.rl_usage_when_container);
        GridView times = StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof SelectUsageTimeDialog
                ? ShadowDialog.getLatestDialog().findViewById(R.id.dosageGV) : null);
        times.performItemClick(times, 0, 0);    // 饭后
        // Opens the DAO under the signed-in user's database name, the store the final query reads.
        CommonDosageDao used = DoctorDaoManager.getInstance(UserSession.getInstance().getDatabaseName()).getSession().getCommonDosageDao();
        // Two earlier uses of the current dosage, for 7 and 14 days, are stored before the add,
        // which then uses 10 days.
        for (int days : new int[]{7, 14}) {
            CommonDosage before = CommonDosage.valueOf(cart.product.getProductCode(), cart.dosage);
            before.setPerformDays(days);
            used.insert(before);
        }
        tap(cart, R.id.addToCartLL);
        Dialog days = StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof InputConfirmDialog ? ShadowDialog.getLatestDialog() : null);
        ((EditText) days.findViewById(R.id.inputET)).setText("10");
        days.findViewById(R.id.okBT).performClick();
        assertEquals(Boolean.TRUE, StandIns.await(cart::isFinishing));
        // Gathers the days of every stored dosage for this product; [7, 14] or [7, 14, 10] passes,
        // and a list without 7 or 14 fails.
        List<Integer> kept = used.queryBuilder().where(CommonDosageDao.Properties.ProductCode.eq(cart.product.getProductCode()))
                .list().stream().map(CommonDosage::getPerformDays).collect(Collectors.toList());
        assertTrue(kept.toString(), kept.contains(7) && kept.contains(14));
    }

    /** The chat's 开处方 with 李华 (his consultation open): the doctor has Chinese medicine, so he picks the western sheet; gives the pharmacy it opens. */
    static Intent prescribeWestern(MainActivity main) {
        return prescribeWestern(DoctorChatJobTest.openChat(main, "李华", "P2001"));
    }

    /**
     * Taps 开处方 in the chat's more panel, picks the western option enRL in the dialog it raises,
     * and returns the next started intent.
     */
    private static Intent prescribeWestern(DoctorChatActivity chat) {
        DoctorChatJobTest.tapMore(chat, "开处方");
        ShadowDialog.getLatestDialog().findViewById(R.id.enRL).performClick();
        return StandIns.nextStarted(chat);
    }

    /** A tap, then the frame ends (the cart's click listeners take one tap a frame). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the main looper's queued tasks, ending the frame before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(RecyclerView list, int position) {
        // NO_ID makes the three-argument form click the row itself.
        clickRow(list, position, View.NO_ID);
    }

    private static void clickRow(RecyclerView list, int position, int childId) {
        // A frame first, so the row at the position has a view holder; without it
        // findViewHolderForAdapterPosition can return null.
        StandIns.nextFrame();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == View.NO_ID ? row : row.findViewById(childId)).performClick();
    }
}

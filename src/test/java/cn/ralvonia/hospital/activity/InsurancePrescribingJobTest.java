package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonParser;
import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.http.Pretreat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.hospital.common.InsuranceLookup;
import app.hospital.common.PrescriptionNavigator;
import app.im.IMManager;
import backend.Backend;
import cn.ralvonia.hospital.Diagnoses;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import im.standin.ImStandIn;

/**
 * Insurance prescribing: from an insurance consultation's prescribe entry, an insurance drug goes into the
 * prescription with its days of use; the insurance sheet shows the insurance's tip, takes a diagnosis and is sent, and
 * its insurance card reaches the patient and opens the insurance preview, with the doctor's name.
 */
@RunWith(RobolectricTestRunner.class)
public class InsurancePrescribingJobTest {

    static {
        // Runs once when the class loads, so it comes before every test here and before the
        // helpers from the other job tests that those tests call.
        StandIns.up();
    }

    @Test
    public void insuranceDrugGoesIntoThePrescriptionWithItsDaysAndIsSent() throws Exception {
        MainActivity main = MainJobTest.openMain();   // loads the remote config
        // The chat opens only after InsuranceLookup knows mi-city. The drug list's title, the
        // sheet's tip and the card's bizSubCode below all depend on that entry.
        StandIns.await(() -> InsuranceLookup.findInsurance("mi-city"));
        // 张丽's open consultation is an insurance one (smiFlag, mi-city): the chat's 开处方 opens the insurance's drug list
        DoctorChatActivity chat = DoctorChatJobTest.openChat(main, "张丽", "P2002");
        DoctorChatJobTest.tapMore(chat, "开处方");
        // Building each screen from StandIns.nextStarted means it gets the exact Intent, with its
        // extras, that the previous screen started.
        MedicalInsuranceDrugListActivity drugList = Robolectric.buildActivity(MedicalInsuranceDrugListActivity.class,
                StandIns.nextStarted(chat)).setup().get();
        assertEquals("城镇职工医保购药", drugList.titleTV.getText().toString());
        RecyclerView drugs = drugList.recyclerView;
        StandIns.await(() -> drugs.getAdapter().getItemCount() > 0);
        // Waiting for items is not enough: findViewHolderForAdapterPosition gives null until a
        // frame has laid the rows out, and the clicks below would then fail on null.
        StandIns.nextFrame();
        drugs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightAddToPrescriptionBT).performClick();

        MedicalInsuranceDrugCartActivity cart = Robolectric.buildActivity(MedicalInsuranceDrugCartActivity.class,
                StandIns.nextStarted(drugList)).setup().get();
        assertEquals(View.VISIBLE, cart.useDaysContainerRL.getVisibility());
        // the standard dosage, once the cart's loading bar is gone (its purchase limit's dosage has come too)
        StandIns.await(() -> "1".equals(cart.countAtATime.getText().toString()) && cart.progressBarView.getVisibility() == View.GONE);
        cart.useDaysET.setText("14");
        cart.findViewById(R.id.addToCartLL).performClick();
        // Idling the main looper runs the work the click posted; isFinishing then shows that the
        // cart closed after saving the line.
        shadowOf(Looper.getMainLooper()).idle();
        StandIns.await(cart::isFinishing);
        JsonObject line = Backend.state().find("prescriptions", "doctorId", "1001").getAsJsonArray("drugs").get(0).getAsJsonObject();
        assertEquals("mi-P101", line.get("productId").getAsString());
        assertEquals("14", line.get("performDays").getAsString());
        // added again, the drug is already in the prescription: the cart asks whether to go on, and saves onto its line
        drugs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightAddToPrescriptionBT).performClick();
        MedicalInsuranceDrugCartActivity again = Robolectric.buildActivity(MedicalInsuranceDrugCartActivity.class,
                StandIns.nextStarted(drugList)).setup().get();
        StandIns.await(() -> "1".equals(again.countAtATime.getText().toString()) && again.progressBarView.getVisibility() == View.GONE);
        again.findViewById(R.id.addToCartLL).performClick();
        // getShownDialogs keeps every dialog shown so far, so the filter keeps only a
        // ConfirmDialog that is still showing. A null result makes await poll again.
        ConfirmDialog repeat = StandIns.await(() -> (ConfirmDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ConfirmDialog && d.isShowing()).findFirst().orElse(null));
        assertTrue(repeat.titleTV.getText().toString().contains("是否继续添加"));
        repeat.okBT.performClick();
        assertEquals(Boolean.TRUE, StandIns.await(again::isFinishing));
        assertNotNull(Backend.lastRequest("prescription/rx/saveExtensionInsurance"));
        // After the second add, the drugs array still holds one entry: the repeat was saved onto
        // the existing line rather than appended as a new one.
        assertEquals(1, Backend.state().find("prescriptions", "doctorId", "1001").getAsJsonArray("drugs").size());

        // the list's prescription button opens the insurance sheet; its tag shows the insurance's tip
        drugList.findViewById(R.id.recipeBgTV).performClick();
        MedicalInsurancePrescriptionSendActivity sheet = Robolectric.buildActivity(MedicalInsurancePrescriptionSendActivity.class,
                StandIns.nextStarted(drugList)).setup().get();
        StandIns.await(() -> sheet.prescriptionRV.getAdapter().getItemCount() == 1);
        sheet.medicalInsuranceTagIV.performClick();
        // The expected text comes from InsuranceLookup for the same code, so this check follows
        // the config rather than a fixed wording.
        assertEquals(InsuranceLookup.getAlertText("mi-city"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();   // the click listeners take one tap a frame
        // 张丽 has no archive: the sheet asks for her name, sex and age
        sheet.patientNameET.performClick();
        sheet.patientNameET.setText("张丽");
        sheet.patientSexTV.performClick();
        // The sex picker is a dialog, so its wheels are searched in the dialog's window. Wheel
        // item 1 ends up as sex "2" in the sent record checked below.
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);   // 女
        sheet.patientAgeTV.performClick();
        // The age picker's wheel is found in the sheet's own window rather than in a dialog; item
        // 30 gives the "30岁" checked below.
        pick(sheet.getWindow().getDecorView(), 30);
        sheet.diagnosisTV.performClick();
        // Searching "上呼吸道" and taking the first result makes that result the first entry of
        // diasList in the send request.
        Diagnoses.pickFirst(sheet, MedicalInsuranceDiagnosisActivity.class, "上呼吸道");
        sheet.findViewById(R.id.sendPrescriptionBT).performClick();
        StandIns.await(sheet::isFinishing);
        assertEquals("急性上呼吸道感染", Backend.lastRequest("prescription/rx/sendInsurance").json()
                .getAsJsonArray("diasList").get(0).getAsJsonObject().get("icdName").getAsString());
        // The sent record is looked up by the prescription's id, which shows that sending keeps
        // the id the cart saved under.
        JsonObject sent = Backend.state().find("sentPrescriptions", "id",
                Backend.state().find("prescriptions", "doctorId", "1001").get("id").getAsString());
        assertEquals("张丽 2 30岁", sent.get("customerName").getAsString() + " " + sent.get("sex").getAsString() + " "
                + sent.get("ageStr").getAsString());
        assertEquals(true, sent.get("insurance").getAsBoolean());

        // back in the chat, the insurance card goes to 张丽 with her insurance and the prescription's status; in the
        // chat it shows its words, and tapped it opens the insurance prescription's preview
        long patientMid = Pretreat.pretreat(JKIMApiClient.getIMApi().authToken("dev-p", "P2002",
                String.valueOf(IMManager.AppType.Patient.code), "android").blockingFirst()).getMid();
        // The card is looked for only once the doctor's IM is connected and the chat has gone
        // through a pause and a resume, as when returning from the sheet.
        assertTrue("the doctor's IM login failed", DoctorChatJobTest.awaitOnClock(() -> IMManager.getInstance().isConnected()));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chat);
        // The card's payload is encoded twice: the message JSON holds content as a string, and
        // that string is parsed again. Only messages to the patient tagged JK:PRES_SMI count.
        JsonObject card = StandIns.await(() -> ImStandIn.start().messages().stream()
                .filter(message -> message.to == patientMid && message.contentJson.contains("\"contentObjTag\":\"JK:PRES_SMI\""))
                .map(message -> JsonParser.parseString(JsonParser.parseString(message.contentJson).getAsJsonObject()
                        .get("content").getAsString()).getAsJsonObject()).findFirst().orElse(null));
        assertNotNull("no insurance card reached the patient", card);
        assertEquals(sent.get("id").getAsString(), card.get("preId").getAsString());
        assertEquals("mi-city", card.get("bizSubCode").getAsString());
        assertEquals("张丽", card.get("name").getAsString());
        // An rxStatus of "1" is the status the card carries for the prescription just sent.
        assertEquals("1", card.get("rxStatus").getAsString());
        assertTrue("the card's words do not show", DoctorChatJobTest.awaitOnClock(() -> DoctorChatJobTest.shows(chat, "[处方笺]")));
        DoctorChatJobTest.find(chat.mChatView, "[处方笺]").performClick();
        // The Intent is checked for its class and its insurance code before the preview is built
        // from it.
        Intent toPreview = StandIns.nextStarted(chat);
        assertEquals(MedicalInsurancePrescriptionSendActivity.class.getName(), toPreview.getComponent().getClassName());
        assertEquals("mi-city", toPreview.getStringExtra("MEDICAL_INSURANCE_CODE"));
        MedicalInsurancePrescriptionSendActivity preview = Robolectric.buildActivity(MedicalInsurancePrescriptionSendActivity.class,
                toPreview).setup().get();
        assertTrue("the preview does not show the prescription", StandIns.await(() -> preview.prescriptionRV.getAdapter().getItemCount() == 1));
        // The preview is the same activity that sends; with the send button gone, it only shows
        // the prescription.
        assertEquals(View.GONE, preview.sendPrescriptionBT.getVisibility());
        assertEquals("王明", preview.doctorNameTV.getText().toString());   // the signed-in doctor who sent it
    }

    /** Turns the open picker's wheels to these items and taps its 确定. */
    private static void pick(View picker, int... items) {
        // Breadth-first walk: the list grows while it is read, so the index loop reaches every
        // descendant of picker, parents before children.
        List<View> views = new ArrayList<>();
        views.add(picker);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                    views.add(((ViewGroup) views.get(i)).getChildAt(j));
                }
            }
        }
        // Wheels take the items in the order the walk met them. Wheels beyond the given items keep
        // their positions, and items beyond the wheels are ignored.
        int wheel = 0;
        for (View view : views) {
            if (view instanceof WheelView && wheel < items.length) {
                ((WheelView) view).setCurrentItem(items[wheel++]);
            }
        }
        // get() throws NoSuchElementException if no button reads 确定, which ends the test there.
        views.stream().filter(view -> view instanceof Button && "确定".contentEquals(((Button) view).getText()))
                .findFirst().get().performClick();
        // Runs the work the 确定 tap posted, so the picked value is set before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The insurance's own drug search: a suggested name opens the results of the insurance's business line. */
    @Test
    public void insuranceSearchListsTheSuggestedDrug() {
        // Loading the remote config and waiting for mi-city come before the search, as in the
        // first test.
        MainJobTest.openMain();
        StandIns.await(() -> InsuranceLookup.findInsurance("mi-city"));
        // A bare Activity stands as the caller, so the search is opened through
        // PrescriptionNavigator directly rather than from a chat.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PrescriptionNavigator.openMedicalInsuranceSearch(chat, 0, "mi-city");
        MedicalInsuranceSearchActivity search = Robolectric.buildActivity(MedicalInsuranceSearchActivity.class,
                StandIns.nextStarted(chat)).setup().get();
        search.titleSearchET.setText("二甲");
        RecyclerView suggestions = search.findViewById(R.id.keywordsRV);
        // Exactly one suggestion is expected for "二甲"; nextFrame lays it out so its holder exists.
        StandIns.await(() -> suggestions.getAdapter().getItemCount() == 1);
        StandIns.nextFrame();
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The results screen shows the full suggested name, not the typed "二甲".
        MedicalInsuranceSearchResultActivity results = Robolectric.buildActivity(MedicalInsuranceSearchResultActivity.class,
                StandIns.nextStarted(search)).setup().get();
        assertEquals("二甲双胍缓释片", results.titleSearchET.getText().toString());
        StandIns.await(() -> results.recyclerView.getAdapter().getItemCount() > 0);
        // The search request carries the insurance's bizLine and the suggestion as keyWord.
        assertEquals("7", Backend.lastRequest("search/jkDoctor/searchProduct").param("bizLine"));
        assertEquals("二甲双胍缓释片", Backend.lastRequest("search/jkDoctor/searchProduct").param("keyWord"));
    }
}

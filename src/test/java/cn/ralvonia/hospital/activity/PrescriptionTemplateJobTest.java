package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.hospital.common.PrescriptionNavigator;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

import java.io.IOException;
import java.util.List;

/**
 * Common prescriptions: from my pharmacy's "常用西药方" the doctor adds a common prescription by its diagnosis and
 * finds it listed; from the chat's 开处方 one saved before goes into the new prescription.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTemplateJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void commonPrescriptionIsAddedAndListed() {
        StandIns.signIn();
        // the router's "mypharmacy" page (home grid)
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The bare Activity only serves as the caller; the start request it makes is read back and
        // built as the real pharmacy.
        PrescriptionNavigator.openMyPrescriptionNewTask(home, false);
        MyPrescriptionActivity pharmacy = Robolectric.buildActivity(MyPrescriptionActivity.class, StandIns.nextStarted(home)).setup().get();
        RecyclerView menu = pharmacy.rightRV;
        // 常用药, 常用西药方, 名医推荐, and 常用中药方 for the doctor's Chinese-prescription switch
        assertEquals(Boolean.TRUE, StandIns.await(() -> menu.getAdapter().getItemCount() == 4));
        clickRow(menu, 1);   // 常用西药方
        Intent toCollection = StandIns.nextStarted(pharmacy);
        CollectionPrescriptionActivity collection = Robolectric.buildActivity(CollectionPrescriptionActivity.class, toCollection).setup().get();
        RecyclerView list = collection.findViewById(R.id.prescriptionRV);
        assertEquals(Boolean.TRUE, StandIns.await(() -> list.getAdapter().getItemCount() == 1));   // the one saved before
        clickRow(list, 0);   // its drugs, each with its usage
        AddDrugsActivity saved = Robolectric.buildActivity(AddDrugsActivity.class, StandIns.nextStarted(collection)).setup().get();
        // The saved template holds a single drug.
        assertEquals(Boolean.TRUE, StandIns.await(() -> saved.classificationRV.getAdapter().getItemCount() == 1));
        // desInfoTV shows the drug's usage line as stored with the template.
        assertEquals("口服，每次2粒，一日三次", ((TextView) row(saved.classificationRV, 0).findViewById(R.id.desInfoTV)).getText().toString());

        // This starts a new template from the collection screen; toAdd is kept so its result can
        // be delivered back later.
        collection.findViewById(R.id.addPrescriptionLL).performClick();
        Intent toAdd = StandIns.nextStarted(collection);
        AddPrescriptionActivity add = Robolectric.buildActivity(AddPrescriptionActivity.class, toAdd).setup().get();
        add.diagnosisET.setText("急性咽炎");
        add.findViewById(R.id.nextRL).performClick();
        Intent toDrugs = StandIns.nextStarted(add);
        // The template is already in the backend, under the doctor's id 1001, before the drug
        // screen is built.
        assertEquals("1001", Backend.state().find("templates", "diagnosis", "急性咽炎").get("doctorId").getAsString());
        AddDrugsActivity drugs = Robolectric.buildActivity(AddDrugsActivity.class, toDrugs).setup().get();
        // an empty common prescription opens ready for editing
        assertEquals(Boolean.TRUE, StandIns.await(() -> "保存".equals(((TextView) drugs.findViewById(R.id.nextTV)).getText().toString())));

        // its 添加药品 opens the pharmacy over it; a catalogue drug goes into it, and back on it the drug is listed
        drugs.findViewById(R.id.addDrugsLL).performClick();
        MyPrescriptionActivity picker = StandIns.show(MyPrescriptionActivity.class, StandIns.nextStarted(drugs));
        assertFalse("the pharmacy closed the common prescription", drugs.isFinishing());
        RecyclerView left = picker.findViewById(R.id.leftRV);
        // There are three top-level drug categories; row 1 is the one the next line names.
        assertEquals(Boolean.TRUE, StandIns.await(() -> left.getAdapter().getItemCount() == 3));
        row(left, 1).performClick();    // 抗感染
        row(picker.rightRV, 0).findViewById(R.id.secondCategoryNameTV).performClick();   // 青霉素类
        DrugClassificationActivity category = Robolectric.buildActivity(DrugClassificationActivity.class,
                StandIns.nextStarted(picker)).setup().get();
        assertEquals(Boolean.TRUE, StandIns.await(() -> category.recyclerView.getAdapter().getItemCount() > 0));
        // The add button inside the row is tapped, not the row itself.
        row(category.recyclerView, 0).findViewById(R.id.rightAddToPrescriptionBT).performClick();   // 阿莫西林胶囊
        AddPrescriptionTemplateDrugCartActivity cart = Robolectric.buildActivity(AddPrescriptionTemplateDrugCartActivity.class,
                StandIns.nextStarted(category)).setup().get();
        // The cart fills its dosage field asynchronously, so the add waits until the field has
        // text.
        assertEquals(Boolean.TRUE, StandIns.await(() -> cart.countAtATime.length() > 0));   // its dosage
        cart.findViewById(R.id.addToCartLL).performClick();
        assertEquals(Boolean.TRUE, StandIns.await(cart::isFinishing));
        // The category screen is closed by hand, and the pharmacy through its back button, to
        // unwind the stack down to the template editor.
        category.finish();
        picker.findViewById(com.ralvonia.live.R.id.backRL).performClick();
        // Robolectric never stopped or restarted the editor, so its onStart is called directly;
        // whatever it loads on start then runs, and the new drug appears.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(drugs);
        assertEquals(Boolean.TRUE, StandIns.await(() -> drugs.classificationRV.getAdapter().getItemCount() == 1));

        // The collection screen gets RESULT_OK for the toAdd request. Idling the main looper runs
        // any work this posts, and the list should then hold the old template plus the new one.
        shadowOf(collection).receiveResult(toAdd, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, StandIns.await(() -> list.getAdapter().getItemCount() == 2));
    }

    /** From the chat's 开处方 (western): the pharmacy's "常用西药方" puts a saved one's drugs into the new prescription. */
    @Test
    public void savedCommonPrescriptionGoesIntoANewPrescription() {
        ActivityController<MyPrescriptionActivity> controller = Robolectric.buildActivity(MyPrescriptionActivity.class,
                WesternPrescribingJobTest.prescribeWestern(MainJobTest.openMain())).setup();
        MyPrescriptionActivity pharmacy = controller.get();
        RecyclerView menu = pharmacy.rightRV;
        assertEquals(Boolean.TRUE, StandIns.await(() -> menu.getAdapter().getItemCount() == 3));   // 常用药, 常用西药方, 名医推荐
        clickRow(menu, 1);   // 常用西药方
        // The template list reached from the chat is PrescripActivity, not the collection screen
        // used from the home grid.
        PrescripActivity templates = Robolectric.buildActivity(PrescripActivity.class, StandIns.nextStarted(pharmacy)).setup().get();
        RecyclerView list = templates.recyclerView;
        assertEquals(Boolean.TRUE, StandIns.await(() -> list.getAdapter().getItemCount() > 0));
        // After a frame the rows are attached as children, so the loop below can walk them.
        StandIns.nextFrame();
        // Only rows attached as children are looked at. The assertion requires every row with a
        // sendTV to show a diagnosis, and only the row reading 急性上呼吸道感染 is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {   // the one saved before, whatever the other test added
            View choose = list.getChildAt(i).findViewById(R.id.sendTV);
            TextView diagnosis = list.getChildAt(i).findViewById(R.id.diaTV);
            assertTrue("a 选择 with no common prescription", choose == null || diagnosis.length() > 0);
            if (choose != null && "急性上呼吸道感染".contentEquals(diagnosis.getText())) {
                choose.performClick();
            }
        }
        // Choosing a template closes the list.
        assertEquals(Boolean.TRUE, StandIns.await(templates::isFinishing));

        // Pause and resume stand in for returning to the pharmacy. After that, addRecRL must
        // become visible before the prescription sheet can be opened.
        controller.pause().resume();
        assertEquals(Boolean.TRUE, StandIns.await(() -> pharmacy.addRecRL.getVisibility() == View.VISIBLE));
        pharmacy.addRecRL.performClick();
        PrescriptionSendActivity sheet = Robolectric.buildActivity(PrescriptionSendActivity.class, StandIns.nextStarted(pharmacy)).setup().get();
        assertEquals(Boolean.TRUE, StandIns.await(() -> sheet.prescriptionRV.getAdapter().getItemCount() == 1));
    }

    /** The doctor's common prescriptions removed meanwhile (on another device): pulled down, the list empties. */
    @Test
    public void commonPrescriptionsRemovedMeanwhileLeaveTheList() {
        StandIns.signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PrescriptionNavigator.openMyPrescriptionNewTask(home, false);
        MyPrescriptionActivity pharmacy = Robolectric.buildActivity(MyPrescriptionActivity.class, StandIns.nextStarted(home)).setup().get();
        RecyclerView menu = pharmacy.rightRV;
        assertEquals(Boolean.TRUE, StandIns.await(() -> menu.getAdapter().getItemCount() == 4));
        clickRow(menu, 1);   // 常用西药方
        CollectionPrescriptionActivity collection = Robolectric.buildActivity(CollectionPrescriptionActivity.class,
                StandIns.nextStarted(pharmacy)).setup().get();
        RecyclerView list = collection.findViewById(R.id.prescriptionRV);
        assertEquals(Boolean.TRUE, StandIns.await(() -> list.getAdapter().getItemCount() > 0));
        // list returns the live templates array, and where returns the matching objects. Removing
        // those from the array is how the test removes them from the backend behind the app's
        // back.
        JsonArray templates = Backend.state().list("templates");
        List<JsonObject> held = Backend.state().where("templates", "doctorId", "1001");
        held.forEach(templates::remove);
        try {
            ((SmartRefreshLayout) collection.findViewById(R.id.refreshLayout)).autoRefresh();
            assertEquals(Boolean.TRUE, StandIns.await(() -> list.getAdapter().getItemCount() == 0));
        } finally {
            // This runs even if the assertion fails, so the doctor's templates are back for later
            // tests; they are appended at the end of the array.
            held.forEach(templates::add);
        }
    }

    /** The backend out of reach as 常用西药方 opens: the page says the load failed and offers 重新加载. */
    @Test
    public void commonPrescriptionsThatFailToLoadOfferAReload() throws IOException {
        MyPrescriptionActivity pharmacy = Robolectric.buildActivity(MyPrescriptionActivity.class,
                WesternPrescribingJobTest.prescribeWestern(MainJobTest.openMain())).setup().get();
        RecyclerView menu = pharmacy.rightRV;
        assertEquals(Boolean.TRUE, StandIns.await(() -> menu.getAdapter().getItemCount() == 3));
        clickRow(menu, 1);   // 常用西药方
        // The intent is taken before the server stops, so only the template screen's own load
        // meets the dead backend.
        Intent toTemplates = StandIns.nextStarted(pharmacy);
        Backend.stop();
        try {
            PrescripActivity templates = Robolectric.buildActivity(PrescripActivity.class, toTemplates).setup().get();
            // withText gives the matching view or null, so await polls until the progress view
            // offers 重新加载.
            assertNotNull("still loading", StandIns.await(() -> TeachingMaterialsJobTest.withText(templates.progressBarView, "重新加载")));
        } finally {
            Backend.start();     // on the same port, with the seeded data
        }
    }

    /**
     * This helper relies on the activity having laid the list out. Unlike the groups test, it does
     * no measure or layout of its own, so a position not yet bound would make row() throw.
     */
    private static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    private static View row(RecyclerView list, int position) {
        StandIns.nextFrame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.adapter.AutoContinueImportAdapter;
import cn.ralvonia.hospital.adapter.AutoContinuePrescriptionAdapter;

/** Repeat-prescription settings: from the Mine tab, the doctor turns on review after editing and imports the drugs renewed without review. */
@RunWith(RobolectricTestRunner.class)
public class ContinueSettingJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void reviewAfterEditingIsSwitchedOn() {
        MainActivity main = MainJobTest.openMain();
        // The Mine tab is found by the ordinal of TB_MINE, so this index depends on the enum order
        // matching the order of tabItems' children.
        main.tabItems.getChildAt(HomeTabHelper.TabType.TB_MINE.ordinal()).performClick();
        View setting = StandIns.await(() -> main.findViewById(R.id.reBuySettingFL));
        setting.performClick();

        Intent toSetting = StandIns.nextStarted(main);
        assertEquals(ContinueSettingActivity.class.getName(), toSetting.getComponent().getClassName());
        ContinueSettingActivity continueSetting = Robolectric.buildActivity(ContinueSettingActivity.class, toSetting).setup().get();
        // the seeded switch 12: patients may ask for a repeat prescription
        assertTrue(StandIns.await(() -> continueSetting.continueCheckLL.getVisibility() == View.VISIBLE));

        // The check box is marked pressed as a finger would leave it, then clicked.
        continueSetting.continueEditCheckCB.setPressed(true);
        continueSetting.continueEditCheckCB.performClick();
        JsonObject saved = StandIns.await(() -> Backend.state().where("doctorSwitches", "doctorId", "1001").stream()
                .filter(item -> item.get("switchType").getAsInt() == 20).findFirst().orElse(null));
        assertTrue(saved.get("switchStatus").getAsBoolean());

        // the drugs renewed without review: all the recommended ones (those of sent prescriptions) imported
        continueSetting.findViewById(R.id.continueAutoDrugRL).performClick();
        ActivityController<AutoContiuePrescriptionActivity> autoDrugs = Robolectric.buildActivity(
                AutoContiuePrescriptionActivity.class, StandIns.nextStarted(continueSetting)).setup();
        // The list starts empty, so this waits for its empty view before importing.
        StandIns.await(() -> autoDrugs.get().emptyTV.getVisibility() == View.VISIBLE);
        autoDrugs.get().importDrugBT.performClick();
        AutoContinueImportActivity importing = Robolectric.buildActivity(AutoContinueImportActivity.class,
                StandIns.nextStarted(autoDrugs.get())).setup().get();
        // The button's label changes to "全部导入" once the import list has loaded; reading the
        // adapter earlier could give zero products.
        StandIns.await(() -> "全部导入".equals(importing.addOtherDrugBT.getText().toString()));
        assertEquals(2, ((AutoContinueImportAdapter) importing.slideRecyclerView.getAdapter()).getProducts().size());
        importing.addOtherDrugBT.performClick();
        StandIns.await(importing::isFinishing);
        // Pausing and resuming the list screen makes it load again, so the two imported drugs can
        // show in its adapter.
        autoDrugs.pause().resume();
        assertEquals(2, Backend.state().where("autoDrugs", "doctorId", "1001").size());
        assertTrue(StandIns.await(() -> ((AutoContinuePrescriptionAdapter) autoDrugs.get().slideRecyclerView.getAdapter()).getProducts().size() == 2));
    }
}

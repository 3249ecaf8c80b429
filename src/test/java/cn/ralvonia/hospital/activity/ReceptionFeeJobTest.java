/*
 * Saves a picture-text consultation fee through the settings screens, then checks it both in
 * Backend.state() and in a fresh settings activity built from the same Intent. The seeded fee must
 * start with 20 before editing. After 30 and 15 are saved, the backend holds askFee 3000, a factor
 * of 100 over the entered 30, and the reopened screen must read 30 and 15 back.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** Reception settings: from the Mine tab, a picture-text fee saved is what the settings show when opened again. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionFeeJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void feeSavedIsShownOnReopen() {
        MainActivity main = MainJobTest.openMain();
        View mine = MainTabs.mineTab(main);
        mine.findViewById(R.id.askFeeSettingFL).performClick();
        Intent toSettings = StandIns.nextStarted(main);

        ReceivePatientsSettingActivity settings = Robolectric.buildActivity(ReceivePatientsSettingActivity.class, toSettings).setup().get();
        // The settings load asynchronously; the seeded fee showing is the sign that loading
        // finished.
        assertTrue(StandIns.await(() -> settings.feeTV.getText().toString().startsWith("20")));
        settings.findViewById(R.id.consultSettingRL).performClick();
        ConsultingFeeActivity fee = Robolectric.buildActivity(ConsultingFeeActivity.class, StandIns.nextStarted(settings)).setup().get();
        fee.consultPriceET.setText("30");
        fee.reAskFeeET.setText("15");
        fee.findViewById(R.id.save).performClick();
        // the clicks are debounced until the main looper runs again
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBT).performClick();
        // The supplier gives null until the screen is finishing, so a save that never completes
        // fails with this message.
        assertNotNull("the fee was not saved", StandIns.await(() -> fee.isFinishing() ? Boolean.TRUE : null));
        assertEquals(3000, Backend.state().where("askConfigs", "doctorId", "1001").get(0).get("askFee").getAsInt());

        // Reusing toSettings builds a new activity that has to load the fee from the backend, not
        // from the first screen's fields.
        ReceivePatientsSettingActivity reopened = Robolectric.buildActivity(ReceivePatientsSettingActivity.class, toSettings).setup().get();
        assertTrue("reopened settings show " + reopened.feeTV.getText(),
                StandIns.await(() -> reopened.feeTV.getText().toString().startsWith("30")));
        // Read with no wait, right after the fee text is seen; the test expects both texts to be
        // filled by then.
        assertTrue(reopened.refeeTV.getText().toString().startsWith("15"));
    }
}

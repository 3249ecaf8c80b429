/*
 * Seeds two consultations for doctor 1001 asked now, then opens My contribution from the Mine tab
 * and checks its figures. One was accepted ten minutes later and rated "good"; the other was
 * neither accepted nor rated. One served of two gives "50%", one "good" of one rated gives "100%",
 * and 10 × 60000 ms gives "10分钟".
 */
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

import backend.Backend;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** My contribution: the Mine tab's page shows this month's figures the stand-in computes from its consultations. */
@RunWith(RobolectricTestRunner.class)
public class ContributionJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void contributionShowsThisMonthsFigures() {
        long now = System.currentTimeMillis();
        Backend.state().add("consultations", consultation(now, now + 10 * 60000L, "good"));
        Backend.state().add("consultations", consultation(now, null, null));
        MainActivity main = MainJobTest.openMain();
        View mine = MainTabs.mineTab(main);
        mine.findViewById(R.id.myContributionRL).performClick();
        Intent next = StandIns.nextStarted(main);

        MyContributionActivity contribution = Robolectric.buildActivity(MyContributionActivity.class, next).setup().get();
        assertTrue(StandIns.await(() -> "1".contentEquals(contribution.serviceNumTV.getText())));
        assertEquals("50%", contribution.receiveRatioTV.getText().toString());
        assertEquals("100%", contribution.highOpinionTV.getText().toString());
        assertEquals("10分钟", contribution.receiveSpaceTV.getText().toString());
    }

    /**
     * A null acceptTime or appraise leaves that property out of the record entirely, rather than
     * storing a JSON null.
     */
    private static JsonObject consultation(long askTime, Long acceptTime, String appraise) {
        JsonObject consultation = new JsonObject();
        consultation.addProperty("doctorId", "1001");
        consultation.addProperty("askTime", askTime);
        if (acceptTime != null) {
            consultation.addProperty("acceptTime", acceptTime);
        }
        if (appraise != null) {
            consultation.addProperty("appraise", appraise);
        }
        return consultation;
    }
}

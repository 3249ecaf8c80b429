package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/**
 * Data statistics: from the home grid's "数据统计", the consultations and prescriptions since
 * 2025-12-01 and this month's drugs are the stand-in's counts of its stored asks and prescriptions
 * (rx2001, 2 x 18.50, paid then signed for by the patient now; rx2002 unpaid); a drug of the list opens on its
 * catalogue name and price.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStatisticsJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void figuresComeFromStoredAsksAndPrescriptions() {
        MainActivity main = MainJobTest.openMain();
        RecyclerView grid = main.getServiceFragment().operationRV;
        View dataIcon = StandIns.await(() -> grid.getChildCount() > 3 ? grid.getChildAt(3) : null);
        assertEquals("数据统计", ((TextView) dataIcon.findViewById(R.id.iconNameTV)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dataIcon.performClick();
        DataStaticsActivity data = Robolectric.buildActivity(DataStaticsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        JsonObject signed = Backend.state().find("sentPrescriptions", "id", "rx2001");
        signed.addProperty("statusType", 3);
        signed.addProperty("signTime", String.valueOf(System.currentTimeMillis()));
        Date december2025 = new Date(1764547200000L + 12 * 3600 * 1000L);

        data.findViewById(R.id.interrogationStaticsTV).performClick();
        MyPhysicianActivity asks = Robolectric.buildActivity(MyPhysicianActivity.class, StandIns.nextStarted(data)).setup().get();
        asks.onViewDateSet(R.id.startTimeTV, december2025);   // as the date picker hands it back
        StandIns.await(() -> Backend.lastRequest("prescription/api/my/askNum") != null);
        asks.findViewById(R.id.queryBT).performClick();
        assertTrue(StandIns.await(() -> "1".equals(asks.askNumTV.getText().toString())));

        data.findViewById(R.id.prescriptionNoteTV).performClick();
        PrescriptionStaticActivity sums = Robolectric.buildActivity(PrescriptionStaticActivity.class, StandIns.nextStarted(data)).setup().get();
        // the screen's first figures (this month) are in before the query, so they can't overwrite its answer
        StandIns.await(() -> Backend.received().stream().filter(r -> r.path.equals("prescription/api/my/askInfo")).count() == 1
                && sums.payNumTV.getText().length() > 0);
        sums.onViewDateSet(R.id.startTimeTV, december2025);
        sums.findViewById(R.id.queryBT).performClick();
        assertTrue(StandIns.await(() -> "37.00".equals(sums.payTV.getText().toString())));
        assertEquals("1", sums.payNumTV.getText().toString());
        assertEquals("1", sums.signNumTV.getText().toString());
        assertEquals("0", sums.paybackNumTV.getText().toString());

        data.findViewById(R.id.medicinalStatisticsTV).performClick();
        MedicinalStatisticsActivity drugs = Robolectric.buildActivity(MedicinalStatisticsActivity.class, StandIns.nextStarted(data)).setup().get();
        View line = StandIns.await(() -> drugs.medicinalRV.getChildCount() > 0 ? drugs.medicinalRV.getChildAt(0) : null);
        assertEquals("阿莫西林胶囊", ((TextView) line.findViewById(R.id.medicinalNameTV)).getText().toString());
        assertEquals("2", ((TextView) line.findViewById(R.id.medicinalNumTV)).getText().toString());
        assertEquals("37.00", ((TextView) line.findViewById(R.id.medicinalMoneyTV)).getText().toString());

        // the drug's page: its name and sale price as the catalogue keeps them
        line.performClick();
        MedicinalStatisticsDetailActivity drug = Robolectric.buildActivity(MedicinalStatisticsDetailActivity.class, StandIns.nextStarted(drugs)).setup().get();
        assertEquals("¥18.50", StandIns.await(() -> drug.drugPriceTV.getText().length() > 0 ? drug.drugPriceTV.getText().toString() : null));
        assertEquals("阿莫西林胶囊", drug.drugNameTV.getText().toString());
    }
}

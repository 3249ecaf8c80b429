package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hospital.common.PrescriptionNavigator;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** Job 16, common prescriptions: from my pharmacy's "常用西药方" the doctor adds a common prescription by its diagnosis and finds it listed. */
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
        PrescriptionNavigator.openMyPrescriptionNewTask(home, false);
        MyPrescriptionActivity pharmacy = Robolectric.buildActivity(MyPrescriptionActivity.class, StandIns.nextStarted(home)).setup().get();
        RecyclerView menu = pharmacy.rightRV;
        // 常用药, 常用西药方, 名医推荐, and 常用中药方 for the doctor's Chinese-prescription switch
        assertEquals(Boolean.TRUE, StandIns.await(() -> menu.getAdapter().getItemCount() == 4));
        clickRow(menu, 1);   // 常用西药方
        Intent toCollection = StandIns.nextStarted(pharmacy);
        CollectionPrescriptionActivity collection = Robolectric.buildActivity(CollectionPrescriptionActivity.class, toCollection).setup().get();
        assertEquals(Boolean.TRUE, StandIns.await(() -> collection.findViewById(R.id.emptyContainer).getVisibility() == View.VISIBLE));

        collection.findViewById(R.id.addPrescriptionLL).performClick();
        Intent toAdd = StandIns.nextStarted(collection);
        AddPrescriptionActivity add = Robolectric.buildActivity(AddPrescriptionActivity.class, toAdd).setup().get();
        add.diagnosisET.setText("急性咽炎");
        add.findViewById(R.id.nextRL).performClick();
        Intent toDrugs = StandIns.nextStarted(add);
        assertEquals("急性咽炎", Backend.state().find("templates", "doctorId", "1001").get("diagnosis").getAsString());
        AddDrugsActivity drugs = Robolectric.buildActivity(AddDrugsActivity.class, toDrugs).setup().get();
        // an empty common prescription opens ready for editing
        assertEquals(Boolean.TRUE, StandIns.await(() -> "保存".equals(((TextView) drugs.findViewById(R.id.nextTV)).getText().toString())));

        shadowOf(collection).receiveResult(toAdd, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = collection.findViewById(R.id.prescriptionRV);
        assertEquals(Boolean.TRUE, StandIns.await(() -> list.getAdapter().getItemCount() == 1));
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}

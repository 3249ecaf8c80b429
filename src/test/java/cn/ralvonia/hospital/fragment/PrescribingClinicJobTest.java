package cn.ralvonia.hospital.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.PrescriptionFlowActivity;

/** Job 20, out-patient tab: the pending application listed there is opened and agreed. */
@RunWith(RobolectricTestRunner.class)
public class PrescribingClinicJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void pendingApplicationIsAgreedFromTheOutPatientTab() {
        MainActivity main = MainJobTest.openMain();
        View tab = main.tabItems.getChildAt(HomeTabHelper.TabType.TB_OUT_PATIENT.ordinal());
        StandIns.await(() -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();

        PrescribingClinicFragment clinic = StandIns.await(() -> (PrescribingClinicFragment) main.getSupportFragmentManager()
                .findFragmentByTag(HomeTabHelper.TabType.TB_OUT_PATIENT.getName()));
        PendingPrescribingRecordFragment pending = null;
        for (Fragment page : clinic.getChildFragmentManager().getFragments()) {
            if (page instanceof PendingPrescribingRecordFragment) {
                pending = (PendingPrescribingRecordFragment) page;
            }
        }
        RecyclerView list = pending.recyclerView;
        StandIns.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent toFlow = StandIns.nextStarted(main);
        assertEquals(PrescriptionFlowActivity.class.getName(), toFlow.getComponent().getClassName());
        PrescriptionFlowActivity flow = Robolectric.buildActivity(PrescriptionFlowActivity.class, toFlow).setup().get();
        TextView name = flow.findViewById(R.id.patientNameET);
        // the application's patient and drugs show (the send sheet's refresh fills them)
        StandIns.await(() -> "李华".equals(name.getText().toString()));
        assertEquals("李华", name.getText().toString());
        assertEquals(1, flow.prescriptionRV.getAdapter().getItemCount());
        flow.findViewById(R.id.prescriptionFlowAgreeBTN).performClick();

        StandIns.await(() -> Backend.state().find("clinicOrders", "orderCode", "CO3001").get("status").getAsInt() == 2);
        assertEquals(2, Backend.state().find("clinicOrders", "orderCode", "CO3001").get("status").getAsInt());
    }
}

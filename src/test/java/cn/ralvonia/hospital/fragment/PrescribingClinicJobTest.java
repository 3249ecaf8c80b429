package cn.ralvonia.hospital.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.PrescriptionFlowActivity;
import cn.ralvonia.hospital.widget.ConfirmDialog;

/**
 * Out-patient tab: the pending application listed there is opened and agreed (or, while it counts down, turned
 * out); the flow screen closes and the same main screen shows the tab's 已同意 list with the application.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the agree from the tab runs first, on the seeded pending application with the IM connected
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
        RecyclerView list = page(clinic, PendingPrescribingRecordFragment.class).recyclerView;
        StandIns.await(() -> list.getAdapter().getItemCount() == 1);
        StandIns.nextFrame();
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

        // 开药成功: the one start reaches the main screen the doctor came from
        assertSame(main, StandIns.show(MainActivity.class, StandIns.nextStarted(flow)));
        assertNull("main was started twice", shadowOf(flow).getNextStartedActivity());
        assertTrue(flow.isFinishing());
        assertEquals(HomeTabHelper.TabType.TB_OUT_PATIENT.getName(), main.tabItems.getSelectedTabName());
        assertEquals(1, clinic.viewpager.getCurrentItem());
        RecyclerView agreed = page(clinic, SolvedPrescribingRecordFragment.class).recyclerView;
        assertTrue(StandIns.await(() -> agreed.getAdapter().getItemCount() == 2));    // CO3002 and now CO3001

        // back on 待处理, pulled down: the agreed application has left it, its row goes and the pull ends
        clinic.viewpager.setCurrentItem(0);
        PrescribingRecordFragment pending = page(clinic, PendingPrescribingRecordFragment.class);
        pending.refreshLayout.autoRefresh();
        assertTrue(StandIns.await(() -> StandIns.nextFrame() && !pending.refreshLayout.isRefreshing() && list.getChildCount() == 0));
    }

    /** The application opened from a link (mallprescriptiondetail) before the out-patient tab was ever shown: agreed, main shows that tab on its 已同意 list. */
    @Test
    public void solvedListShowsAfterAnAgreeFromALink() {
        MainActivity main = MainJobTest.openMain();
        View tab = main.tabItems.getChildAt(HomeTabHelper.TabType.TB_OUT_PATIENT.ordinal());
        StandIns.await(() -> tab.getVisibility() == View.VISIBLE);
        Backend.state().find("clinicOrders", "orderCode", "CO3001").addProperty("status", 1);   // pending again
        PrescriptionFlowActivity.launch(main, "CO3001", false);
        PrescriptionFlowActivity flow = Robolectric.buildActivity(PrescriptionFlowActivity.class, StandIns.nextStarted(main)).setup().get();
        TextView name = flow.findViewById(R.id.patientNameET);
        StandIns.await(() -> "李华".equals(name.getText().toString()));
        flow.findViewById(R.id.prescriptionFlowAgreeBTN).performClick();

        assertSame(main, StandIns.show(MainActivity.class, StandIns.nextStarted(flow)));
        PrescribingClinicFragment clinic = StandIns.await(() -> (PrescribingClinicFragment) main.getSupportFragmentManager()
                .findFragmentByTag(HomeTabHelper.TabType.TB_OUT_PATIENT.getName()));
        assertNotNull("the out-patient tab shows nothing", clinic);
        assertTrue(StandIns.await(() -> clinic.isResumed() && !clinic.isHidden()));
        assertEquals(HomeTabHelper.TabType.TB_OUT_PATIENT.getName(), main.tabItems.getSelectedTabName());
        assertEquals(1, clinic.viewpager.getCurrentItem());
    }

    /** 转出 while the pending application counts down: it can be tapped, and confirmed the backend has it transferred. */
    @Test
    public void transferOutDuringTheCountdown() {
        Backend.state().find("clinicOrders", "orderCode", "CO3001").addProperty("status", 1);   // pending again
        MainActivity main = MainJobTest.openMain();
        PrescriptionFlowActivity.launch(main, "CO3001", false);     // the application's link
        PrescriptionFlowActivity flow = Robolectric.buildActivity(PrescriptionFlowActivity.class, StandIns.nextStarted(main)).setup().get();
        TextView name = flow.findViewById(R.id.patientNameET);
        StandIns.await(() -> "李华".equals(name.getText().toString()));
        View out = flow.findViewById(R.id.prescriptionFlowOutTV);
        assertTrue("转出 can't be tapped while it counts down", out.isEnabled());
        out.performClick();
        StandIns.nextFrame();   // the tap's debounce ends
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).okBT.performClick();
        assertTrue(StandIns.await(() -> Backend.state().find("clinicOrders", "orderCode", "CO3001").get("status").getAsInt() == 3));
        assertSame(main, StandIns.show(MainActivity.class, StandIns.nextStarted(flow)));
    }

    private static PrescribingRecordFragment page(PrescribingClinicFragment clinic, Class<?> type) {
        for (Fragment page : clinic.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return (PrescribingRecordFragment) page;
            }
        }
        return null;
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/**
 * Job 19, repeat-prescription requests: the review screen lists the patient's waiting request; the doctor
 * refuses it with a reason, and it leaves the list. (No screen of the app opens the review screen: its
 * ARouter path is built nowhere and NoticeManager only names it; it is opened here through its own start.)
 */
@RunWith(RobolectricTestRunner.class)
public class RenewalRequestJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void waitingRepeatRequestIsRefused() {
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks(); // as SplashActivity does after consent
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIns.signIn()).setup().get();
        PrescriptionExamineActivity.Companion.start(main, null);
        ActivityController<PrescriptionExamineActivity> review =
                Robolectric.buildActivity(PrescriptionExamineActivity.class, StandIns.nextStarted(main)).setup();
        RecyclerView waiting = review.get().findViewById(R.id.recycler_view);
        StandIns.await(() -> waiting.getAdapter().getItemCount() == 1);
        waiting.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        waiting.layout(0, 0, 1080, 1920);
        waiting.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent toRequest = StandIns.nextStarted(review.get());
        assertEquals(BuyAgainPrescriptionActivity.class.getName(), toRequest.getComponent().getClassName());
        BuyAgainPrescriptionActivity request = Robolectric.buildActivity(BuyAgainPrescriptionActivity.class, toRequest).setup().get();
        View refuse = request.findViewById(R.id.refuseBTN);
        StandIns.await(() -> refuse.getVisibility() == View.VISIBLE);
        refuse.performClick();
        Dialog reasonDialog = ShadowDialog.getLatestDialog();
        ((EditText) reasonDialog.findViewById(R.id.refuseRemarkET)).setText("请先复诊");
        reasonDialog.findViewById(R.id.refuseSubmitBT).performClick();

        StandIns.await(() -> request.isFinishing());
        assertEquals(4, Backend.state().find("repeatApplies", "applyCode", "rn-apply-1").get("applyRxStatus").getAsInt());
        assertEquals("请先复诊", Backend.state().find("repeatApplies", "applyCode", "rn-apply-1").get("reason").getAsString());
        review.pause().resume();
        assertTrue(StandIns.await(() -> waiting.getAdapter().getItemCount() == 0));
    }

    /** The other tab: a patient's request for a prescription (a snapshot) is agreed. */
    @Test
    public void prescriptionRequestIsAgreed() {
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIns.signIn()).setup().get();
        PrescriptionExamineActivity.Companion.start(main, null);
        PrescriptionExamineActivity review = Robolectric.buildActivity(PrescriptionExamineActivity.class,
                StandIns.nextStarted(main)).setup().get();
        ((TabLayout) review.findViewById(R.id.tablayout)).getTabAt(1).select();
        RecyclerView requests = review.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").requireView().findViewById(R.id.recycler_view);
        StandIns.await(() -> requests.getAdapter().getItemCount() == 1);
        requests.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        requests.layout(0, 0, 1080, 1920);
        requests.findViewHolderForAdapterPosition(0).itemView.performClick();

        ApplyBuyDrugActivity request = Robolectric.buildActivity(ApplyBuyDrugActivity.class, StandIns.nextStarted(review)).setup().get();
        View agree = request.findViewById(R.id.agreeBTN);
        StandIns.await(() -> agree.isShown());
        agree.performClick();
        StandIns.await(() -> Backend.state().find("repeatApplies", "applyCode", "rn-apply-2").get("applyRxStatus").getAsInt() == 2);
        assertEquals(2, Backend.state().find("repeatApplies", "applyCode", "rn-apply-2").get("applyRxStatus").getAsInt());
    }
}

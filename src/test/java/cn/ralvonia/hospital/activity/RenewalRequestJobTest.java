/*
 * Opens repeat-prescription requests the way a tapped link would. openFromLink wraps an app link
 * in an https URL, starts DispatcherActivity with it and builds the activity that the dispatcher
 * starts, which must be BuyAgainPrescriptionActivity. The first test refuses one request with a
 * typed reason and agrees to another. It checks applyRxStatus, the stored reason, the
 * sentPrescriptions row, the parameters of the last send request and the pending prescription in
 * UserSession. The second test reaches ApplyBuyDrugActivity through the ARouter path and the
 * review screen's second tab, and expects status 2 after agreeing.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.UserSession;
import backend.Backend;
import backend.Request;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/**
 * Repeat-prescription requests: a patient's repeat request, opened from the app's deep link
 * (HospitalRouter's "prescriptiondetail" page), is refused with a reason, another agreed and sent; a
 * prescription request on the second tab of the review screen, opened through its ARouter path, is agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewalRequestJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void repeatRequestsFromLinksAreRefusedAndAgreed() {
        // Only the effect of opening the main screen is needed; the returned activity is not used.
        MainJobTest.openMain();
        BuyAgainPrescriptionActivity request = openFromLink("rn-apply-1");
        View refuse = request.findViewById(R.id.refuseBTN);
        // The refuse button is clicked only after it turns visible, which happens once the request
        // has loaded.
        StandIns.await(() -> refuse.getVisibility() == View.VISIBLE);
        refuse.performClick();
        // The refuse tap is expected to show the reason dialog at once, so the latest dialog is
        // that one.
        Dialog reasonDialog = ShadowDialog.getLatestDialog();
        ((EditText) reasonDialog.findViewById(R.id.refuseRemarkET)).setText("请先复诊");
        reasonDialog.findViewById(R.id.refuseSubmitBT).performClick();

        assertTrue(StandIns.await(() -> request.isFinishing()));
        // After the refusal, the stored status must be 4.
        assertEquals(4, Backend.state().find("repeatApplies", "applyCode", "rn-apply-1").get("applyRxStatus").getAsInt());
        assertEquals("请先复诊", Backend.state().find("repeatApplies", "applyCode", "rn-apply-1").get("reason").getAsString());

        // another one agreed: its prescription goes to the patient
        BuyAgainPrescriptionActivity agreed = openFromLink("rn-apply-3");
        View agree = agreed.findViewById(R.id.agreeBTN);
        // the request shows with its title and drug
        assertTrue(StandIns.await(() -> "患者申请续方".contentEquals(agreed.tvYellowTips.getText())
                && agreed.prescriptionRV.getAdapter().getItemCount() == 1));
        UserSession.getInstance().setPendingPrescription(null);   // another test's card, not yet sent to a chat
        agree.performClick();
        // The sentPrescriptions row appears only once the send request reaches the backend.
        assertTrue(StandIns.await(() -> Backend.state().find("sentPrescriptions", "id", "rn-rx-3") != null));
        // After agreeing, the stored status must be 2.
        assertEquals(2, Backend.state().find("repeatApplies", "applyCode", "rn-apply-3").get("applyRxStatus").getAsInt());
        assertEquals("李华", Backend.state().find("sentPrescriptions", "id", "rn-rx-3").get("customerName").getAsString());
        // the patient (his archive) as the screen sent him, and on the card the chat sends
        Request sent = Backend.lastRequest("prescription/api/prescription/v1/send");
        // The three parameters are joined with spaces, so a single assertion shows all three on
        // failure. The sex value is expected as 1, as the screen sends it.
        assertEquals("李华 1 35岁", sent.param("customerName") + " " + sent.param("sex") + " " + sent.param("ageStr"));
        // The supplier gives null until the pending prescription is set again after the reset
        // above.
        assertEquals("李华", StandIns.await(() -> UserSession.getInstance().getPendingPrescription()).getCustomerName());
    }

    /** A repeat request's link (HospitalRouter's "prescriptiondetail" page) as the app hands it to DispatcherActivity. */
    private static BuyAgainPrescriptionActivity openFromLink(String applyCode) {
        // Clears the queue so that the next started Intent read below comes from the dispatcher,
        // not one left over from the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        String link = "hospitalapp://hospital.example?page=prescriptiondetail&applyType=2&preId=" + applyCode
                + "&source=" + PrescriptionSendActivity.SOURCE_APPLY_LIST;
        // Uri.encode escapes the inner link's ?, & and =, so the whole app link stays the single
        // url parameter of the https link. Without encoding, applyType and preId would become
        // parameters of the outer URL.
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/open?url=" + Uri.encode(link)))).setup();
        // The dispatcher may forward later than its setup; the supplier gives null until an Intent
        // is started.
        Intent toRequest = StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(BuyAgainPrescriptionActivity.class.getName(), toRequest.getComponent().getClassName());
        return Robolectric.buildActivity(BuyAgainPrescriptionActivity.class, toRequest).setup().get();
    }

    @Test
    public void prescriptionRequestOnSecondTabIsAgreed() {
        MainActivity main = MainJobTest.openMain();
        // Navigating with main as the context records the started Intent on main's shadow, which
        // nextStarted(main) reads.
        ARouter.getInstance().build("/hospital/PrescriptionExamineActivity").navigation(main);
        PrescriptionExamineActivity review = Robolectric.buildActivity(PrescriptionExamineActivity.class,
                StandIns.nextStarted(main)).setup().get();
        ((TabLayout) review.findViewById(R.id.tablayout)).getTabAt(1).select();
        // "android:switcher:<pager id>:<position>" is the tag that FragmentPagerAdapter gives its
        // pages, so this finds the page at position 1 once it is created.
        RecyclerView requests = review.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").requireView().findViewById(R.id.recycler_view);
        StandIns.await(() -> requests.getAdapter().getItemCount() == 1);
        // findViewHolderForAdapterPosition returns null until the row is laid out, so one frame
        // runs first.
        StandIns.nextFrame();
        requests.findViewHolderForAdapterPosition(0).itemView.performClick();

        ApplyBuyDrugActivity request = Robolectric.buildActivity(ApplyBuyDrugActivity.class, StandIns.nextStarted(review)).setup().get();
        View agree = request.findViewById(R.id.agreeBTN);
        // isShown is true only when the button and all its parents are visible.
        StandIns.await(() -> agree.isShown());
        agree.performClick();
        assertTrue(StandIns.await(() ->
                Backend.state().find("repeatApplies", "applyCode", "rn-apply-2").get("applyRxStatus").getAsInt() == 2));
    }
}

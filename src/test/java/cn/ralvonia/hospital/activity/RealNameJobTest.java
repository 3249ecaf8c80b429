/*
 * Drives the real-name flow in Robolectric. Each screen is built from the Intent the screen before
 * it started, and open() checks that Intent's target first, so a wrong navigation fails at the
 * step where it happens. The face-check loop matches each new entry in RPVerify.startedTokens to a
 * faceVerifications row in Backend.state(), and expects the tap after the loop to open the
 * over-limit screen. The upload part feeds both ID-card sides through pick(), which answers the
 * image picker with a real PNG file, then reads the doctor's idCardAuditStatus. click() finds the
 * certification row by the text it shows.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.security.realidentity.RPVerify;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import lib.media.picker.ImagePickerInfo;

/**
 * Real-name check: from the Mine tab's certification page the doctor opens the real-name row, the
 * guide and the ID-card face check; the verification SDK gets the token the stand-in issued. Past the
 * stand-in's limit of face checks the app offers the ID-card upload instead, which the stand-in takes
 * for manual review.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest {

    static {
        // Runs once, when the class is initialized, ahead of every test in it.
        StandIns.up();
    }

    @Test
    public void faceCheckStartsWithTheIssuedTokenUntilTheLimit() throws IOException {
        // CAMERA is granted on the shadow application before the face check is reached, so the
        // check does not depend on how the app handles a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.personalInfoFL).performClick();
        DoctorCertificationActivity certification = open(DoctorCertificationActivity.class, StandIns.nextStarted(main));
        RecyclerView rows = certification.findViewById(R.id.pictureItemRV);
        // The rows are laid out only once the adapter holds all five items; laying out earlier
        // would create fewer children for click() to search.
        StandIns.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        // A RecyclerView with no size creates no child views. Measuring it at 320 by 4000 pixels
        // exactly leaves room for all five rows, so the row text exists as a view that can be
        // clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 4000);
        // click() returns false when no laid-out view shows this text, which fails the assertion
        // here rather than at the next screen.
        assertTrue(click(rows, "实名认证"));
        AuthGuideActivity guide = open(AuthGuideActivity.class, StandIns.nextStarted(certification));
        guide.findViewById(R.id.startAuthBT).performClick();
        AuthSelectActivity select = open(AuthSelectActivity.class, StandIns.nextStarted(guide));

        // Tokens started by earlier tests in the same process stay in the list, so counts are
        // offset by this value. For example, with before = 2, attempt 1 expects size 3 and reads
        // index 2.
        int before = RPVerify.startedTokens.size();
        for (int attempt = 1; attempt <= 3; attempt++) {
            int asked = before + attempt;
            // The condition is already true; the call is made for its waiting step alone, before
            // each tap.
            StandIns.await(() -> true);
            select.findViewById(R.id.idCardTv).performClick();
            // Each tap must add exactly one token.
            assertTrue(StandIns.await(() -> RPVerify.startedTokens.size() == asked));
            String token = RPVerify.startedTokens.get(asked - 1);
            // Ties the token the SDK received to a faceVerifications row that the backend issued
            // for doctor 1001.
            assertEquals("1001", Backend.state().find("faceVerifications", "verifyToken", token).get("doctorId").getAsString());
        }
        StandIns.await(() -> true);
        // The fourth tap, after three face checks were started, is expected to open
        // AuthOverLimitActivity and not to start the SDK again.
        select.findViewById(R.id.idCardTv).performClick();
        AuthOverLimitActivity overLimit = open(AuthOverLimitActivity.class, StandIns.nextStarted(select));
        overLimit.findViewById(R.id.authUploadBT).performClick();
        UploadIDCardActivity upload = open(UploadIDCardActivity.class, StandIns.nextStarted(overLimit));
        ((TextView) upload.findViewById(R.id.nameET)).setText("王明");
        ((TextView) upload.findViewById(R.id.idCardNumberET)).setText("11010519800101001X");
        ((TextView) upload.findViewById(R.id.phoneET)).setText(StandIns.PHONE);
        // Each side is checked by its own delete icon, which becomes visible once the side has a
        // picture.
        pick(upload, R.id.idCardFrontIV, R.id.frontDeleteIV);
        pick(upload, R.id.idCardBackIV, R.id.backDeleteIV);
        StandIns.await(() -> true);
        upload.findViewById(R.id.nextRL).performClick();
        StandIns.await(() -> true);
        // Confirms the dialog shown after the next tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBT).performClick();
        assertTrue(StandIns.await(upload::isFinishing));
        // The doctor row must hold audit status "2" once the manual upload is confirmed.
        assertEquals("2", Backend.state().find("doctors", "id", "1001").get("idCardAuditStatus").getAsString());
    }

    /** Taps an ID-card side, past its example dialog, and answers the image picker with a file. */
    private static void pick(UploadIDCardActivity upload, int side, int uploaded) throws IOException {
        // The picker result carries file paths, so the picture must exist as a file on disk.
        File photo = File.createTempFile("idcard", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 25 bitmap is written as PNG at quality 100 so that the file decodes as an
            // image.
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StandIns.await(() -> true);
        upload.findViewById(side).performClick();
        // The example dialog's button is what starts the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        Intent toPicker = StandIns.nextStarted(upload);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // receiveResult delivers the result to the activity's onActivityResult with the request
        // code that toPicker was started with, under the key "IMAGE_PICKER_INFO" that the screen
        // reads.
        shadowOf(upload).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putExtra("IMAGE_PICKER_INFO", new ImagePickerInfo(1, paths, null)));
        // The delete icon turning visible is the sign that the picked file was taken for this
        // side.
        assertTrue(StandIns.await(() -> upload.findViewById(uploaded).getVisibility() == View.VISIBLE));
        assertTrue("the picked side does not show", StandIns.await(() -> ((ImageView) upload.findViewById(side)).getDrawable() != null));
    }

    /**
     * Fails if the Intent targets another class. setup() then takes the activity through create,
     * start and resume, so its views and listeners are ready.
     */
    static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view showing text, or the nearest of its parents that takes clicks. */
    static boolean click(View root, String text) {
        // contentEquals compares the shown CharSequence as text, so styled text also matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            // Walks up through the parents until a parent is no longer a View, and clicks the
            // first one with a click listener. If none has one, the walk ends and the search goes
            // on.
            for (View view = root; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                if (view.hasOnClickListeners()) {
                    return view.performClick();
                }
            }
        }
        // Depth-first search in child order: the first matching view that a click lands on ends
        // the search.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * A Robolectric test that uploads certification photos through the real image-picker screen:
 * camera and storage permissions are granted, Mine's personal-info entry opens the certification
 * list, and the 医师执业证 and 医师资格证 rows are opened in turn. pick drives each photo slot through its
 * example dialog, the picker's take-photo action and a faked camera result, writing a PNG to the
 * path the picker expects and chaining both results back by hand. submit confirms the submission
 * and waits for the page to close. auditShowStatus then reads the doctor's audit record for the
 * given auditType from Backend.state().
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import cn.ralvonia.hospital.fragment.NewDoctorLicenceFragment;
import cn.ralvonia.hospital.fragment.OldDoctorLicenceFragment;
import cn.ralvonia.hospital.model.UpLoadImage;
import com.ralvonia.sdk.imagepicker.activity.PickerWrapperActivity;

/**
 * Certification photos: from Mine's 医师认证 the doctor photographs the old licence's two pages through the image
 * picker and submits them (the licence audit goes under review), then on 医师资格证 switches to the new form, whose
 * one photo goes up as type 26 and is submitted (the qualification audit goes under review).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationPhotoJobTest {

    static {
        // Runs once, when the class loads.
        StandIns.up();
    }

    @Test
    public void licenceAndQualificationPhotosAreUploadedAndSubmitted() throws IOException {
        // Both permissions are granted up front, so the take-photo action is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.personalInfoFL).performClick();
        DoctorCertificationActivity certification = RealNameJobTest.open(DoctorCertificationActivity.class, StandIns.nextStarted(main));
        RecyclerView rows = certification.findViewById(R.id.pictureItemRV);
        // The list must hold exactly five entries before it is laid out.
        StandIns.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        // A 4000-tall layout leaves room for all five rows, so the text search below can find any
        // of them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 4000);

        assertTrue(RealNameJobTest.click(rows, "医师执业证"));
        DoctorLicenseActivity licence = RealNameJobTest.open(DoctorLicenseActivity.class, StandIns.nextStarted(certification));
        OldDoctorLicenceFragment old = licence.oldLicenceFragment;
        pick(licence, old.photoPageIv, old.photoPageDeleteIcon);
        pick(licence, old.infoPageIv, old.infoPageDeleteIcon);
        // One image record must exist for each of the two old-licence page types.
        assertNotNull(Backend.state().find("certImages", "picType", "41"));
        assertNotNull(Backend.state().find("certImages", "picType", "42"));
        submit(licence);
        // auditShowStatus returns 0 when no audit of that type exists, so this fails if the submit
        // left no audit record.
        assertEquals(2, auditShowStatus(3));

        assertTrue(RealNameJobTest.click(rows, "医师资格证"));
        MedicalQualificationCertificateActivity qualification = RealNameJobTest.open(MedicalQualificationCertificateActivity.class,
                StandIns.nextStarted(certification));
        // Switches the qualification page to its new-form fragment before the photo is taken.
        qualification.oldLicenceFragment.toNewDoctorLicence.performClick();           // 新版医师资格证？
        StandIns.await(() -> true);
        NewDoctorLicenceFragment form = qualification.newLicenceFragment;
        pick(qualification, form.photoPageIv, form.photoPageDeleteIcon);
        assertNotNull(Backend.state().find("certImages", "picType", "26"));
        // submit takes a DoctorLicenseActivity, and the qualification screen can be passed to it
        // because it is one.
        submit(qualification);
        assertEquals(2, auditShowStatus(9));
        // The closed page's result carries the uploaded images under "extra_data", and the first
        // one must be of type 26.
        ArrayList<UpLoadImage> handedOn = shadowOf(qualification).getResultIntent().getParcelableArrayListExtra("extra_data");
        assertEquals(26, handedOn.get(0).getType());
    }

    /** Taps a photo slot, its example's 知道了, takes a photo in the image picker and hands the picker's result back. */
    private static void pick(Activity screen, View slot, View uploaded) throws IOException {
        StandIns.await(() -> true);
        slot.performClick();
        StandIns.await(() -> true);
        // The slot first shows its example dialog, and only its button leads on to the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        Intent toPicker = StandIns.nextStarted(screen);
        // The picker is built from the Intent the slot started, so it gets the slot's extras.
        PickerWrapperActivity picker = Robolectric.buildActivity(PickerWrapperActivity.class, toPicker).setup().get();
        picker.findViewById(R.id.take_photos).performClick();
        Intent toCamera = StandIns.nextStarted(picker);
        // The bitmap is written to the path that getImagePath gives for this picker, so the camera
        // result finds a file there.
        try (FileOutputStream out = new FileOutputStream(PickerWrapperActivity.getImagePath(picker))) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // First the camera result reaches the picker; then the picker's own result is handed back
        // to the page.
        shadowOf(picker).receiveResult(toCamera, Activity.RESULT_OK, new Intent());
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(StandIns.await(() -> uploaded.getVisibility() == View.VISIBLE));
    }

    /** 提交审核 → 确认提审; the page closes once the stand-in took it. */
    private static void submit(DoctorLicenseActivity page) {
        StandIns.await(() -> true);
        // Requires the button to be enabled, so a page that still lacks a photo fails here rather
        // than at the wait below.
        assertTrue(page.nextRL.isEnabled());
        page.nextRL.performClick();
        StandIns.await(() -> true);
        // Confirms in the dialog that the tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBT).performClick();
        assertTrue(StandIns.await(page::isFinishing));
    }

    private static int auditShowStatus(int auditType) {
        // Only audits of doctor 1001 are scanned, and the first one with a matching auditType
        // wins.
        for (com.google.gson.JsonObject audit : Backend.state().where("audits", "doctorId", "1001")) {
            if (audit.get("auditType").getAsInt() == auditType) {
                return audit.get("auditShowStatus").getAsInt();
            }
        }
        return 0;
    }
}

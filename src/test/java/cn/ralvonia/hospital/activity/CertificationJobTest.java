/*
 * One long test takes a newly registered doctor from Mine's certification entry through the form,
 * the materials screen and submission, checks the records left in Backend.state() and the session
 * flag, then edits the doctor record to mark a rejection and follows the path back to a prefilled
 * form. Screens are never wired to each other by the runner: each one is built from the Intent the
 * previous one started (open), and chooser and picker results are delivered by hand through
 * shadowOf(...).receiveResult (answer, pick). RecyclerViews are measured and laid out at a fixed
 * size before rows are read, because view holders exist only for laid-out rows (clickRow). click
 * walks a view tree depth first and taps the first TextView whose text matches.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowLooper;

import app.clinic.UserSession;
import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import lib.media.picker.ImagePickerInfo;

/**
 * Certification: a newly registered doctor opens the Mine tab's certification entry, fills name, sex,
 * hospital, department and title, adds the certification photo and work card through the image picker
 * and submits; the stand-in keeps the materials and puts the doctor under review; 提交成功's 返回 leads back to the
 * same main screen, whose Mine then shows the review; after a rejection Mine's entry shows its reason and
 * 修改资料 brings back the form as it was filled.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobTest {

    static {
        // Runs once, when the class loads.
        StandIns.up();
    }

    @Test
    public void newDoctorSubmitsCertificationAndMineShowsTheReview() throws IOException {
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks();
        // MainActivity is started from the Intent RegisterJobTest.register returns for a fresh
        // number, so the doctor has no certification yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, RegisterJobTest.register("13900000078")).setup().get();
        // Tabs are tapped only after the service fragment is resumed; tapping earlier could reach
        // a fragment without a view.
        StandIns.await(() -> main.getServiceFragment() != null && main.getServiceFragment().isResumed());
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.iv_auth).performClick();
        RegisterOuthActivity form = open(RegisterOuthActivity.class, StandIns.nextStarted(main));

        form.nameET.setText("李华");
        // sexRL opens a dialog, and tapping its 确定 keeps the preselected choice, which shows as 男
        // at the check further down and is stored as sex "1".
        form.sexRL.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // the chooser's rows show the hospitals' names (its last row is the entry to add one)
        StandIns.await(() -> true);
        // This first visit to the hospital chooser only checks the row names; it is finished
        // without a result, and answer opens it again to pick.
        form.findViewById(R.id.hospitalLL).performClick();
        ChooseHospitalActivity listed = open(ChooseHospitalActivity.class, StandIns.nextStarted(form));
        assertTrue(StandIns.await(() -> listed.recyclerView.getAdapter() != null && listed.recyclerView.getAdapter().getItemCount() > 1));
        // A fixed 320 by 2000 layout gives the rows view holders, which
        // findViewHolderForAdapterPosition needs.
        listed.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listed.recyclerView.layout(0, 0, 320, 2000);
        TextView firstRow = listed.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hispitalNameTV);
        assertEquals("京西第三医院", firstRow.getText().toString());
        // Finishing without a result leaves the form's hospital unset until answer picks one.
        listed.finish();
        answer(form, R.id.hospitalLL, ChooseHospitalActivity.class, a -> a.recyclerView);
        // a name that no hospital has: the chooser says that it found none
        StandIns.await(() -> true);
        form.findViewById(R.id.hospitalLL).performClick();
        ChooseHospitalActivity hospitals = open(ChooseHospitalActivity.class, StandIns.nextStarted(form));
        assertTrue(StandIns.await(() -> hospitals.recyclerView.getAdapter() != null && hospitals.recyclerView.getAdapter().getItemCount() > 1));
        hospitals.titleSearchET.setText("牙科诊所");
        // The search runs on the IME search action, not on each text change.
        hospitals.titleSearchET.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One item means only the add-hospital row is left, and emptyView must then be showing.
        assertTrue(StandIns.await(() -> hospitals.recyclerView.getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, hospitals.emptyView.getVisibility());
        hospitals.finish();
        answer(form, R.id.departmentLL, ChooseDepartmentActivity.class, a -> a.rightRV);
        StandIns.await(() -> true);
        form.findViewById(R.id.doctorTitleLL).performClick();
        // await returns the dialog's list once it shows all four titles; until then the lambda
        // yields null.
        RecyclerView titles = StandIns.await(() -> {
            RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4 ? rows : null;
        });
        // The first title row gives 医师, which the form shows and the record later stores as title.
        clickRow(titles, 0);
        // The four picks read back in one string: sex, hospital, department, title.
        assertEquals("男 京西第三医院 心血管内科 医师", form.sex_TV.getText() + " " + form.hospitalTV.getText() + " "
                + form.departmentTV.getText() + " " + form.doctorTitleTV.getText());
        StandIns.await(() -> true);
        form.findViewById(R.id.btn_next).performClick();

        RegisterOuthStepTwoActivity materials = open(RegisterOuthStepTwoActivity.class, StandIns.nextStarted(form));
        pick(materials, materials.avatarIV, materials.removeAvatar);
        pick(materials, materials.workingCardIV, materials.removeWorkingCardIv);
        // The showPath of the picType "12" image after the first work-card upload.
        String firstCard = Backend.state().find("certImages", "picType", "12").get("showPath").getAsString();
        materials.removeWorkingCardIv.performClick();                       // another photo of the work card
        pick(materials, materials.workingCardIV, materials.removeWorkingCardIv);
        // Read again after the second upload; the assert below requires a different path.
        String secondCard = Backend.state().find("certImages", "picType", "12").get("showPath").getAsString();
        assertNotEquals(firstCard, secondCard);                             // each upload is a file of its own
        // Stripping Backend.baseUrl() from showPath gives the key Backend.state().file uses, and
        // both files must still be there after the first card was removed.
        assertNotNull(Backend.state().file(firstCard.substring(Backend.baseUrl().length())));
        assertNotNull(Backend.state().file(secondCard.substring(Backend.baseUrl().length())));
        // acceptCB is ticked before submitBtn is tapped.
        materials.findViewById(R.id.acceptCB).performClick();
        StandIns.await(() -> true);
        materials.submitBtn.performClick();
        StandIns.await(() -> true);
        // Confirms in the dialog that the submit opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBT).performClick();

        // An Intent without a component is passed over by taking the following one; a null keeps
        // the wait going.
        Intent next = StandIns.await(() -> {
            Intent started = shadowOf(materials).getNextStartedActivity();
            return started == null || started.getComponent() != null ? started : shadowOf(materials).getNextStartedActivity();
        });
        assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
        JsonObject doctor = Backend.state().find("doctors", "phone", "13900000078");
        // The submitted fields read back from the doctor record: name, sex code, hospital and
        // department ids, title, and certifyStatus.
        assertEquals("李华 1 cert-h1 cert-dep11 医师 2", doctor.get("name").getAsString() + " " + doctor.get("sex").getAsString()
                + " " + doctor.get("hospitalId").getAsString() + " " + doctor.get("departmentId").getAsString()
                + " " + doctor.get("title").getAsString() + " " + doctor.get("certifyStatus").getAsString());
        // The certification record for this doctor lists the picture types of the two uploads in
        // this order.
        assertEquals("[15,12]", Backend.state().find("certifications", "doctorId", doctor.get("id").getAsString()).get("picList").toString());
        // The session must also know that the doctor is now certifying.
        assertTrue(UserSession.getInstance().isCertifying());
        // 提交成功 → 返回: back on the same main screen
        CertificationActivity submitted = Robolectric.buildActivity(CertificationActivity.class, next).setup().get();
        submitted.findViewById(R.id.backBtn).performClick();
        // StandIns.show gives the MainActivity that the Intent reaches, and assertSame requires
        // the original instance, not a new one.
        assertSame(main, StandIns.show(MainActivity.class, StandIns.nextStarted(submitted)));

        // the doctor opens Mine again: the main thread comes back (within 2000 of its tasks) and Mine shows the review
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_SERVICE);
        // The tab is tapped directly here, and the main looper is run one task at a time: if
        // layout kept posting work forever, the loop stops after 2000 tasks and the assert below
        // fails instead of hanging.
        main.tabItems.getChildAt(HomeTabHelper.TabType.TB_MINE.ordinal()).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int task = 0; task < 2000 && !looper.isIdle(); task++) {
            looper.runOneTask();
        }
        assertTrue("Mine's layout passes never end", looper.isIdle());
        // Mine's fragment is found by the tag that equals its tab name.
        TextView status = main.getSupportFragmentManager().findFragmentByTag(HomeTabHelper.TabType.TB_MINE.getName()).getView().findViewById(R.id.iv_auth);
        assertEquals(main.getString(R.string.certification), status.getText().toString());

        // the review rejects it with a reason, which the next tab switch learns: Mine's entry shows the reason,
        // and 修改资料 brings back the draft
        doctor.addProperty("certifyStatus", 8);
        doctor.addProperty("rejectReason", "工作证照片不清晰");
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_SERVICE);
        // The switch away from Mine triggers the fetch, and the wait ends once the session reports
        // the failure.
        assertTrue(StandIns.await(() -> UserSession.getInstance().isCertificationFailed()));
        View rejectedEntry = MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.iv_auth);
        // Clearing the earlier started Intents makes nextStarted return the one from this click.
        shadowOf(main).clearNextStartedActivities();
        rejectedEntry.performClick();
        CertificationRejectedActivity rejected = open(CertificationRejectedActivity.class, StandIns.nextStarted(main));
        assertEquals("工作证照片不清晰", rejected.rejectReasonTV.getText().toString());
        rejected.findViewById(R.id.modifyBtn).performClick();
        RegisterOuthActivity again = open(RegisterOuthActivity.class, StandIns.nextStarted(rejected));
        // The reopened form shows the hospital, department and title chosen earlier.
        assertEquals("京西第三医院 心血管内科 医师", again.hospitalTV.getText() + " " + again.departmentTV.getText() + " "
                + again.doctorTitleTV.getText());
    }

    /**
     * Fails with a clear class mismatch before building, rather than building the wrong screen.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a chooser from the form, taps its first row once the stand-in's list shows, hands its result back. */
    private static <T extends Activity> void answer(RegisterOuthActivity form, int row, Class<T> chooser,
                                                    java.util.function.Function<T, RecyclerView> list) {
        // answer is used for the hospital and department rows; the list accessor picks the
        // chooser's RecyclerView.
        StandIns.await(() -> true);
        form.findViewById(row).performClick();
        Intent toChooser = StandIns.nextStarted(form);
        T screen = open(chooser, toChooser);
        RecyclerView rows = list.apply(screen);
        // More than one item, as with the hospital list, whose last row is the add entry.
        StandIns.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        clickRow(rows, 0);
        // Tapping a row must finish the chooser, which is what sets its result.
        assertTrue(screen.isFinishing());
        // The chooser's result code and Intent are delivered to the form as if returned through
        // startActivityForResult.
        shadowOf(form).receiveResult(toChooser, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps a photo slot, answers the image picker it opens with a file, waits for the upload to show. */
    private static void pick(Activity screen, View slot, View uploaded) throws IOException {
        // Each call writes a new temp file, so two picks upload two different files.
        File photo = File.createTempFile("cert", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        StandIns.await(() -> true);
        slot.performClick();
        Intent toPicker = StandIns.nextStarted(screen);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The result carries an ImagePickerInfo under "IMAGE_PICKER_INFO" holding the one file
        // path.
        Intent picked = new Intent().putExtra("IMAGE_PICKER_INFO", new ImagePickerInfo(1, paths, null));
        shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, picked);
        // The slot's remove view becomes visible once the upload has finished, which is what the
        // wait checks.
        assertTrue(StandIns.await(() -> uploaded.getVisibility() == View.VISIBLE));
    }

    private static void clickRow(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Same fixed layout as the hospital list, so the row at the position has a view holder.
        rows.layout(0, 0, 320, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        StandIns.await(() -> true);
    }

    private static boolean click(View root, String text) {
        // contentEquals compares the text as a CharSequence, so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // False when no TextView in the tree shows the text, so the caller can assert on it.
        return false;
    }
}

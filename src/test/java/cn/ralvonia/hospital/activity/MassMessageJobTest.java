package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import com.ralvonia.imshell.net.entity.JKIMArticle;
import com.ralvonia.sdk.imagepicker.activity.ImageFolderActivity;
import com.ralvonia.sdk.imagepicker.activity.ImagePickerActivity;
import com.ralvonia.sdk.imagepicker.activity.ImageViewerActivity;
import com.ralvonia.sdk.imagepicker.activity.PickerWrapperActivity;

/**
 * Mass messages: from the patient tab's mass-message entry the doctor picks all patients,
 * writes a message (or chooses an article) and sends it; the stand-in holds it for both patients and
 * the history lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class MassMessageJobTest {

    static {
        StandIns.up();
    }

    /** Patient tab → mass message, every patient chosen as recipient. */
    private static NewGroupActivity composeToAll() {
        MainActivity main = MainJobTest.openMain();
        View entries = MainTabs.patientEntries(MainTabs.patientTab(main));
        entries.findViewById(R.id.massMessageLL).performClick();
        NewGroupActivity compose = Robolectric.buildActivity(NewGroupActivity.class, StandIns.nextStarted(main)).setup().get();

        compose.recipientLL.performClick();
        SelectPatientActivity select = Robolectric.buildActivity(SelectPatientActivity.class, StandIns.nextStarted(compose)).setup().get();
        StandIns.await(() -> select.expandListELV.getExpandableListAdapter() != null);
        select.allselectCB.setPressed(true); // a finger on the box
        select.allselectCB.performClick();
        select.completeBtn.performClick();
        StandIns.await(() -> compose.recipientNameRV.getAdapter().getItemCount() > 0);
        return compose;
    }

    @Test
    public void messageToChosenPatientsShowsInTheHistory() {
        NewGroupActivity compose = composeToAll();
        compose.msgContentET.setText("明天门诊停诊");
        compose.senMsgTV.performClick();

        MassHistoryActivity history = Robolectric.buildActivity(MassHistoryActivity.class, StandIns.nextStarted(compose)).setup().get();
        int sendings = Backend.state().where("groupSendings", "doctorId", "1001").size();
        StandIns.await(() -> history.recyclerView.getAdapter().getItemCount() == sendings);
        assertEquals(sendings, history.recyclerView.getAdapter().getItemCount());
        JsonObject sent = Backend.state().find("groupSendings", "content", "明天门诊停诊");
        assertEquals("明天门诊停诊", sent.get("content").getAsString());
        assertEquals(2, sent.getAsJsonArray("patientList").size());

        // one sent meanwhile from the doctor's other phone shows once he pulls the history down
        JsonObject other = sent.deepCopy();
        other.addProperty("id", "mass-other");
        other.addProperty("content", "下周一恢复门诊");
        Backend.state().add("groupSendings", other);
        TeachingMaterialsJobTest.pullDown(history.refreshLayout);
        StandIns.await(() -> history.recyclerView.getAdapter().getItemCount() > sendings);
        assertEquals(sendings + 1, history.recyclerView.getAdapter().getItemCount());
    }

    /** With a teaching article chosen, the patients get a message saying in Chinese that an article is sent. */
    @Test
    public void articleMessageSaysWhatIsSent() {
        NewGroupActivity compose = composeToAll();
        compose.chooseTeachMaterialCB.setPressed(true); // a finger on the box: 患教资料 shows its row
        compose.chooseTeachMaterialCB.performClick();
        compose.findViewById(R.id.chooseTeachMaterialLL).performClick();
        Intent toArticles = StandIns.nextStarted(compose);
        shadowOf(compose).receiveResult(toArticles, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_ARTICLE", new JKIMArticle("art1", "高血压患者的日常饮食", "", "art1")));
        compose.senMsgTV.performClick();

        JsonObject sent = StandIns.await(() -> Backend.state().find("groupSendings", "content", "医生给您发送了一篇文章，请查看"));
        assertNotNull("the patients got no article message", sent);
        assertEquals("高血压患者的日常饮食", sent.get("educationDataName").getAsString());
    }

    /** Two pictures picked from the gallery, one deleted in its preview: it leaves the grid and is not sent. */
    @Test
    public void pictureDeletedInItsPreviewIsNotSent() throws IOException {
        ImagePickJobTest.gallery(40, 20);
        NewGroupActivity compose = composeToAll();
        compose.choosePictureCB.setPressed(true); // a finger on the box: 图片 shows its row
        compose.choosePictureCB.performClick();
        compose.pictureAddIV.performClick();
        Intent toPicker = StandIns.nextStarted(compose);
        PickerWrapperActivity picker = StandIns.show(PickerWrapperActivity.class, toPicker);
        picker.findViewById(R.id.select_photos_from_albums).performClick();
        Intent toFolders = StandIns.nextStarted(picker);
        ImageFolderActivity folders = StandIns.show(ImageFolderActivity.class, toFolders);
        StandIns.await(() -> folders.lvImageGroup.getAdapter().getCount() == 1);
        folders.lvImageGroup.performItemClick(ImagePickJobTest.shownItem(folders.lvImageGroup), 0, 0);
        Intent toPhotos = StandIns.nextStarted(folders);
        ImagePickerActivity photos = StandIns.show(ImagePickerActivity.class, toPhotos);
        AdapterView<?> grid = photos.findViewById(R.id.grid_view);
        StandIns.await(() -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(ImagePickJobTest.shownItem(grid), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        DoctorChatJobTest.find(photos.getWindow().getDecorView(), "确定").performClick();
        shadowOf(folders).receiveResult(toPhotos, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        shadowOf(picker).receiveResult(toFolders, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        shadowOf(compose).receiveResult(toPicker, Activity.RESULT_OK, StandIns.delivered(shadowOf(picker).getResultIntent()));
        String kept = (String) compose.pictureGV.getAdapter().getItem(1);

        // the first picture tapped: its preview → 删除 → back, as the system finishes it
        compose.pictureGV.performItemClick(ImagePickJobTest.shownItem(compose.pictureGV), 0, 0);
        Intent toPreview = StandIns.nextStarted(compose);
        ImageViewerActivity preview = StandIns.show(ImageViewerActivity.class, toPreview);
        DoctorChatJobTest.find(preview.getWindow().getDecorView(), "删除").performClick();
        preview.finish();   // back: the system finishes the screen (Robolectric's onBackPressed skips its finish())
        shadowOf(compose).receiveResult(toPreview, shadowOf(preview).getResultCode(), StandIns.delivered(shadowOf(preview).getResultIntent()));
        assertEquals(2, compose.pictureGV.getAdapter().getCount());   // the kept picture and the add cell
        assertEquals(kept, compose.pictureGV.getAdapter().getItem(0));

        compose.msgContentET.setText("复查的化验单");
        compose.senMsgTV.performClick();
        JsonObject sent = StandIns.await(() -> Backend.state().find("groupSendings", "content", "复查的化验单"));
        assertNotNull("the message was not sent", sent);
        assertEquals(1, sent.getAsJsonArray("pictureUrls").size());
        byte[] uploaded = Backend.state().file(URI.create(sent.getAsJsonArray("pictureUrls").get(0).getAsString()).getPath());
        assertArrayEquals(Files.readAllBytes(new File(kept).toPath()), uploaded);
    }
}

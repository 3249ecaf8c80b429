/*
 * Changes the doctor's avatar by walking from the Mine tab through personal info, the picker's
 * three screens and a crop. gallery() writes PNG files under the cache directory and registers
 * Gallery under the media store authority, so the picker's queries return those files. No child
 * screen passes its result back by itself here: the test hands each result intent to the screen
 * that asked, innermost first, then writes the crop output file itself. The static Gallery.photos
 * set by gallery() is what the provider's query reads.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import com.ralvonia.sdk.imagepicker.activity.ImageFolderActivity;
import com.ralvonia.sdk.imagepicker.activity.ImagePickerActivity;
import com.ralvonia.sdk.imagepicker.activity.PickerWrapperActivity;

/** Images: a photo of the device's gallery becomes the doctor's avatar: picked, cropped, uploaded, shown. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void galleryPhotoBecomesTheAvatar() throws IOException {
        // One 40×40 photo; its file is copied later as the crop output.
        File photo = gallery(40)[0];

        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.headerCenterLL).performClick();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, StandIns.nextStarted(main)).setup().get();
        info.findViewById(R.id.rl_personal_avatar).performClick();
        Intent toAvatar = StandIns.nextStarted(info);
        PersonalAvatarActivity avatar = Robolectric.buildActivity(PersonalAvatarActivity.class, toAvatar).setup().get();

        avatar.avatarIV.performClick();                                   // no avatar yet: the picker
        Intent toPicker = StandIns.nextStarted(avatar);
        PickerWrapperActivity picker = Robolectric.buildActivity(PickerWrapperActivity.class, toPicker).setup().get();
        picker.findViewById(R.id.select_photos_from_albums).performClick();
        Intent toFolders = StandIns.nextStarted(picker);
        ImageFolderActivity folders = Robolectric.buildActivity(ImageFolderActivity.class, toFolders).setup().get();
        ListView list = folders.lvImageGroup;
        // Exactly one folder is expected, the DCIM bucket that Gallery reports.
        StandIns.await(() -> list.getAdapter().getCount() == 1);
        // Clicks the first row at position 0 with id 0 after shownItem has checked it can be
        // reached.
        list.performItemClick(shownItem(list), 0, 0);
        Intent toPhotos = StandIns.nextStarted(folders);
        ImagePickerActivity photos = Robolectric.buildActivity(ImagePickerActivity.class, toPhotos).setup().get();
        AdapterView<?> grid = photos.findViewById(R.id.grid_view);
        StandIns.await(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(shownItem(grid), 0, 0);   // one photo at most: picked at once

        // each screen hands its result back to the one that asked
        shadowOf(folders).receiveResult(toPhotos, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        shadowOf(picker).receiveResult(toFolders, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        shadowOf(avatar).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // No crop screen runs here, so the photo is copied to the file named by the crop intent's
        // output URI before RESULT_OK is delivered.
        Intent toCrop = StandIns.nextStarted(avatar);                     // uCrop, square: the crop writes its output
        Uri cropped = toCrop.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        // The result intent is empty; the avatar screen is left to find the cropped image at the
        // output URI it passed out.
        shadowOf(avatar).receiveResult(toCrop, Activity.RESULT_OK, new Intent());

        // the uploaded photo is the screen's new avatar, which it offers to submit
        assertEquals(Boolean.TRUE, StandIns.await(() -> Backend.state().find("certImages", "picType", "1") != null
                && avatar.nextRL.isEnabled()));
    }

    /** The device's gallery (bucket DCIM), readable by the app, with a square photo of each size given; gives their files. */
    static File[] gallery(int... sizes) throws IOException {
        // The first file is clinic.png and later ones are clinic1.png, clinic2.png and so on, all
        // in cacheDir/DCIM.
        File[] photos = new File[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            photos[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/clinic" + (i == 0 ? "" : i) + ".png");
            photos[i].getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                // Each photo is a blank square bitmap of the given side, written as PNG; the
                // quality argument has no effect on PNG output.
                Bitmap.createBitmap(sizes[i], sizes[i], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Registers Gallery for MediaStore.AUTHORITY, so content queries to the media store are
        // answered by its query method.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.photos = photos;
        // The external storage state is set to mounted, and both storage permissions are granted
        // to the application.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return photos;
    }

    /** The first item of a list as the doctor's finger finds it: laid out at the phone's size, shown and in reach. */
    static View shownItem(AdapterView<?> list) {
        // Runs Layouts.assertReachable on the list and then on its first child before returning
        // that child for a click.
        Layouts.assertReachable(list);
        View item = list.getChildAt(0);
        Layouts.assertReachable(item);
        return item;
    }

    /** The device's media store (Robolectric has none): its photos in the bucket DCIM. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates reads the array that gallery()
         * assigns.
         */
        static File[] photos;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Three columns: file path, bucket name and MIME type, in that order for every row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE});
            // When the selection does not filter by bucket name, every photo matches; otherwise
            // the last argument must be DCIM, so args {"image/png","DCIM"} pass and
            // {"image/png","Camera"} do not.
            boolean inBucket = !selection.contains(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    || "DCIM".equals(args[args.length - 1]);
            // Rows are added only when some argument is image/png; every photo is then reported in
            // bucket DCIM with that type.
            if (Arrays.asList(args).contains("image/png") && inBucket) {
                for (File photo : photos) {
                    cursor.addRow(new Object[]{photo.getPath(), "DCIM", "image/png"});
                }
            }
            // Otherwise the cursor has its columns but no rows, which the picker sees as an empty
            // gallery.
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; nothing needs preparing because the
            // data lives in the static array.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives no URI, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

/*
 * Runs one image-picking flow chosen by the type in the injected ImagePickerInfo: take a photo,
 * choose from the gallery, or show a popup that offers both. The camera path asks for permissions,
 * builds a timestamped JPEG path, and hands the camera an output URI. On return it rotates the
 * file upright from its EXIF tag, asks the media scanner to index it, and appends its path to the
 * picker info. The gallery path starts ImageFolderActivity and copies its IMAGE_PATH list back.
 * imagePath survives recreation through the saved state, and a normal result is passed back in
 * IMAGE_PICKER_INFO before the activity finishes.
 */
package com.ralvonia.sdk.imagepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvonia.api.utils.LogUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.sdk.imagepicker.R;

import app.base.util.CacheUtils;
import app.core.common.util.PermissionUtils;

import lib.media.picker.ImagePickerInfo;
import lib.media.picker.ImagePickerInfo.PickType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Callers open this screen by this route path and pass the picker info as the IMAGE_PICKER_INFO
 * extra.
 */
@Route(path = "/ImagePicker/Picker")
public class PickerWrapperActivity extends AppCompatActivity {

    /**
     * Filled by ARouter.inject during onCreate; onCreate then calls getType on it, so the
     * launching intent must carry this extra.
     */
    @Autowired(name = "IMAGE_PICKER_INFO")
    public ImagePickerInfo imagePickerInfo;

    /**
     * Bound only in SHOW_WINDOW mode, which is also the only mode whose click handlers can fire.
     */
    @BindView(R.id.rlBackGround)
    public RelativeLayout backGround;

    /**
     * Set only in SHOW_WINDOW mode; in the other modes it stays null, which onDestroy checks for.
     */
    public Unbinder unbinder;

    /**
     * File the camera writes into. It is set when the camera permission succeeds, kept across
     * recreation through onSaveInstanceState, and read back in onActivityResult.
     */
    private String imagePath;

    /**
     * No result is set first, so the caller receives the default RESULT_CANCELED.
     */
    private void cancel() {
        finish();
    }

    /**
     * Rewrites the file in place, rotated upright. If the degree is 0, the file is left untouched.
     * If the write fails, the original file is left as it was.
     */
    public static void fixImageOrientation(String imagePath) {
        //方向不对的图片旋转到正确的角度
        Bitmap img = BitmapFactory.decodeFile(imagePath);
        // For example, an EXIF ROTATE_90 tag gives 90, while a missing tag gives 0 and the method
        // returns with the file unchanged.
        int degree = getExifRotation(imagePath);
        if (degree == 0) {
            return;
        }
        // 旋转图片
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A 90 or 270 degree turn swaps the dimensions, so a 4000x3000 image becomes 3000x4000;
        // true enables filtering while resampling.
        Bitmap bitmap1 = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);

        // The full-size source is freed as soon as the rotated copy exists, so it does not stay in
        // memory during compression.
        img.recycle();

        File file = new File(imagePath);
        // The JPEG goes to a sibling .tmp file first, and the target is replaced by rename only
        // after the write has succeeded.
        File tmp = new File(imagePath + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(tmp);
            // Bitmap.compress writes no EXIF data, so the rewritten file reads back as orientation
            // 0 and a repeat call does not rotate it again.
            boolean written = bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            if (!written || !tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (Exception e) {
            tmp.delete();
            LogUtils.e(e);
        }
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees, 90, 180 or 270. Any other value,
     * including a missing tag (read as NORMAL) or a mirrored orientation, gives 0.
     */
    public static int getExifRotation(String imagePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);

            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Log.e("dev", "orientation" + ori);
            int degree = 0;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when the EXIF data cannot be read, so an unreadable file counts as needing
        // no rotation.
        return 0;
    }

    private void openGallery() {
        String[] permissions;

        // 开发者定义动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onDenied(boolean b) {
                // If storage access is refused, the activity closes without setting a result.
                finish();
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent(PickerWrapperActivity.this, ImageFolderActivity.class);
                intent.putExtra("IMAGE_PICKER_INFO", imagePickerInfo);
                // The CHOOSE_FROM_GALLERY request code lets onActivityResult map the reply back
                // through PickType.fromRequestCode.
                startActivityForResult(intent, PickType.CHOOSE_FROM_GALLERY.getRequestCode());
            }
        }, permissions);
    }

    /**
     * Bound to both the cancel button and the dimmed background, so a tap outside the popup also
     * dismisses it.
     */
    @OnClick({R.id.cancel, R.id.rlBackGround})
    public void onCancelClicked() {
        cancel();
        // finish only schedules the close, so the background can still be hidden afterwards.
        backGround.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On LOLLIPOP and later, the status bar is made translucent before the content is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 8.0 以下才锁定竖屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (savedInstanceState != null) {
            // 从onSaveInstanceState恢复数据
            imagePath = savedInstanceState.getString("imagePath");
        }
        super.onCreate(savedInstanceState);
        // 添加依赖注入
        ARouter.getInstance().inject(this);
        // Each branch either starts a flow whose result arrives in onActivityResult, or finishes
        // at once for an unknown type.
        switch (imagePickerInfo.getType()) {
            case TAKE_PHOTO:
                // A restored path means a capture was already started before recreation, so no
                // second camera is launched; the activity waits for onActivityResult instead.
                if (imagePath == null) {
                    takePhoto();
                }
                break;
            case CHOOSE_FROM_GALLERY:
                openGallery();
                break;
            case SHOW_WINDOW:
                // SHOW_WINDOW is the only mode that sets a layout; the other modes show no content
                // of their own.
                setContentView(R.layout.ip_popupwindow_add_picture);
                unbinder = ButterKnife.bind(this);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 在相应的Activity中去调用
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreation during capture would lose the output path, and the photo
        // could not be returned.
        outState.putString("imagePath", imagePath);
    }

    @OnClick(R.id.select_photos_from_albums)
    public void onSelectPhotosFromAlbumsClicked() {
        openGallery();
        // The popup is hidden while the permission request or the gallery screen takes over.
        backGround.setVisibility(View.GONE);
    }

    @OnClick(R.id.take_photos)
    public void onTakePhotosClicked() {
        takePhoto();
        backGround.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the result is handled, for every request code.
        PermissionUtils.onActivityResult(this, requestCode, resultCode, data);
        // Any non-OK result, such as the user cancelling the camera, skips all handling and
        // reaches finish with no result set.
        if (resultCode == Activity.RESULT_OK) {
            switch (PickType.fromRequestCode(requestCode)) {
                case TAKE_PHOTO:
                    // If the output path is empty, this returns early without setting a result.
                    if (TextUtils.isEmpty(imagePath)) {
                        return;
                    }
                    // The image is rotated before the scan broadcast, so the media index sees the
                    // upright file.
                    fixImageOrientation(this.imagePath);

                    Uri photoUri = Uri.fromFile(new File(imagePath));
                    Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent2.setData(photoUri);
                    sendBroadcast(intent2);
                    String[] byteArrayExtra = new String[]{imagePath};
                    Intent intent3 = new Intent();
                    // The list is built as a new ArrayList because Arrays.asList is fixed-size and
                    // the add in the else branch would throw. Repeated captures accumulate, so [a]
                    // becomes [a, b].
                    if (imagePickerInfo.getImagePaths() == null) {
                        imagePickerInfo.setImagePaths(new ArrayList<>(Arrays.asList(byteArrayExtra)));
                    } else {
                        imagePickerInfo.getImagePaths().add(imagePath);
                    }
                    imagePickerInfo.setType(PickType.TAKE_PHOTO);
                    intent3.putExtra("IMAGE_PICKER_INFO", imagePickerInfo);
                    setResult(RESULT_OK, intent3);
                    break;
                case CHOOSE_FROM_GALLERY:
                    Intent intent1 = new Intent();
                    // This replaces any earlier paths with the list ImageFolderActivity returned.
                    // It expects data to be non-null on RESULT_OK.
                    imagePickerInfo.setImagePaths(data.getStringArrayListExtra("IMAGE_PATH"));
                    imagePickerInfo.setType(PickType.CHOOSE_FROM_GALLERY);
                    intent1.putExtra("IMAGE_PICKER_INFO", imagePickerInfo);
                    setResult(RESULT_OK, intent1);
                    break;
            }
        }
        // Runs for every result code, so this activity never stays open after a sub-flow returns.
        finish();
    }

    /**
     * Static accessor for imagePath, used from the anonymous permission callback in takePhoto.
     */
    public static String getImagePath(PickerWrapperActivity pickerWrapperActivity) {
        return pickerWrapperActivity.imagePath;
    }

    /**
     * Stores the path and returns the value that was just stored.
     */
    public static String setImagePath(PickerWrapperActivity pickerWrapperActivity, String imagePath) {
        pickerWrapperActivity.imagePath = imagePath;
        return pickerWrapperActivity.imagePath;
    }

    private void takePhoto() {
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onDenied(boolean b) {
                finish();
            }

            @Override
            public void onSuccess() {
                // The path is the cache prefix, then the current time in milliseconds, then .jpeg,
                // so a time of 123 gives prefix123.jpeg.
                setImagePath(PickerWrapperActivity.this, CacheUtils.imagePrefix + System.currentTimeMillis() + ".jpeg");
                // The parent directory must exist before the camera app tries to create the file.
                CacheUtils.ensureParentDir(getImagePath(PickerWrapperActivity.this));

                // 启动camera
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                // On KITKAT and later a content URI is used. Its authority must match a
                // FileProvider declared for the app, or getUriForFile throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上
                    String authority = getApplicationContext().getPackageName() + ".fileprovider";
                    uri = FileProvider.getUriForFile(PickerWrapperActivity.this, authority, new File(getImagePath(PickerWrapperActivity.this)));
                    Context context = PickerWrapperActivity.this;
                    // Read and write access is granted on the URI to every app that can handle the
                    // capture intent, since any of them may be the camera that writes the file.
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    // Below KITKAT, a plain file URI to the same path is used.
                    uri = Uri.fromFile(new File(getImagePath(PickerWrapperActivity.this)));
                }
                // With EXTRA_OUTPUT the camera writes the full image to this URI, which is why
                // onActivityResult works from imagePath and not from the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, PickType.TAKE_PHOTO.getRequestCode());
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}

/*
 * Abstract activity that gets an image from the camera or the gallery, optionally crops it with
 * UCrop, and passes the final file path to the subclass through onTakeResultData. showPhotoDialog
 * shows a PhotoDialog whose choice comes back to onTakeResult as 1 (camera), 2 (gallery) or 3
 * (cancel). Each action first checks its permission with EasyPermissions, and a later grant
 * re-enters onTakeResult with the same code. Results arrive in onActivityResult, where the
 * captured or picked image is turned into a File and either delivered or sent to the cropper,
 * whose output comes back as UCrop.REQUEST_CROP. photoUri carries the camera target from
 * takeCameraPhoto to onActivityResult, and setCropAspectRatio must be called before a result
 * arrives for cropping to apply.
 */
package com.fenlelio.sdk.wbui.wb;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.norletia.livemeeting.sdk.wbui.R;
import com.fenlelio.sdk.wbui.util.FileCachePathUtil;
import com.fenlelio.sdk.wbui.widget.PhotoDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

import org.norletia.common.util.util.AToastUtils;
import org.norletia.common.util.util.ScreenUtils;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public abstract class WeikeTakePhotoActivity extends Activity implements PhotoDialog.OnTakePhotoListener, EasyPermissions.PermissionCallbacks {
    /**
     * 外部存储读取权限
     */
    public static final int READ_STORAGE = 0x2002;
    /**
     * Set by takeCameraPhoto to the FileProvider uri that the camera app writes into, and read in
     * onActivityResult to locate the captured image.
     */
    private Uri photoUri;
    private PhotoDialog photoDialog;

    /**
     * A new dialog is built on each call with this activity as its listener, so the user's choice
     * comes back through onTakeResult.
     */
    public void showPhotoDialog() {
        photoDialog = new PhotoDialog(this, R.style.ActionSheetDialogStyle);
        photoDialog.setOnTakePhotoResultListener(this);
        if (photoDialog.isShowing()) {
            photoDialog.dismiss();
        } else {
            photoDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog when the activity leaves the foreground; the null check covers the
        // case where showPhotoDialog was never called.
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
    }

    /**
     * 拍照请求码
     */
    static final int TAKE_PHOTO_REQUEST = 0x3010;
    /**
     * 相机权限请求码
     */
    static final int CAMERA_PERMISSION_REQUEST = 0x2001;
    /**
     * 图片选择请求码
     */
    static final int PICK_PHOTO_REQUEST = 0x3011;


    /**
     * Stays false until setCropAspectRatio is called; aspectX and aspectY are read only when
     * cropping.
     */
    private boolean cropEnabled;
    private int aspectX;
    private int aspectY;

    /**
     * One color resource tints the status bar, toolbar and active widgets, and the output is
     * capped at the screen size; UCrop starts its own activity and returns with
     * UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri sourceUri, Uri destinationUri) {
        UCrop.Options options = new UCrop.Options();
        int color = getResources().getColor(R.color.abc_record_c3);
        options.setStatusBarColor(color);
        options.setToolbarColor(color);
        options.setActiveWidgetColor(color);
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(aspectX, aspectY)
                .withOptions(options)
                .withMaxResultSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                .start(this);
    }

    @Override
    public void onTakeResult(int type) {
        // onPermissionsGranted reuses these codes to resume the chosen action after a grant; any
        // other code is ignored.
        switch (type) {
            case 1:
                //点击拍照
                takeCameraPhoto();
                break;
            case 2:
                //点击选择图片
                pickPhotoFromGallery();
                break;
            case 3:
                //点击取消
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * There are three branches: with the permission held the camera opens; after an earlier denial
     * reported by EasyPermissions a settings dialog is shown; otherwise a request is made whose
     * answer reaches onPermissionsGranted or onPermissionsDenied.
     */
    protected void takeCameraPhoto() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Nothing happens when no installed app handles ACTION_IMAGE_CAPTURE.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // The file name is "bs_" followed by the current time in milliseconds, so repeated
                // captures get distinct files.
                File photoFile = FileCachePathUtil.getCacheImageFile(this, "bs_" + System.currentTimeMillis());
                if (photoFile != null) {
                    // The authority must match the provider declared for this package, or
                    // FileProvider.getUriForFile throws IllegalArgumentException.
                    photoUri = FileProvider.getUriForFile(this, getFileProviderName(), photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Read and write access is granted to every app that can handle the capture
                    // intent, so whichever camera app the user picks can write into photoUri.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST);
                }
            }
        } else if (EasyPermissions.somePermissionDenied(this, perms)) {
            showSettingsRationale(R.string.abc_permission_camera);
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, CAMERA_PERMISSION_REQUEST, perms)
                    .setRationale(getString(R.string.abc_permission_camera))
                    .setPositiveButtonText(R.string.abc_allow).setNegativeButtonText(R.string.abc_deny).build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions uses the request code to dispatch the answer to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Uses the same three-branch permission pattern as takeCameraPhoto, with READ_EXTERNAL_STORAGE
     * and the READ_STORAGE request code, then opens a picker limited to image types.
     */
    protected void pickPhotoFromGallery() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PHOTO_REQUEST);
        } else if (EasyPermissions.somePermissionDenied(this, perms)) {
            showSettingsRationale(R.string.abc_permission_storage_code);
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, READ_STORAGE, perms)
                    .setRationale(getString(R.string.abc_permission_storage_code))
                    .setPositiveButtonText(R.string.abc_allow).setNegativeButtonText(R.string.abc_deny).build());
        }
    }

    /**
     * Once this is called, later camera and gallery results go through startCrop with this ratio,
     * for example 1 and 1 for a square crop.
     */
    protected void setCropAspectRatio(int aspectX, int aspectY) {
        this.cropEnabled = true;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the subclass gets no callback for them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP: {
                    // The output uri is the file uri passed as the destination to startCrop, so
                    // its path is a cache file path.
                    final Uri resultUri = UCrop.getOutput(data);
                    String realPath = resultUri.getPath();
                    onTakeResultData(realPath);
                }
                break;
                case TAKE_PHOTO_REQUEST:
                    // photoUri is null when no capture was launched from this instance, and in
                    // that case the result is skipped.
                    if (photoUri != null) {
                        File imageFile = uriToFile(photoUri);
                        if (cropEnabled) {
                            // The crop output goes to a new cache file named by the current
                            // milliseconds, separate from the source image.
                            Uri destinationUri = Uri.fromFile(FileCachePathUtil.getCacheImageFile(WeikeTakePhotoActivity.this,
                                    String.valueOf(System.currentTimeMillis())));
                            startCrop(Uri.fromFile(imageFile), destinationUri);
                        } else {
                            onTakeResultData(imageFile.getPath());
                        }
                    }
                    break;
                case PICK_PHOTO_REQUEST:
                    // When the picked uri cannot be resolved to a path, uriToFile returns null and
                    // nothing is delivered.
                    if (data != null && data.getData() != null) {
                        File imageFile = uriToFile(data.getData());
                        if (imageFile == null) {
                            break;
                        }
                        if (cropEnabled) {
                            Uri destinationUri = Uri.fromFile(FileCachePathUtil.getCacheImageFile(WeikeTakePhotoActivity.this,
                                    String.valueOf(System.currentTimeMillis())));
                            startCrop(Uri.fromFile(imageFile), destinationUri);
                        } else {
                            onTakeResultData(imageFile.getPath());
                        }
                    }
                    break;
            }
        }
    }

    public String getFileProviderName() {
        // The authority is the package name plus ".NorleTiaFileProvider", for example
        // "com.example.app.NorleTiaFileProvider" for the package com.example.app.
        return getPackageName() + ".NorleTiaFileProvider";
    }

    /**
     * For content uris the MediaStore DATA column is queried, falling back to uriToPath when that
     * column is missing and the authority is this app's provider. File uris use their path
     * directly. Any other scheme, or an empty path, gives null.
     */
    protected File uriToFile(Uri uri) {
        String path = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(uri, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            if (columnIndex >= 0) {
                path = c.getString(columnIndex);
            } else if (TextUtils.equals(uri.getAuthority(), getFileProviderName())) {
                path = uriToPath(uri);
            }
            c.close();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        }

        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * 将Uri路径转换为File路径
     */
    protected String uriToPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // For this app's provider the "camera_photos/" segment is removed before the path is made
        // absolute, so "/camera_photos/a.jpg" becomes "/a.jpg". Other uris return their raw path.
        if (TextUtils.equals(uri.getAuthority(), getFileProviderName())) {
            File file = new File(uri.getPath().replace("camera_photos/", ""));
            return file.getAbsolutePath();
        }
        return uri.getPath();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                onTakeResult(1);
                break;
            case READ_STORAGE:
                onTakeResult(2);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial shows the settings dialog and a toast. Otherwise only the toast
        // appears, and any code other than READ_STORAGE gets the camera message.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            switch (requestCode) {
                case CAMERA_PERMISSION_REQUEST:
                    showSettingsRationale(R.string.abc_permission_camera);
                    AToastUtils.showShort(getString(R.string.abc_permission_camera_granted));
                    break;
                case READ_STORAGE:
                    showSettingsRationale(R.string.abc_permission_storage_code);
                    AToastUtils.showShort(getString(R.string.abc_external_storage_granted));
                    break;
                default:
                    break;
            }
        } else {
            AToastUtils.showShort(getString(requestCode == READ_STORAGE ? R.string.abc_external_storage_granted : R.string.abc_permission_camera_granted));
        }
    }

    /**
     * Builds a dialog whose positive button leads to the app's system settings, with strId as the
     * explanation text.
     */
    private void showSettingsRationale(int strId) {
        new AppSettingsDialog.Builder(this)
                .setTitle(R.string.abc_dialog_hint)
                .setPositiveButton(R.string.abc_go_setting)
                .setRationale(strId)
                .setNegativeButton(R.string.abc_cancel)
                .build()
                .show();
    }

    /**
     * Called from onActivityResult with either the crop output path or the uncropped image path.
     */
    public abstract void onTakeResultData(@NonNull String resultFilePath);

}

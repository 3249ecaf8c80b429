/*
 * Explains one of four kinds of runtime permission, chosen by an int extra: location, camera,
 * photo storage or microphone. It lets the user either request that permission or open the app's
 * system settings page. permissionGranted starts from the is-open extra and is updated by the
 * PermissionUtils callbacks and by onResume, which checks the array that bindAuthorityInfo fills.
 * When the extra says the permission is not open, a rationale dialog appears as soon as the page
 * is bound, and confirming it starts a request. The page also has a collapsible safety section and
 * a privacy policy link, and it forwards both system permission callbacks to PermissionUtils.
 */
package cn.ralvonia.hospital.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.widget.AuthorityDialog;

import com.ralvonia.live.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.core.common.util.ToastUtils;
import app.core.common.util.PermissionUtils;

import app.api.doctor.ApiEndpoint;

public class AuthorityDetailActivity extends BaseActivity {
    /**
     * These values must match what callers pass to launch. Any other value matches no case in
     * bindAuthorityInfo, which leaves the texts unset and permissions null.
     */
    private final int TYPE_LOCATION    = 0;
    private final int TYPE_CAMERA      = 1;
    private final int TYPE_PHOTO       = 2;
    private final int TYPE_MICROPHONE  = 3;
    private       int authorityType;

    /**
     * This flag decides what the settings button does: open system settings when true, request the
     * permission when false.
     */
    private boolean permissionGranted = true;
    /**
     * The same array is used for the request and for the check in onResume, so the check covers
     * exactly what was asked for.
     */
    private String[]   permissions;

    //false:设置未页面展开内容
    //true:设置页面折叠内容
    private boolean ensureSafetyExpanded = false;

    @BindView(R.id.backRL)
    public View        backRL;
    @BindView(cn.ralvonia.hospital.R.id.logoIV)
    public ImageView   logoIV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView    titleTV;
    @BindView(cn.ralvonia.hospital.R.id.whyGetInfoTV)
    public TextView    whyGetInfoTV;
    @BindView(cn.ralvonia.hospital.R.id.whyGetInfoDesTV)
    public TextView    whyGetInfoDesTV;
    @BindView(cn.ralvonia.hospital.R.id.ensureSafetyTV)
    public TextView    ensureSafetyTV;
    @BindView(cn.ralvonia.hospital.R.id.safetyArrowIV)
    public ImageView   safetyArrowIV;

    /**
     * Both outcomes set the flag and show a toast. After a failure, the next settings-button tap
     * requests again; after a success, it opens system settings.
     */
    private void requestPermissions() {
        PermissionUtils.request(this, new PermissionUtils.Callback() {
            @Override
            public void onFailure(boolean denied) {
                permissionGranted = false;
                ToastUtils.show(AuthorityDetailActivity.this, "申请权限失败！");
            }

            @Override
            public void onSuccess() {
                permissionGranted = true;
                ToastUtils.show(AuthorityDetailActivity.this, "申请权限成功！");
            }
        }, permissions);
    }

    /**
     * Builds a "package:" URI from this app's package name, so the settings screen opens on this
     * app's own details page.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:"+activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Each case sets the title, logo, explanation texts and permission array for one type. If the
     * flag is false, it also shows the rationale dialog. It reads permissionGranted, so it must
     * run after initData has set the flag from the intent.
     */
    private void bindAuthorityInfo() {
        switch (authorityType) {
            case TYPE_LOCATION:
                titleTV.setText(getString(cn.ralvonia.hospital.R.string.location_authority));
                logoIV.setImageResource(cn.ralvonia.hospital.R.mipmap.location_logo);
                whyGetInfoTV.setText(getString(cn.ralvonia.hospital.R.string.authority_why_location));
                whyGetInfoDesTV.setText(getString(cn.ralvonia.hospital.R.string.authority_why_location_des));
                // Location asks for both coarse and fine access in one request.
                permissions = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
                if (!permissionGranted){
                    showRationaleDialog(cn.ralvonia.hospital.R.string.authority_name_location,cn.ralvonia.hospital.R.string.authority_location_des);
                }
                break;


            case TYPE_CAMERA:
                titleTV.setText(getString(cn.ralvonia.hospital.R.string.camera_authority));
                logoIV.setImageResource(cn.ralvonia.hospital.R.mipmap.camera_logo);
                whyGetInfoTV.setText(getString(cn.ralvonia.hospital.R.string.authority_why_camera));
                whyGetInfoDesTV.setText(getString(cn.ralvonia.hospital.R.string.authority_why_camera_des));
                permissions = new String[] {Manifest.permission.CAMERA};
                if (!permissionGranted){
                    showRationaleDialog(cn.ralvonia.hospital.R.string.authority_name_camera, cn.ralvonia.hospital.R.string.authority_camera_des);
                }
                break;

            case TYPE_PHOTO:
                titleTV.setText(getString(cn.ralvonia.hospital.R.string.photo_authority));
                logoIV.setImageResource(cn.ralvonia.hospital.R.mipmap.photo_logo);
                whyGetInfoTV.setText(getString(cn.ralvonia.hospital.R.string.authority_why_photo));
                whyGetInfoDesTV.setText(getString(cn.ralvonia.hospital.R.string.authority_why_photo_des));
                // The photo type asks for both external storage read and write access.
                permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!permissionGranted){
                    showRationaleDialog(cn.ralvonia.hospital.R.string.authority_name_photo, cn.ralvonia.hospital.R.string.authority_photo_des);
                }
                break;

            case TYPE_MICROPHONE:
                titleTV.setText(getString(cn.ralvonia.hospital.R.string.microphone_authority));
                logoIV.setImageResource(cn.ralvonia.hospital.R.mipmap.mike_logo);
                whyGetInfoTV.setText(getString(cn.ralvonia.hospital.R.string.authority_why_microphone));
                whyGetInfoDesTV.setText(getString(cn.ralvonia.hospital.R.string.authority_why_microphone_des));
                permissions = new String[] {Manifest.permission.RECORD_AUDIO};
                if (!permissionGranted){
                    showRationaleDialog(cn.ralvonia.hospital.R.string.authority_name_microphone, cn.ralvonia.hospital.R.string.authority_microphone_des);
                }
                break;
        }
    }

    /**
     * OK closes the dialog and then starts the request. Cancel only closes it, so the flag stays
     * false and the settings button will request later.
     */
    private void showRationaleDialog(@StringRes int authorityRes,@StringRes int desRes){
        AuthorityDialog authorityDialog = new AuthorityDialog(this, getString(authorityRes), getString(desRes)) {
            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
                requestPermissionAgain(AuthorityDetailActivity.this);
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }
        };
        authorityDialog.show();
    }

    /**
     * These keys are shared by launch, which writes them, and initData, which reads them.
     */
    public static final String EXTRA_AUTHORITY_TYPE  = "extra_authority_type";
    public static final String EXTRA_AUTHORITY_IS_OPEN = "extra_authority_is_open";

    /**
     * 跳转权限页面
     *
     * @param context       上下文
     * @param authorityType 权限类型
     * @param isOpen        权限是否已开启
     */
    public static void launch(Activity context, int authorityType, boolean isOpen) {
        // An isOpen of false makes the page show the rationale dialog as soon as it opens. An
        // isOpen of true skips the dialog.
        Intent intent = new Intent(context, AuthorityDetailActivity.class);
        intent.putExtra(EXTRA_AUTHORITY_TYPE, authorityType);
        intent.putExtra(EXTRA_AUTHORITY_IS_OPEN, isOpen);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return cn.ralvonia.hospital.R.layout.activity_authority_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing type defaults to 0, which is TYPE_LOCATION. A missing is-open flag defaults to
        // true, so no dialog is shown.
        authorityType = getIntent().getIntExtra(EXTRA_AUTHORITY_TYPE, 0);
        permissionGranted = getIntent().getBooleanExtra(EXTRA_AUTHORITY_IS_OPEN,true);
        bindAuthorityInfo();
    }

    @OnClick({cn.ralvonia.hospital.R.id.ensureSafetyLL, cn.ralvonia.hospital.R.id.privacyPolicyLL,
            cn.ralvonia.hospital.R.id.gotoSettingTV, R.id.backRL})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                finish();
                break;

            case cn.ralvonia.hospital.R.id.gotoSettingTV:
                // When the permission is held, the button leads to system settings, where it can
                // be changed. When it is not held, the button asks for it directly.
                if (permissionGranted){
                    openAppSettings(AuthorityDetailActivity.this);
                }else {
                    requestPermissions();
                }
                break;

            case cn.ralvonia.hospital.R.id.ensureSafetyLL:
                // Each tap flips between hidden text with a down arrow and visible text with an up
                // arrow, and the flag records which state is now shown.
                if (ensureSafetyExpanded) {
                    ensureSafetyTV.setVisibility(View.GONE);
                    safetyArrowIV.setImageResource(cn.ralvonia.hospital.R.mipmap.hp_btn_arrow_down);
                } else {
                    ensureSafetyTV.setVisibility(View.VISIBLE);
                    safetyArrowIV.setImageResource(cn.ralvonia.hospital.R.mipmap.hp_btn_arrow_up);
                }
                ensureSafetyExpanded = !ensureSafetyExpanded;
                break;

            case cn.ralvonia.hospital.R.id.privacyPolicyLL:
                // The page address is the H5 base path from ApiEndpoint with the privacy policy
                // page appended.
                WebviewActivity.startWithWebTitle(activity, ApiEndpoint.URL_H5.getPath() + "jkHospital/hospitalPrivacyPolicy.html", "", true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both system callbacks are passed on to PermissionUtils, which handles the requests
        // started by requestPermissions.
        PermissionUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is recomputed on every resume, so changes made in system settings take effect
        // when the user comes back. This depends on bindAuthorityInfo having filled permissions.
        permissionGranted = app.core.common.util.PermissionUtils.hasPermissions(this, permissions);
    }

    /**
     * Lets code that holds an instance start the same request the settings button starts.
     */
    public static void requestPermissionAgain(AuthorityDetailActivity activity) {
        activity.requestPermissions();
    }

    /**
     * Sets the flag and returns the value it was given unchanged.
     */
    public static boolean setPermissionGranted(AuthorityDetailActivity activity, boolean granted) {
        activity.permissionGranted = granted;
        return granted;
    }
}

/*
 * Runs runtime permission requests through AndPermission and reports the outcome to one
 * caller-supplied listener held in static state. checkPermission stores the listener and the
 * permissions, then sends the request. The activity must forward onRequestPermissionsResult and
 * onActivityResult to this class. Even after a system grant, each granted permission is checked
 * against AppOps. If any is in mode 1 (MODE_IGNORED), the user gets a toast naming them and, on
 * MIUI, the security center is opened once. Coming back from either settings screen reruns
 * checkPermission with the stored permissions and listener.
 */
package cn.ralvonia.hospital.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralvonia.library.android.push.utils.BuildProperties;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.ralvonia.permission.AndPermission;
import com.ralvonia.permission.PermissionListener;
import com.ralvonia.permission.Rationale;
import com.ralvonia.permission.RationaleListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * Only one request can be pending, because each checkPermission call replaces the previous
     * listener. The listener is cleared after most success and error deliveries.
     */
    private static CheckPermissionListener listener;

    public interface CheckPermissionListener {
        void onSuccess(List<String> grantedPermission);

        void onError(boolean alwayDenied, List<String> deniedPermission);
    }

    public static void checkPermission(final Activity activity, CheckPermissionListener checkPermissionListener,
                                       String... permissions) {
        // On these inputs the method returns without sending a request and without ever calling
        // the listener.
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        listener = checkPermissionListener;
        // Stored so that onActivityResult can request the same set again after a settings screen
        // closes.
        PermissionHelper.permissions = permissions;
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE_PERMISSION_OTHER)
                .permission(permissions)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale).show();
                    }
                })
                .send();
    }

    /**
     * The activity must route these request codes back through onRequestPermissionsResult and
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PERMISSION_OTHER = 19910;
    public static final int REQUEST_CODE_SETTING = 19911;      //一般权限设置

    public static final int REQUEST_CODE_MIUI_SETTING = 19912;  //小米系统授权

    //小米手机权限模式相关
    private static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_KEY = "ro.miui.internal.storage";

    private static String[] permissions;

    /**
     * Must be called from the activity's own onRequestPermissionsResult. AndPermission then
     * dispatches to onSucceed or onFailed below.
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                // For example, if CAMERA is granted by the system but AppOps reports mode 1, pName
                // becomes "相机" and the toast asks the user to enable it. The listener is not
                // notified in this branch.
                String pName = getDeniedPermissionNames(grantedPermissions, activity);
                if (!TextUtils.isEmpty(pName)) {
                    String msg = "请点击安全中心应用权限管理->" + activity.getString(R.string.app_name) + " 授予" + pName + "权限";
                    List<String> blockedPermissions = new ArrayList<>();
                    for (String permission : grantedPermissions) {
                        // Repeats the AppOps check to collect the raw permission names, which are
                        // passed on to the listener if the MIUI screen was already shown.
                        if (1 == checkAppOp(activity, getOpsNameFromPermission(permission))) {
                            blockedPermissions.add(permission);
                        }
                    }
                    openMiuiPermissionCenter(activity, blockedPermissions);
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                } else {
                    if (listener != null) {
                        listener.onSuccess(grantedPermissions);
                        listener = null;
                    }
                }
            }

            @Override
            public void onFailed(int requestCode, final List<String> deniedPermissions) {
                // For permissions the user denied permanently, a settings dialog opens with
                // REQUEST_CODE_SETTING, and returning from it re-requests through
                // onActivityResult. Cancel reports onError(true). A plain denial reports
                // onError(false) at once.
                if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(activity, REQUEST_CODE_SETTING)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    if (listener != null) {
                                        listener.onError(true, deniedPermissions);
                                        listener = null;
                                    }
                                }
                            }).show();
                } else {
                    if (listener != null) {
                        listener.onError(false, deniedPermissions);
                        listener = null;
                    }
                }
            }
        });
    }

    @NonNull
    private static String getDeniedPermissionNames(List<String> permissionList, Activity activity) {
        String pName = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StringBuffer permissions = new StringBuffer();
                for (String permission : permissionList) {
                    if (1 == (checkAppOp(activity, getOpsNameFromPermission(permission)))) {
                        permissions.append(getPermissionLabel(permission));
                        permissions.append(",");
                    }
                }
                if (!permissions.toString().isEmpty()) {
                    pName = permissions.toString();
                    if (!TextUtils.isEmpty(pName) && pName.endsWith(",")) {
                        pName = pName.substring(0, pName.length() - 1);
                    }
                } else {
                    pName = permissions.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return pName;
    }

    /**
     * Only the two settings request codes trigger a re-request, and it reuses the stored listener
     * and permissions. If the listener was already cleared, that re-request reports to nobody.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CODE_SETTING:
            case REQUEST_CODE_MIUI_SETTING:
                checkPermission(activity, listener, permissions);
                break;
        }
    }

    //-------------------------------检查MIUI权限--------------------------------------------------

    private static boolean miuiSettingOpened;


    /**
     * Takes an AppOps op name, despite the parameter name, and returns the raw mode for the
     * calling uid. It returns 0 (MODE_ALLOWED) below KitKat or when any exception is thrown, so
     * those cases count as allowed.
     */
    private static int checkAppOp(Activity activity, String permission) {
        int result = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager aom = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                result = aom.checkOpNoThrow(permission, Binder.getCallingUid(), activity.getPackageName());
                if (result == AppOpsManager.MODE_ALLOWED) {
                    LogUtils.e("有权限");
                } else if (result == AppOpsManager.MODE_IGNORED) {
                    LogUtils.e("无权限");
                } else if (result == AppOpsManager.MODE_ERRORED) {
                    LogUtils.e("出错了");
                } else if (result == AppOpsManager.MODE_DEFAULT) {
                    LogUtils.e("权限需要询问");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return result;
    }

    /**
     * Does nothing unless the device is MIUI. The first call opens the security center for a
     * result and sets miuiSettingOpened. The shown code never resets that flag, so every later
     * call reports onError(true) without clearing the listener.
     */
    private static void openMiuiPermissionCenter(Activity activity, List<String> deniedPermissions) {
        if (isMIUI()) {
            if (!miuiSettingOpened) {
                final ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                activity.startActivityForResult(intent, REQUEST_CODE_MIUI_SETTING);
                miuiSettingOpened = true;
            } else {
                if (listener != null) {
                    listener.onError(true, deniedPermissions);
                }
            }
        }
    }

    /**
     * Maps nine dangerous permissions to their AppOps op strings. Any other permission gives "".
     */
    public static String getOpsNameFromPermission(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return AppOpsManager.OPSTR_FINE_LOCATION;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return AppOpsManager.OPSTR_COARSE_LOCATION;
            case Manifest.permission.READ_PHONE_STATE:
                return AppOpsManager.OPSTR_READ_PHONE_STATE;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;
            case Manifest.permission.CAMERA:
                return AppOpsManager.OPSTR_CAMERA;
            case Manifest.permission.RECORD_AUDIO:
                return AppOpsManager.OPSTR_RECORD_AUDIO;
            case Manifest.permission.WRITE_CALENDAR:
                return AppOpsManager.OPSTR_WRITE_CALENDAR;
            case Manifest.permission.READ_CALENDAR:
                return AppOpsManager.OPSTR_READ_CALENDAR;
        }
        return "";
    }

    /**
     * Labels shown in the toast. An unmapped permission gives "", which adds an empty entry to the
     * joined list.
     */
    private static String getPermissionLabel(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "位置权限";
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位权限";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取手机状态";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "读取SD卡数据";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "写入SD卡数据";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.RECORD_AUDIO:
                return "录音";
            case Manifest.permission.WRITE_CALENDAR:
                return "写入日历";
            case Manifest.permission.READ_CALENDAR:
                return "读入日历";
        }
        return "";
    }

    /**
     * The device counts as MIUI if any of the three system properties is present. An IOException
     * while reading the properties gives false.
     */
    public static boolean isMIUI() {
        BuildProperties prop;
        try {
            prop = BuildProperties.newInstance();
            return prop.getProperty(MIUI_VERSION_CODE_KEY, null) != null
                    || prop.getProperty(MIUI_VERSION_NAME_KEY, null) != null
                    || prop.getProperty(MIUI_STORAGE_KEY, null) != null;
        } catch (final IOException e) {
            return false;
        }
    }

    @Deprecated
    public static void destory() {
        listener = null;
    }
}

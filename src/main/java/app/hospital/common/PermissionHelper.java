/*
 * Runs runtime-permission requests through the PermissionChecker library and routes each result to
 * one callback held in static state. requestPermissions saves the callback and the permission
 * list. The host activity must forward onRequestPermissionsResult and onActivityResult here, and a
 * return from the settings dialog or the MIUI security center repeats the saved request. Denied
 * permissions whose app-op mode is ignored become Chinese labels in a toast that points the user
 * to the MIUI permission screen. Because the state is static, each new request replaces the
 * callback of any earlier one.
 */
package app.hospital.common;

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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.agora.rtc.R;

import lib.kit.permission.PermissionChecker;
import com.ralvonia.permission.PermissionListener;
import com.ralvonia.permission.Rationale;
import com.ralvonia.permission.RationaleListener;

import java.io.IOException;
import java.util.List;

public class PermissionHelper {

    /**
     * Request codes for the permission dialog, the library settings dialog and the MIUI security
     * center; onActivityResult repeats the request only for the last two.
     */
    public static final int PERMISSION_REQUEST_CODE = 19910;

    public static final int SETTINGS_REQUEST_CODE = 19911;

    public static final int MIUI_REQUEST_CODE = 19912;

    /**
     * Shared by all callers. It is set by requestPermissions or setCallback, and cleared with
     * setCallback(null) after a result is delivered.
     */
    private static PermissionCallback callback;

    /**
     * Kept so that onActivityResult can repeat the same request after the user returns from a
     * settings screen.
     */
    private static String[] pendingPermissions; // 待授权的权限列表

    /**
     * Set once the MIUI page has been opened and not cleared in this class, so later
     * requestMiuiPermission calls report onResult(true, …) instead of opening the page again.
     */
    private static boolean settingsOpened; // 是否已打开过应用管理页

    /**
     * 获取拒绝的权限名称字符串
     */
    public static String getPermissionLabels(List deniedPermissions, Activity activity) {
        String permissionLabels = buildPermissionLabels(deniedPermissions, activity);
        return permissionLabels;
    }

    /**
     * 去打开应用设置页
     */
    public static void openPermissionSettings(Activity activity, List deniedPermissions) {
        // Only MIUI devices are handled; on other devices this does nothing.
        requestMiuiPermission(activity, deniedPermissions);
    }

    /**
     * 获取当前的callback
     */
    public static PermissionCallback getCallback() {
        return callback;
    }

    /**
     * 设置当前的callback
     */
    public static PermissionCallback setCallback(PermissionCallback callback) {
        // Returns the new value so callers can use it directly.
        PermissionHelper.callback = callback;
        return PermissionHelper.callback;
    }

    /**
     * Returns the app-op mode for the op name. Below API 19, or when the check throws, it returns
     * 0 (MODE_ALLOWED), so such permissions never count as blocked.
     */
    private static int checkPermissionOp(Activity activity, String permissionStr) {
        int ret = 0;
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                ret = appOpsManager.checkOpNoThrow(permissionStr, Binder.getCallingUid(), activity.getPackageName());
                if (ret == AppOpsManager.MODE_ALLOWED) {
                    LogUtils.e("有权限");
                } else if (ret == AppOpsManager.MODE_IGNORED) {
                    LogUtils.e("无权限");
                } else if (ret == AppOpsManager.MODE_ERRORED) {
                    LogUtils.e("出错了");
                } else if (ret == 4) {
                    LogUtils.e("权限需要询问");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return ret;
    }

    /**
     * A null activity or an empty permission list returns without touching the saved callback.
     * Otherwise the callback and list replace earlier ones before the request starts.
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        PermissionHelper.callback = callback;
        PermissionHelper.pendingPermissions = permissions;
        PermissionChecker.with(activity).requestCode(PERMISSION_REQUEST_CODE).permission(permissions).rationale(new RationaleListener() {
            @Override
            public void showRationale(int requestCode, Rationale rationale) {
                PermissionChecker.rationaleDialog(activity, rationale).show();
            }
        }).start();
    }

    @Deprecated
    public static void clearCallback() {
        callback = null;
    }

    /**
     * Permissions outside this list map to an empty label.
     */
    private static String permissionLabel(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取手机状态";
            case Manifest.permission.RECORD_AUDIO:
                return "录音";
            case Manifest.permission.WRITE_CALENDAR:
                return "写入日历";
            case Manifest.permission.READ_CALENDAR:
                return "读入日历";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "写入SD卡数据";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "读取SD卡数据";
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位权限";
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "位置权限";
        }
        return "";
    }

    /**
     * Collects labels only for permissions whose app-op mode is MODE_IGNORED, joined by commas
     * with no trailing comma. With CAMERA and RECORD_AUDIO ignored, the result is "相机,录音". Below
     * API 19, or if an entry is not a String or a check throws, the result is empty.
     */
    @NonNull
    private static String buildPermissionLabels(List deniedPermissions, Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                StringBuffer permisions = new StringBuffer();
                for (Object per : deniedPermissions) {
                    String permission = (String) per;
                    int op = checkPermissionOp(activity, permissionToOp(permission));
                    if (op == AppOpsManager.MODE_IGNORED) {
                        String name = permissionLabel(permission);
                        permisions.append(name);
                        permisions.append(",");
                    }
                }
                // An empty buffer returns at once, so the trimming below only ever sees text.
                if (permisions.toString().isEmpty()) {
                    return permisions.toString();
                }
                String result = permisions.toString();
                if (!TextUtils.isEmpty(result) && result.endsWith(",")) {
                    return result.substring(0, result.length() - 1);
                } else {
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    /**
     * Maps the permissions this helper labels to their AppOpsManager op names; any other
     * permission gives "".
     */
    public static String permissionToOp(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return AppOpsManager.OPSTR_CAMERA;
            case Manifest.permission.READ_PHONE_STATE:
                return AppOpsManager.OPSTR_READ_PHONE_STATE;
            case Manifest.permission.RECORD_AUDIO:
                return AppOpsManager.OPSTR_RECORD_AUDIO;
            case Manifest.permission.WRITE_CALENDAR:
                return AppOpsManager.OPSTR_WRITE_CALENDAR;
            case Manifest.permission.READ_CALENDAR:
                return AppOpsManager.OPSTR_READ_CALENDAR;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return AppOpsManager.OPSTR_COARSE_LOCATION;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return AppOpsManager.OPSTR_FINE_LOCATION;
        }
        return "";

    }

    /**
     * In this class, onResult gets reRequested true after the settings dialog is cancelled or the
     * MIUI page was already opened, and false for an ordinary denial. onDenied is reached from the
     * success path when no permission is app-op ignored.
     */
    public static interface PermissionCallback {
        public void onResult(boolean reRequested, List<String> grantedPermissions);

        public void onDenied(List<String> deniedPermissions);
    }

    /**
     * True when any of three MIUI system properties exists; an IOException while reading them
     * gives false.
     */
    public static boolean isMiui() {
        boolean isMiui = false;
        String versionCodeProp = "ro.miui.ui.version.code";
        String versionNameProp = "ro.miui.ui.version.name";
        String storageProp = "ro.miui.internal.storage";
        try {
            BuildProperties miuiProp = BuildProperties.newInstance();
            isMiui = miuiProp.getProperty(versionCodeProp, null) != null || miuiProp.getProperty(versionNameProp, null) != null || miuiProp.getProperty(storageProp, null) != null;
        } catch (IOException ignored) {
        }
        return isMiui;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only returns from the settings dialog or the MIUI page trigger a repeat request, which
        // uses the saved callback and permissions.
        if (requestCode == SETTINGS_REQUEST_CODE || requestCode == MIUI_REQUEST_CODE) {
            requestPermissions(activity, callback, pendingPermissions);

        }

    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onFailed(int requestCode, List deniedPermissions) {
                // Permissions denied permanently get the library's settings dialog. Its cancel
                // button reports onResult(true, denied) and clears the callback.
                if (PermissionChecker.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                    // 再次拒绝
                    PermissionChecker.settingDialog(activity, SETTINGS_REQUEST_CODE).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            if (getCallback() != null) {
                                getCallback().onResult(true, deniedPermissions);
                                setCallback(null);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
                } else {
                    // An ordinary denial is reported once with reRequested false, and the callback
                    // is then cleared so it fires no more.
                    if (getCallback() != null) {
                        getCallback().onResult(false, deniedPermissions);
                        setCallback(null);
                    }
                }
            }

            @Override
            public void onSucceed(int requestCode, List deniedPermissions) {
                // 存在永久拒绝的权限，跳转到应用管理页
                String permissionMsg = getPermissionLabels(deniedPermissions, activity);
                // Labels exist only for permissions that app-ops still reports as ignored. In that
                // case the MIUI page opens and a long toast names the app and those permissions;
                // otherwise onDenied receives the list and the callback is cleared.
                if (!TextUtils.isEmpty(permissionMsg)) {
                    String requestMsg = "请点击安全中心应用权限管理->" + activity.getString(R.string.app_name) + " 授予" + permissionMsg + "权限";
                    PermissionHelper.openPermissionSettings(activity, deniedPermissions);
                    Toast.makeText(activity, requestMsg, Toast.LENGTH_LONG).show();

                } else {
                    if (getCallback() != null) {
                        getCallback().onDenied(deniedPermissions);
                        setCallback(null);
                    }

                }

            }
        });


    }

    private static void requestMiuiPermission(Activity activity, List deniedPermissions) {
        if (isMiui()) {
            // Starts the MIUI permission activity for a MIUI_REQUEST_CODE result, which
            // onActivityResult turns into a repeat request.
            if (!settingsOpened) {
                ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                activity.startActivityForResult(intent, MIUI_REQUEST_CODE);
                settingsOpened = true;
            } else {
                // On this path the callback stays set after onResult.
                PermissionCallback callback = PermissionHelper.callback;
                if (callback != null) {
                    callback.onResult(true, deniedPermissions);

                }

            }
        }
    }

}

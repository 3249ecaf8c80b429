/*
 * Runs a runtime permission request with the callback held in static fields between the request
 * and the answer. requestPermissions reports success at once when every permission is already
 * granted; otherwise it stores the callback and the permissions and asks the system. The page must
 * forward onRequestPermissionsResult, or onActivityResult after the settings screen, so the stored
 * callback is read. A new request replaces any callback still stored, and the handle* methods
 * forward unchanged.
 */
package app.core.common.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限申请：已全部授予时直接回调成功，否则向系统申请，页面在 onRequestPermissionsResult 中转给这里得到结果
 */
public class PermissionUtils {

    /**
     * Results with any other request code are ignored, so the page's other permission requests
     * pass through untouched.
     */
    private static final int REQUEST_CODE = 0x5E1;
    /** 从系统设置页返回时的请求码 */
    public static final int REQUEST_CODE_SETTINGS = 0x5E2;

    /**
     * Because these fields are static, the pending state outlives the Activity that asked; release
     * clears it.
     */
    private static PermissionCallback pendingCallback;
    private static String[] pendingPermissions;

    /**
     * 权限申请结果
     */
    public interface PermissionCallback {
        void onSuccess();

        /**
         * @param alwaysDenied 有权限被拒绝且勾选了“不再询问”
         */
        default void onDenied(boolean alwaysDenied) {
            // By default a denial reaches onFailure, so a callback may implement either method.
            onFailure(alwaysDenied);
        }

        default void onFailure(boolean alwaysDenied) {
        }
    }

    public interface Callback extends PermissionCallback {
    }

    /**
     * @return 是否已全部授予
     */
    public static boolean hasPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(Activity activity, PermissionCallback callback, String... permissions) {
        requestPermissions(activity, callback, permissions);
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        if (activity == null || callback == null) {
            return;
        }
        // A null or empty permission list counts as granted and succeeds without asking.
        if (permissions == null || permissions.length == 0 || hasPermissions(activity, permissions)) {
            callback.onSuccess();
            return;
        }
        pendingCallback = callback;
        pendingPermissions = permissions;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        // A null or empty result array counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        boolean alwaysDenied = false;
        if (grantResults != null) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // When no rationale is to be shown after a denial, this is read as "don't ask
                    // again"; for example, results {granted, denied} where the second needs no
                    // rationale give granted=false and alwaysDenied=true.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        alwaysDenied = true;
                    }
                }
            }
        }
        if (granted) {
            // Releasing before the callback lets the callback start a new request without that
            // request then being cleared.
            release();
            callback.onSuccess();
        } else {
            // 保留待定的权限，用户从系统设置页（REQUEST_CODE_SETTINGS）返回时在 onActivityResult 中重新检查
            callback.onDenied(alwaysDenied);
        }
    }

    public static void handleRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 从系统设置页返回后重新检查待定的权限
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SETTINGS || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        String[] permissions = pendingPermissions;
        // Released before the check, so a second settings result finds nothing pending and is
        // ignored.
        release();
        if (hasPermissions(activity, permissions)) {
            callback.onSuccess();
        } else {
            // Any permission still missing after the settings screen is reported as always denied.
            callback.onDenied(true);
        }
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void release() {
        pendingCallback = null;
        pendingPermissions = null;
    }
}

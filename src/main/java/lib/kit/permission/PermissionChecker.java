/*
 * Static pass-throughs to AndPermission, so callers check, request and handle runtime permissions
 * through a single class. Every method hands its arguments over unchanged.
 */
package lib.kit.permission;

import android.app.Activity;
import android.content.Context;

import com.ralvonia.permission.AndPermission;
import com.ralvonia.permission.PermissionListener;
import com.ralvonia.permission.Rationale;

import java.util.List;

/**
 * 运行时权限检查与申请（同 AndPermission）
 */
public class PermissionChecker {

    public static AndPermission.Request with(Activity activity) {
        return AndPermission.with(activity);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        return AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions);
    }

    /**
     * The host's permission result is forwarded here unchanged, together with the listener that
     * should hear it.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    public static AndPermission.PromptDialog rationaleDialog(Context context, Rationale rationale) {
        return AndPermission.rationaleDialog(context, rationale);
    }

    /**
     * Although it is named settingDialog here, it returns AndPermission's default setting dialog.
     * The requestCode is passed through as given.
     */
    public static AndPermission.PromptDialog settingDialog(Activity activity, int requestCode) {
        return AndPermission.defaultSettingDialog(activity, requestCode);
    }
}

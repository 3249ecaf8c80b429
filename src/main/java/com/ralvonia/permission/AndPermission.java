/*
 * Runs the runtime-permission flow. with(activity) builds a Request, and send or start does one of
 * three things: it answers at once when every permission is already granted, hands a Rationale to
 * the listener when the system suggests an explanation, or asks the system. Every outcome,
 * including an already granted set and a cancelled rationale, reaches the activity's own
 * onRequestPermissionsResult. The page forwards that callback to the static
 * onRequestPermissionsResult here, which splits the results and calls the PermissionListener. The
 * dialog builders return a PromptDialog that is not yet shown.
 */
package com.ralvonia.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：with(activity) 组装一次申请并 send/start；页面的 onRequestPermissionsResult 交给
 * onRequestPermissionsResult 分出已授予与被拒绝的权限
 */
public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * True only when each permission is granted; with no permissions the loop is skipped and the
     * result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 有权限被拒绝且系统不再弹出申请（勾选了“不再询问”）
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        // Stops at the first permission for which the system would show no rationale; an empty
        // list gives false. The check also reports false for a permission never requested, so pass
        // only permissions that were just denied.
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A result missing because grantResults is shorter than permissions counts as denied.
            // Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED] give granted
            // [CAMERA] and denied [RECORD_AUDIO].
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Success needs at least one grant and no denial, so an empty permissions array goes to
        // onFailed with an empty list; requestCode is passed through without any check.
        if (denied.isEmpty() && !granted.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /**
     * 说明理由的对话框：继续则申请，取消则放弃
     */
    public static PromptDialog rationaleDialog(Context context, final Rationale rationale) {
        // The builder is set not cancelable, so the back key cannot close the dialog and it ends
        // through one of the two buttons.
        return new PromptDialog(context, "权限申请", "需要您授予相关权限才能继续使用该功能")
                .setPositiveButton("继续", (dialog, which) -> rationale.resume())
                .setNegativeButton("取消", (dialog, which) -> rationale.cancel());
    }

    /**
     * 引导去系统设置页开权限的对话框，从设置页返回时以 requestCode 回到页面的 onActivityResult
     */
    public static PromptDialog defaultSettingDialog(final Activity activity, final int requestCode) {
        return new PromptDialog(activity, "权限申请", "您已拒绝相关权限，请在设置中打开")
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    // The settings page reports nothing about grants, so after onActivityResult
                    // with this requestCode the page has to check again, for example with
                    // hasPermissions.
                    activity.startActivityForResult(intent, requestCode);
                });
    }

    /**
     * 一次权限申请
     */
    public static class Request implements Permission {

        private final Activity activity;
        private int requestCode;
        /**
         * Empty until permission is called; sending then answers at once with empty arrays,
         * because hasPermissions is true when there are no permissions.
         */
        private String[] permissions = new String[0];
        /**
         * Null means the rationale step is skipped and the system is asked directly.
         */
        private RationaleListener rationaleListener;

        Request(Activity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @NonNull
        @Override
        public Request permission(String... permissions) {
            // Keeps the caller's array itself, so changing that array before send changes what is
            // requested.
            this.permissions = permissions;
            return this;
        }

        @NonNull
        @Override
        public Request rationale(RationaleListener listener) {
            this.rationaleListener = listener;
            return this;
        }

        /**
         * 已全部授予时直接以授予结果回到页面；有需说明理由的权限且设了 rationale 时先交给界面
         */
        @Override
        public void send() {
            // All granted: results filled with PERMISSION_GRANTED go straight to the activity with
            // no system dialog, so the page handles this case like a real answer.
            if (hasPermissions(activity, permissions)) {
                int[] results = new int[permissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(requestCode, permissions, results);
                return;
            }
            boolean needRationale = false;
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    needRationale = true;
                    break;
                }
            }
            // Without a listener the system is asked even when a rationale is due.
            if (needRationale && rationaleListener != null) {
                rationaleListener.showRequestPermissionRationale(requestCode, new Rationale() {
                    @Override
                    public void resume() {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }

                    @Override
                    public void cancel() {
                        // Cancel reports each permission's current state, so those already granted
                        // come back granted and the rest denied, which onRequestPermissionsResult
                        // turns into onFailed.
                        int[] results = new int[permissions.length];
                        for (int i = 0; i < permissions.length; i++) {
                            results[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
                        }
                        activity.onRequestPermissionsResult(requestCode, permissions, results);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }

        public void start() {
            send();
        }
    }

    /**
     * 两个按钮的提示对话框
     */
    public static class PromptDialog {

        private final AlertDialog.Builder builder;

        PromptDialog(Context context, String title, String message) {
            builder = new AlertDialog.Builder(context).setCancelable(false).setTitle(title).setMessage(message);
        }

        public PromptDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public PromptDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}

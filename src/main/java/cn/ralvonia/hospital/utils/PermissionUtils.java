/*
 * Wraps the runtime-permission flow for one PermissionType at a time. requestPermission either
 * reports an already granted permission straight to the listener, shows a rationale dialog before
 * asking, or asks directly. The activity must forward its onRequestPermissionsResult here. There
 * the request code is mapped back to a type before the listener is called.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import androidx.annotation.NonNull;

import app.core.common.util.ToastUtils;
import app.api.doctor.PermissionType;

public class PermissionUtils {

    /**
     * The listener is public and can be replaced at any time. With no listener, permissions are
     * still requested, but grants are never reported.
     */
    public PermissionCallback listener;

    public PermissionUtils() {
    }

    public PermissionUtils(PermissionCallback listener) {
        this.listener = listener;
    }

    public void requestPermission(final Activity activity, final PermissionType permissionType) {
        if (ContextCompat.checkSelfPermission(activity, permissionType.getPermission()) != PackageManager.PERMISSION_GRANTED) {
            // 返回值指示 应用是否应显示请求特定权限所依据的理由。我们必须给出 权限用户理由。
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permissionType.getPermission())) {
                String desc = permissionType.getDescription();
                // A null or empty description becomes an empty message.
                ConfirmDialog dialog = new ConfirmDialog(activity, TextUtils.isEmpty(desc) ? "" : desc) {
                    @Override
                    public void onOk(Dialog dialog) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{permissionType.getPermission()},
                                permissionType.getCode());
                    }
                };
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{permissionType.getPermission()},
                        permissionType.getCode());
            }
        } else {
            if (listener != null) {
                listener.onPermissionResult(permissionType);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which matches the single-permission arrays requested
        // above.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                // The listener is called with the type whose request code came back. Unknown
                // codes produce no callback.
                if (requestCode == PermissionType.READ_CONTACTS.getCode()) {
                    listener.onPermissionResult(PermissionType.READ_CONTACTS);
                } else if (requestCode == PermissionType.ACCESS_FINE_LOCATION.getCode()) {
                    listener.onPermissionResult(PermissionType.ACCESS_FINE_LOCATION);
                } else if (requestCode == PermissionType.CAMERA.getCode()) {
                    listener.onPermissionResult(PermissionType.CAMERA);
                }
            }
        } else {
            // A denial and an empty result array both show the same toast, whatever the request
            // code.
            ToastUtils.show(JKApplication.getInstance(), "取消授权");
        }
    }

    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }

    public interface PermissionCallback {
        void onPermissionResult(PermissionType permissionType);
    }
}

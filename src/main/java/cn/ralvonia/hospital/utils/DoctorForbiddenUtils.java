/*
 * Turns account error codes into app-wide handling. Codes 10001 and 10002 change the login status
 * and go to the login flow. Code 10003 shows a dialog whose confirm button logs the user out. Any
 * other code is left to the caller by returning false. All UI work is posted through
 * JKApplication.handler rather than run inline.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.activity.LoginActivity;
import cn.ralvonia.hospital.widget.SingleSignonDialog;
import cn.ralvonia.hospital.widget.UserBusinessChangeDialog;

import com.ralvonia.imlib.model.JKIMErrorCode;

import app.shared.base.util.ActivityStack;
import app.push.notification.PushNotifier;
import app.clinic.UserSession;

import com.ralvonia.core.account.AccountService;
import app.im.sdk.client.listener.IMCallback;
import app.im.IMManager;
import lib.base.core.context.AppContextHolder;

/**
 * 医生用户账号被封禁提示
 */
public class DoctorForbiddenUtils {

    /**
     * @param errorCode    错误码
     * @return 如果已处理，则返回true。没处理，则返回false
     */
    public static boolean handleForbiddenCode(int errorCode) {
        // Starts as handled, so only the final else branch reports false.
        boolean isHandled = true;
        if (10001 == errorCode
                || 10002 == errorCode) {
            handleDoctorForbidden(errorCode);
        } else if (10003 == errorCode) {
            final Activity activity = ActivityStack.getInstance().getCurrentActivity();
            // With no current activity there is nothing to show the dialog on, yet the code is
            // still reported as handled, so the caller does not process it further.
            if (activity == null) {
                return true;
            }
            JKApplication.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The operator name is read inside the posted task, at the moment the dialog
                    // is built.
                    final String operator = UserSession.getInstance().getOperatorName();
                    UserBusinessChangeDialog businessChangeDialog = new UserBusinessChangeDialog(activity, false, operator) {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            // The count fetch is not awaited. The session is cleared and
                            // activities are finished right after the fetch is issued.
                            IMManager.getInstance().fetchCount(new IMCallback<Long>() {
                                @Override
                                public void onSuccess(Long count) {
                                    PushNotifier.getInstance(AppContextHolder.getContext()).setCount(count);
                                }

                                @Override
                                public void onError(JKIMErrorCode code) {
                                }
                            });
                            //退出登录并回到登录页
                            UserSession.getInstance().clear();
                            // Every activity is finished before LoginActivity starts.
                            // FLAG_ACTIVITY_NEW_TASK is required because the start goes through
                            // the application context, not an activity.
                            ActivityStack.getInstance().finishAll();
                            Intent intent = new Intent(JKApplication.getInstance(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            JKApplication.getInstance().startActivity(intent);
                        }

                    };
                    businessChangeDialog.show();
                }
            });
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * 处理医生账号异常情况
     */
    private static void handleDoctorForbidden(int errorCode) {
        // The login status change and the jump to login run together in one posted task, and
        // errorCode is passed on unchanged.
        JKApplication.handler.post(() -> {
            AccountService.getInstance().setLoginStatus(-1);
            SingleSignonDialog.startLoginActivity(errorCode);
        });
    }

}

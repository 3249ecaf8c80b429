/*
 * Builds the contact and dialing dialogs, and every phone action ends in showCallDialog.
 * showCallDialog asks for confirmation and then opens the dialer with the number filled in. The
 * contact dialog forwards whatever number it reports. The under-review dialog dials the
 * customer-service number from ConfigHelper.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ContactCustomDialog;
import cn.ralvonia.hospital.widget.IdcardReviewDialog;

import androidx.annotation.Nullable;

import app.hospital.common.ConfigHelper;

public class ContractServiceDialogUtils {
    public static void showCallDialog(Activity activity,String phone){
        // A null activity or a null or empty phone shows nothing, so callers may pass numbers they
        // have not checked.
        if(null==activity||TextUtils.isEmpty(phone)){
            return;
        }
        new ConfirmDialog(activity, "是否要拨打：" + phone + " ？", "取消", "呼叫") {

            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ phone));
                activity.startActivity(intent);
            }
        }.show();
    }

    public static void callServicePhone(Activity activity){
        showCallDialog(activity, ConfigHelper.getCustomerService());
    }
    // 联系我们 提示
    public static void showContactCustomDialog(Activity activity,String content) {
        if (activity == null) {
            return;
        }
        ContactCustomDialog customDialog = new ContactCustomDialog(activity,content) {

            @Override
            public void dialPhone(@Nullable String phone) {
                showCallDialog(activity,phone);
            }
        };
        customDialog.show();
    }

    // 认证 审核中
    public static void showVerifyReviewDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        IdcardReviewDialog reviewDialog = new IdcardReviewDialog(activity, activity
                .getResources().getString(R.string.auth_status_verify)) {

            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                // The cancel button is wired to call customer service rather than to close the
                // dialog.
                callServicePhone(activity);
            }
        };
        reviewDialog.show();
    }
}

/*
 * Routes a push Message to a screen. Messages without a URL open MessageDetailsActivity or
 * MessageCenterActivity, chosen by fromUpdate. Messages with a URL go through UrlJumper. If
 * UrlJumper cannot open the URL, a non-activity context opens the message center in update mode
 * and an activity context gets an update dialog. If either of those throws, the message details
 * screen opens instead. routeMessage is the entry that tolerates null and uses the context from
 * AppContextHolder.
 */
package cn.ralvonia.hospital.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.ralvonia.hospital.activity.MessageCenterActivity;
import cn.ralvonia.hospital.activity.MessageDetailsActivity;
import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.x5.R;

import app.clinic.request.api.UrlConfig;
import app.hospital.common.UrlJumper;
import app.hospital.common.PrescriptionNavigator;

import lib.base.core.context.AppContextHolder;

/**
 * description:push路由器
 */
public class PushRouter {

    private static void routeToUrl(Context context, Message message, String url) {
        // A true result from UrlJumper ends routing; the fallbacks run only when it returns false.
        if (!UrlJumper.openMessageUrl(context, url, message.getId(), message.getTitle(), message.getMsgType())) {
            try {
                if (!(context instanceof Activity)) {
                    MessageCenterActivity.startWithUpdate(context, true);
                } else {
                    showUpdateDialog((Activity) context);
                }
            } catch (Exception ex) {
                // Last fallback, so a failing message-center start or dialog still leaves the user
                // on the message itself.
                MessageDetailsActivity.start(context, message.getId(), message.getMsgType());
            }
        }
    }

    /**
     * b端消息路由
     *
     * @param message    消息model
     * @param fromUpdate 无链接时为true跳转消息详情，否则跳转消息中心
     */
    public static void routeMessageWithContext(Context context, Message message, boolean fromUpdate) {
        String url = message.getUrl();
        if (TextUtils.isEmpty(url)) {
            if (fromUpdate) {
                MessageDetailsActivity.start(context, message.getId(), message.getMsgType());
            } else {
                MessageCenterActivity.start(context);
            }
        } else {
            routeToUrl(context, message, url);
        }
    }

    /**
     * 任意地方接收到消息推送 可以进行统一路由
     *
     * @param message
     */
    public static void routeMessage(Message message, boolean fromUpdate) {
        if (message == null) return;
        routeMessageWithContext(AppContextHolder.getContext(), message, fromUpdate);
    }

    public static void showUpdateDialog(Activity activity) {
        // The title is left-aligned after the base views are set up. Confirming opens the patient
        // app download URL in a browser and then dismisses the dialog.
        new ConfirmDialog(activity, "当前版本暂不支持查看此类型消息，请更新版本。", "返回", "立即更新") {
            @Override
            public void initViews(Bundle savedInstanceState) {
                super.initViews(savedInstanceState);
                TextView titleTV = (TextView) findViewById(R.id.titleTV);
                titleTV.setGravity(Gravity.LEFT);
            }

            @Override
            public void onOk(Dialog dialog) {
                PrescriptionNavigator.openBrowser(activity, UrlConfig.patientAppDownloadUrl);
                dialog.dismiss();
            }
        }.show();
    }
}

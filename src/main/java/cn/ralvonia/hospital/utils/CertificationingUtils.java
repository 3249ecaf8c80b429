/*
 * Acts as a certification gate for a feature: a certified session passes through with false. Each
 * other status is handled here by a confirm dialog, a rejection screen or a status notice, and
 * true tells the caller to stop.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.app.Dialog;

import cn.ralvonia.hospital.activity.CertificationRejectedActivity;
import cn.ralvonia.hospital.activity.CertifiedStatusNoticeActivity;
import cn.ralvonia.hospital.activity.RegisterOuthActivity;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import app.clinic.UserSession;

public class CertificationingUtils {

    private CertificationingUtils() {
    }

    /**
     * 处理不同状态意外显示，返回true则表示已处理
     */
    public static boolean handleCertificationStatus(final Activity activity,UserSession userSession,String className) {
        // This is the only branch that returns false. The three other branches fall through to
        // return true, so the caller skips its own action.
        if (userSession.isCertified()) {//已认证
            return false;
        }else if(userSession.isNotCertified()) {//未认证
            new ConfirmDialog(activity, "您尚未认证，暂时不能使用相应功能", "暂不认证", "立即认证") {
                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                    RegisterOuthActivity.start(activity);
                }
            }.show();
        }else if(userSession.isRejected()){//拒绝认证
            CertificationRejectedActivity.startRejected(activity);
        }else {
            CertifiedStatusNoticeActivity.startNotice(activity,className);
        }
        return true;
    }
}

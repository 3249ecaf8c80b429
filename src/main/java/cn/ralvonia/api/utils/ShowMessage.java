/*
 * Shows a short toast through ToastUtil with the application context. A null context is ignored,
 * and the string overload also skips empty text.
 */
package cn.ralvonia.api.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 提示信息：空消息不提示
 */
public class ShowMessage {

    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtil.showShort(context.getApplicationContext(), message);
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        ToastUtil.showShort(context.getApplicationContext(), resId);
    }
}

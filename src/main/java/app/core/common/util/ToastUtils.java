/*
 * Shows toasts from text or a string resource through ToastUtil, always passing the application
 * context. A null context shows nothing, and so does null or empty text. Every named variant,
 * including showText, showError, showSuccess, showToast and showRes, forwards unchanged to one of
 * the three show overloads, so none of them adds styling of its own.
 */
package app.core.common.util;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.api.utils.ToastUtil;

/**
 * Toast 提示：文字或字符串资源，空文字不提示，同一文字短时间内不重复提示
 */
public class ToastUtils {

    public static void show(Context context, CharSequence message) {
        // TextUtils.isEmpty treats null and zero-length text alike.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtil.showShort(context.getApplicationContext(), message);
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        // The resource id is passed on unchecked, so a missing or unknown id reaches ToastUtil as
        // is.
        ToastUtil.showShort(context.getApplicationContext(), resId);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void show(Context context, CharSequence message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // duration is passed through without checking its value.
        ToastUtil.show(context.getApplicationContext(), message, duration);
    }

    public static void showText(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showString(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showShort(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showError(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showSuccess(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastText(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }
}

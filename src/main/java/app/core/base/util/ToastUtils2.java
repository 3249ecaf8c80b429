package app.core.base.util;

import android.content.Context;

import app.core.common.util.ToastUtils;

/**
 * Toast 提示（第二套入口，与 ToastUtils 显示方式相同）
 */
public class ToastUtils2 {

    public static void a(Context context, CharSequence message) {
        ToastUtils.show(context, message);
    }

    public static void show(Context context, CharSequence message) {
        ToastUtils.show(context, message);
    }

    public static void showText(Context context, CharSequence message) {
        ToastUtils.show(context, message);
    }

    public static void showShort(Context context, CharSequence message) {
        ToastUtils.show(context, message);
    }

    public static void showMessage(Context context, CharSequence message) {
        ToastUtils.show(context, message);
    }

    public static void showToast(Context context, CharSequence message) {
        ToastUtils.show(context, message);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }
}

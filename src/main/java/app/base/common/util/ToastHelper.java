/*
 * Both methods pass the message straight to ToastUtils.show, so show and showText behave the same.
 */
package app.base.common.util;

import android.content.Context;

import app.core.common.util.ToastUtils;

/**
 * Toast 提示
 */
public class ToastHelper {

    public static void show(Context context, CharSequence message) {
        ToastUtils.show(context, message);
    }

    public static void showText(Context context, CharSequence message) {
        ToastUtils.show(context, message);
    }
}

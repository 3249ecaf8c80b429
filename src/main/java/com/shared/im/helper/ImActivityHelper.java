/*
 * Hides the given Activity's soft keyboard through AppProcessUtils when its page is paused.
 */
package com.shared.im.helper;

import android.app.Activity;

import app.core.common.util.AppProcessUtils;

/**
 * 输入类页面的生命周期处理
 */
public class ImActivityHelper {

    /**
     * 页面暂停时收起软键盘，免得离开后键盘仍留在屏幕上
     */
    public static void onActivityPause(Activity activity) {
        AppProcessUtils.hideSoftInput(activity);
    }
}

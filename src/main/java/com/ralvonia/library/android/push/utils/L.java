/*
 * Writes msg to the platform log at info level under the given tag.
 */
package com.ralvonia.library.android.push.utils;

import android.util.Log;

/**
 * 推送模块日志
 */
public class L {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

/*
 * Wraps Android logging with a fixed tag prefix, so the tag Net logs as JKIM-Net; debug and info
 * calls are dropped until debugLog(true) is called.
 */
package com.ralvonia.imlib.utils;

import android.util.Log;

/**
 * IM 日志: debug/info 只在打开调试日志后输出, warn/error 始终输出
 */
public class Logger {

    private static final String PREFIX = "JKIM-";
    private static boolean debug = false;

    public static void debugLog(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" rather than passing null to
            // Log.
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}

/*
 * Writes Android log lines whose message joins all arguments with spaces; v, d, i, w and e use the
 * fixed tag, while dTag and eTag take the tag as their first argument.
 */
package org.norletia.common.util.util;

import android.util.Log;

/**
 * 日志: 参数以空格连接后写入 android 日志; 无 tag 的方法用默认 tag
 */
public final class ALog {

    private static final String DEFAULT_TAG = "ALog";

    private ALog() {
    }

    public static void v(Object... contents) {
        Log.v(DEFAULT_TAG, join(contents));
    }

    public static void d(Object... contents) {
        Log.d(DEFAULT_TAG, join(contents));
    }

    public static void i(Object... contents) {
        Log.i(DEFAULT_TAG, join(contents));
    }

    public static void w(Object... contents) {
        Log.w(DEFAULT_TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(DEFAULT_TAG, join(contents));
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, join(contents));
    }

    /**
     * Each element is appended with String.valueOf semantics, so i("load", 3, null) logs "load 3
     * null"; a null array as a whole logs "null".
     */
    private static String join(Object... contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (Object content : contents) {
            // A space goes before each element after the first.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(content);
        }
        return builder.toString();
    }
}

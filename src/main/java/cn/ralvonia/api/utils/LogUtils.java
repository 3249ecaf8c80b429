/*
 * Funnels every public level method into print with an Android log priority. String-tag overloads
 * log the message as given. Enum overloads use the constant's name() as the tag, join the parts
 * with " | " and pull out the first Throwable for a stack trace. The public static enabled flag
 * switches all output off.
 */
package cn.ralvonia.api.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具：按日志类别（网络、IM、用户行为、代码）打印到 Logcat
 */
public class LogUtils {

    /**
     * Used whenever no tag is given, the tag is empty, or the Enum overloads receive a null type.
     */
    private static final String DEFAULT_TAG = "JKLog";

    /** 是否输出日志 */
    public static boolean enabled = true;

    /**
     * Constants of these enums reach Logcat as tags through their name(), so LogType.NETWORK_LOG
     * logs under the tag NETWORK_LOG.
     */
    public enum LogType {
        CUSTOMER_ACTION, NETWORK_LOG, IM_MESSAGE, CODE_LOG
    }

    public enum Type {
        CUSTOMER_ACTION, NETWORK_LOG, IM_MESSAGE, CODE_LOG
    }

    public enum LogTag {
        CUSTOMER_ACTION, NETWORK_LOG, IM_MESSAGE, CODE_LOG, AUDIO_CALL
    }

    public static void v(Object msg) {
        print(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void v(String tag, Object msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    /**
     * A call with only an enum and no parts, such as v(LogType.CODE_LOG), resolves to v(Object)
     * instead, logging "CODE_LOG" as text under the default tag.
     */
    public static void v(Enum<?> type, Object... parts) {
        printParts(Log.VERBOSE, type, parts);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, Object msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(Enum<?> type, Object... parts) {
        printParts(Log.DEBUG, type, parts);
    }

    public static void i(Object msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void i(String tag, Object msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(Enum<?> type, Object... parts) {
        printParts(Log.INFO, type, parts);
    }

    public static void w(Object msg) {
        print(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void w(String tag, Object msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(Enum<?> type, Object... parts) {
        printParts(Log.WARN, type, parts);
    }

    public static void e(Object msg) {
        print(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, msg, null);
    }

    /**
     * e("msg", ex) binds here rather than to e(Object) or the Enum overload, so the message and
     * the stack trace go out together.
     */
    public static void e(String msg, Throwable throwable) {
        print(Log.ERROR, DEFAULT_TAG, msg, throwable);
    }

    /**
     * @param upload 是否需要上报（这里只输出到 Logcat）
     */
    public static void e(Object msg, boolean upload) {
        print(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(String msg, Throwable throwable, boolean upload) {
        print(Log.ERROR, DEFAULT_TAG, msg, throwable);
    }

    public static void e(Enum<?> type, Object... parts) {
        printParts(Log.ERROR, type, parts);
    }

    /**
     * Only the first Throwable becomes the stack trace; later ones and nulls are appended as text.
     * Example: e(LogType.NETWORK_LOG, "GET", 404, ex) logs "GET | 404" plus ex's trace under
     * NETWORK_LOG. A null parts array gives an empty message.
     */
    private static void printParts(int priority, Enum<?> type, Object... parts) {
        StringBuilder builder = new StringBuilder();
        Throwable throwable = null;
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable && throwable == null) {
                    throwable = (Throwable) part;
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(part);
            }
        }
        print(priority, type == null ? DEFAULT_TAG : type.name(), builder.toString(), throwable);
    }

    /**
     * When msg is itself a Throwable, the text is its message ("null" if it has none), and it
     * supplies the stack trace unless an explicit throwable was passed.
     */
    private static void print(int priority, String tag, Object msg, Throwable throwable) {
        if (!enabled) {
            return;
        }
        String text;
        if (msg instanceof Throwable) {
            if (throwable == null) {
                throwable = (Throwable) msg;
            }
            text = String.valueOf(((Throwable) msg).getMessage());
        } else {
            text = String.valueOf(msg);
        }
        if (throwable != null) {
            text = text + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, text);
    }
}

package app.im.sdk.util;

import com.ralvonia.imlib.utils.Logger;

/**
 * IM 业务层日志, 经 imlib 的 Logger 输出
 */
public class ImLogger {

	public static void debug(String tag, String msg) {
		Logger.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Logger.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Logger.e(tag, msg);
	}
}

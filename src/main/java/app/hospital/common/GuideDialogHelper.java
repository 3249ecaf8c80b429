/*
 * Records in SharedPreferences which guide dialogs have been shown, per page key and optionally
 * per view, so each runs at most once. Every show method ends in showOnceForView, which reads the
 * flag, runs the listener if it is unset and then writes it; isShown and isShownForView only read.
 */
package app.hospital.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 新手引导 Dialog 只显示一次的工具类
 */
public class GuideDialogHelper {

	private static final String PREFS_NAME = "ShowOnce";
	private static final String KEY_PREFIX = "guide_dialog";

	/**
	 * 构建 SharedPreferences key
	 */
	private static String buildKey(String pageKey, View targetView) {
		// Prefix, page key and view id are joined with no separator: page "home" with view id 12
		// gives "guide_dialoghome12", and a null view gives "guide_dialoghome".
		return KEY_PREFIX + pageKey + (targetView == null ? "" : targetView.getId());
	}

	/**
	 * 判断某个页面或控件是否已显示过 Dialog
	 *
	 * @param activity Activity
	 * @param pageKey 页面标识
	 * @return true=已显示过, false=未显示过
	 */
	public static boolean isShown(Activity activity, String pageKey) {
		return isShownForView(activity, pageKey, null);
	}

	/**
	 * 判断某个页面或控件是否已显示过 Dialog（支持控件级别）
	 */
	public static boolean isShownForView(Activity activity, String pageKey, View targetView) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(buildKey(pageKey, targetView), false);
	}

	/**
	 * 标记某个页面已显示过 Dialog
	 */
	private static void markShown(Activity activity, String pageKey, View targetView) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// apply writes to disk asynchronously but updates the in-memory value at once, so an
		// immediate isShownForView already returns true.
		prefs.edit().putBoolean(buildKey(pageKey, targetView), true).apply();
	}

	/**
	 * 只标记为已显示，不触发回调
	 */
	public static void showOnce(Activity activity, String pageKey) {
		showOnceWithCallback(activity, pageKey, null);
	}

	/**
	 * 判断并显示 Dialog（支持控件级别）
	 */
	public static void showOnceForView(Activity activity, String pageKey, View targetView, OnGuideShowListener listener) {
		if (isShownForView(activity, pageKey, targetView)) {
			return;
		}

		if (listener != null) {
			listener.onShow();
		}

		// Marked after the listener runs and even when the listener is null, which is how showOnce
		// only records the flag.
		markShown(activity, pageKey, targetView);
	}

	/**
	 * 判断并显示 Dialog（只显示一次），通过回调方式调用
	 */
	public static void showOnceWithCallback(Activity activity, String pageKey, OnGuideShowListener listener) {
		showOnceForView(activity, pageKey, null, listener);
	}

	/**
	 * Dialog 显示回调
	 */
	public interface OnGuideShowListener {
		void onShow();
	}
}

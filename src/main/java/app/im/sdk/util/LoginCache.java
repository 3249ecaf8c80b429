/*
 * Keeps the IM login in a private SharedPreferences file: user id, device id, mid, token, and a
 * sync time for each mid. The single instance is made lazily from the context AppContextHolder
 * holds, and every setter writes with apply, which returns before the disk write ends.
 */
package app.im.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import lib.base.core.context.AppContextHolder;

/**
 * IM 登录凭据缓存: 业务 userId、设备 id、mid、token 以及每个 mid 的同步时间
 */
public class LoginCache {

	private static final String PREFS = "im_login_cache";
	private static LoginCache instance;

	private final SharedPreferences preferences;

	private LoginCache(Context context) {
		preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** null until the application context is set. */
	public static synchronized LoginCache getInstance() {
		if (instance == null) {
			Context context = AppContextHolder.get();
			// Nothing is cached on this path, so a later call tries again once the context is set.
			if (context == null) {
				return null;
			}
			instance = new LoginCache(context);
		}
		return instance;
	}

	public String getUserId() {
		return preferences.getString("userId", null);
	}

	public void setUserId(String userId) {
		preferences.edit().putString("userId", userId).apply();
	}

	public String getDeviceId() {
		return preferences.getString("deviceId", null);
	}

	public void setDeviceId(String deviceId) {
		preferences.edit().putString("deviceId", deviceId).apply();
	}

	/** -1 when no login is cached. */
	public long getMid() {
		return preferences.getLong("mid", -1L);
	}

	public void setMid(long mid) {
		preferences.edit().putLong("mid", mid).apply();
	}

	public String getToken() {
		return preferences.getString("token", null);
	}

	public void setToken(String token) {
		preferences.edit().putString("token", token).apply();
	}

	public long getUserTime(long mid) {
		// Each mid has its own key: mid 42 uses "userTime_42". An unset mid reads 0.
		return preferences.getLong("userTime_" + mid, 0L);
	}

	public void setUserTime(long mid, long time) {
		preferences.edit().putLong("userTime_" + mid, time).apply();
	}
}

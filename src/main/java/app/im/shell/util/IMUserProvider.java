/*
 * Stores three things in one private SharedPreferences file: the current IM user as Gson JSON, a
 * flag per uid for extracted conversation details, and the chat font scale. One instance is made
 * lazily. instance, getInstance and with all return it, and getUserMo, getCurrentUser, getUser and
 * provide all read the same saved user.
 */
package app.im.shell.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvonia.imshell.bean.JKIMUserMo;

/**
 * 本机保存的当前 IM 用户、各用户的会话信息提取状态与聊天字号
 */
public class IMUserProvider {

	private static final String PREFS = "im_user_provider";
	private static final String KEY_USER = "current_user";
	private static final String KEY_FONT_SCALE = "font_scale";
	private static IMUserProvider instance;

	private final SharedPreferences preferences;
	private final Gson gson = new Gson();

	private IMUserProvider(Context context) {
		// Keeping the application context means the shared instance holds no activity.
		preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized IMUserProvider instance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used.
			instance = new IMUserProvider(context);
		}
		return instance;
	}

	public static IMUserProvider getInstance(Context context) {
		return instance(context);
	}

	public static IMUserProvider with(Context context) {
		return instance(context);
	}

	public void saveUser(JKIMUserMo user) {
		// Saving null removes the key, so getUserMo then returns null.
		preferences.edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
	}

	/** The saved current user, or null when none is saved. */
	public JKIMUserMo getUserMo() {
		String json = preferences.getString(KEY_USER, null);
		// Each call parses the JSON again and returns a new object, so changing that object does
		// not change what is saved.
		return TextUtils.isEmpty(json) ? null : gson.fromJson(json, JKIMUserMo.class);
	}

	public JKIMUserMo getCurrentUser() {
		return getUserMo();
	}

	public JKIMUserMo getUser() {
		return getUserMo();
	}

	public JKIMUserMo provide() {
		return getUserMo();
	}

	/** True once the conversation details of this user were extracted into the IM database. */
	public boolean hasUser(String uid) {
		// Each uid has its own key: uid "a1" uses "login_a1". An unset uid reads false.
		return preferences.getBoolean("login_" + uid, false);
	}

	public void setLoginState(String uid, boolean state) {
		preferences.edit().putBoolean("login_" + uid, state).apply();
	}

	public float getFontScale() {
		return preferences.getFloat(KEY_FONT_SCALE, 1.0f);
	}

	public void setFontScale(float scale) {
		preferences.edit().putFloat(KEY_FONT_SCALE, scale).apply();
	}

	/** Drops the saved user; the font scale stays. */
	public void clear() {
		float fontScale = getFontScale();
		// clear removes every key, including each uid's login flag. The font scale read just
		// before is written back in the same edit.
		preferences.edit().clear().putFloat(KEY_FONT_SCALE, fontScale).apply();
	}
}

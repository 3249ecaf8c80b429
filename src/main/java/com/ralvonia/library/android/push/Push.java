/*
 * Facade that the app calls for push operations: one process-wide instance forwards each call,
 * with its stored Context, to a PushManager, which here is always a JPushManager. The
 * PushInterface given to register or setPushInterface is kept so changePush can hand it to a newly
 * built manager. Later calls such as setAlias, pause and resume report back through that
 * interface.
 */
package com.ralvonia.library.android.push;

import android.content.Context;
import android.text.TextUtils;

import com.ralvonia.library.android.push.jpush.JPushManager;
import com.ralvonia.library.android.push.model.TokenModel;
import com.ralvonia.library.android.push.utils.Target;

public class Push {

	public static final String TAG = "Push";

	/**
	 * Created by the first getInstance call; later calls return it unchanged and ignore their
	 * context and target arguments.
	 */
	private static Push instance;

	private Context context;

	private PushInterface pushInterface;

	private PushManager pushManager;

	private Push(Context context) {
		this(context, null);
	}

	private Push(Context context, Target target) {
		this.context = context;

		pushManager = createPushManager(target);
	}

	public static Push getInstance(Context context) {
		if (instance == null) {
			instance = new Push(context);
		}
		return instance;
	}

	public static Push getInstance(Context context, Target target) {
		if (instance == null) {
			instance = new Push(context, target);
		}
		return instance;
	}

	/**
	 * Clearing the field first makes createPushManager build a new JPushManager instead of
	 * returning the current one. The saved interface is then attached to the new manager, which
	 * ignores it if it is null.
	 */
	public Push changePush(Target target) {
		pushManager = null;
		pushManager = createPushManager(target);

		setPushInterface(pushInterface);

		return this;
	}

	/**************************************************************************
	 * 
	 * 注册推送
	 * 
	 **************************************************************************/
	public Push register(boolean isDebug) {
		register(isDebug, null);

		return this;
	}

	public Push register(boolean isDebug, PushInterface pi) {
		// Kept so changePush can attach it again. Passing null clears it here but leaves the
		// receiver's current callback in place, because registerInterface ignores null.
		pushInterface = pi;

		pushManager.register(context, isDebug, pushInterface);

		return this;
	}

	/**************************************************************************
	 * 
	 * 取消注册
	 * 
	 **************************************************************************/
	public Push unregister() {
		pushManager.unregister(context);

		return this;
	}

	/**************************************************************************
	 * 
	 * 重新设置接口
	 * 
	 **************************************************************************/
	public void setPushInterface(PushInterface pushInterface) {
		this.pushInterface = pushInterface;
		pushManager.registerInterface(context, pushInterface);
	}

	/**************************************************************************
	 * 
	 * 设置别名
	 * 
	 **************************************************************************/
	public void setAlias(String alias) {
		// Null or empty aliases are dropped without reaching the manager or any callback.
		if (TextUtils.isEmpty(alias)) {
			return;
		}

		pushManager.setAlias(context, alias);
	}

	/**************************************************************************
	 * 
	 * 获取Token
	 * 
	 **************************************************************************/
	public TokenModel getToken() {
		return pushManager.getToken(context);
	}

	/**************************************************************************
	 * 
	 * 暂停推送
	 * 
	 **************************************************************************/
	public void pause() {
		pushManager.pause(context);
	}

	/**************************************************************************
	 * 
	 * 重启推送
	 * 
	 **************************************************************************/
	public void resume() {
		pushManager.resume(context);
	}

	// 已有管理者时沿用，否则创建极光推送管理者
	private PushManager createPushManager(Target target) {
		// Returns the current manager when one exists. Only a null field, at first construction or
		// after changePush, creates a new JPushManager, which initialises JPush in its
		// constructor.
		if (pushManager != null) {
			return pushManager;
		}

		return pushManager = new JPushManager(context);
	}
}

/*
 * Implements PushManager on the JPush SDK: the constructor initialises JPush, and every other
 * method calls a JPushInterface static method or updates the callback held statically by
 * JPushReceiver. Events produced locally (pause, resume, alias, an already known token) go
 * straight to that callback. Asynchronous ones arrive later as broadcasts handled by
 * JPushReceiver. Because the callback sits in a static field, it is shared by all instances and
 * outlives any one manager.
 */
package com.ralvonia.library.android.push.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ralvonia.library.android.push.PushInterface;
import com.ralvonia.library.android.push.PushManager;
import com.ralvonia.library.android.push.model.TokenModel;
import com.ralvonia.library.android.push.utils.L;
import com.ralvonia.library.android.push.utils.Target;

public class JPushManager implements PushManager {

	public static final String TAG = "JPushManager";

	public JPushManager(Context context) {
		JPushInterface.init(context);
	}

	/**************************************************************************
	 * 
	 * 清除回调
	 * 
	 **************************************************************************/
	@Override
	public void onDestroy() {
		JPushReceiver.clearPushInterface();
	}

	/**************************************************************************
	 * 
	 * 重启推送
	 * 
	 **************************************************************************/
	@Override
	public void resume(Context context) {
		// The isPushStopped check makes resume do nothing when push is already running, so
		// onResume fires only on a real state change.
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
			if (JPushReceiver.getPushInterface() != null) {
				JPushReceiver.getPushInterface().onResume(context);
			}
		}
	}

	@Override
	public void pause(Context context) {
		if (!JPushInterface.isPushStopped(context)) {
			JPushInterface.stopPush(context);
			if (JPushReceiver.getPushInterface() != null) {
				JPushReceiver.getPushInterface().onPaused(context);
			}
		}
	}

	/**************************************************************************
	 * 
	 * 设置别名，直接回调到回调管理者上
	 * 
	 **************************************************************************/
	@Override
	public void setAlias(Context context, String alias) {
		// The sequence argument is fixed at 0, and onAlias is called as soon as this returns,
		// without waiting for JPush to confirm the alias.
		JPushInterface.setAlias(context, 0, alias);
		if (JPushReceiver.getPushInterface() != null) {
			L.i(TAG, "JPushInterface.setAlias");
			JPushReceiver.getPushInterface().onAlias(context, alias);
		}
	}

	/**************************************************************************
	 * 
	 * 获取Token
	 * 
	 **************************************************************************/
	@Override
	public TokenModel getToken(Context context) {
		// Built fresh on each call; the token is JPush's registration ID, and register treats an
		// empty one as not yet available.
		TokenModel tm = new TokenModel();
		tm.setTarget(Target.JPUSH);
		tm.setToken(JPushInterface.getRegistrationID(context));
		return tm;
	}

	/**************************************************************************
	 * 
	 * 开启推送，并注册到管理者
	 * 
	 **************************************************************************/
	@Override
	public void register(Context context, boolean isDebug, PushInterface pi) {
		JPushInterface.setDebugMode(isDebug);
		// The callback is attached before the token check, so a registration broadcast that
		// arrives afterwards still reaches it.
		registerInterface(context, pi);

		TokenModel tm = getToken(context);
		if (pi != null && tm != null && !TextUtils.isEmpty(tm.getToken())) {
			// 已有Token，直接通知
			pi.onRegister(context, Target.JPUSH, tm.getToken());
		}
	}

	/**************************************************************************
	 * 
	 * 重新设置管理者
	 * 
	 **************************************************************************/
	@Override
	public void registerInterface(Context context, PushInterface pi) {
		// A null interface leaves the currently registered callback untouched rather than clearing
		// it.
		if (pi == null) {
			return;
		}

		JPushReceiver.registerInterface(pi);
	}

	/**************************************************************************
	 * 
	 * 取消注册：解除管理者和停止运行
	 * 
	 **************************************************************************/
	@Override
	public void unregister(Context context) {
		// Unlike pause, this stops push without checking its state and without notifying the
		// callback, which is cleared first.
		JPushReceiver.clearPushInterface();
		JPushInterface.stopPush(context);
	}
}

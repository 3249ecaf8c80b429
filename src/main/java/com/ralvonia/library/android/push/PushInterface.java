/*
 * Callback contract the app implements to hear push events. JPushManager calls the pause, resume
 * and alias methods directly, and calls onRegister when a token already exists. JPushReceiver
 * calls onRegister and the three message methods from JPush broadcasts. Each call happens only
 * while an implementation is registered.
 */
package com.ralvonia.library.android.push;

import android.content.Context;

import com.ralvonia.library.android.push.utils.Target;

public interface PushInterface {
	/**
	 * Can be called from register when a token already exists, and again from a later registration
	 * broadcast.
	 */
	public void onRegister(Context context, Target target, String token);

	public void onUnRegister(Context context);

	/**
	 * Called only when pause actually stops a running push service, not on repeated pause calls.
	 */
	public void onPaused(Context context);

	public void onResume(Context context);

	/**************************************************************************
	 * 
	 * 设置别名
	 * 
	 **************************************************************************/
	public void onAlias(Context context, String alias);

	/**************************************************************************
	 * 
	 * 接收到通知
	 * 
	 **************************************************************************/
	public void onMessage(Context context, Message message);

	/**************************************************************************
	 * 
	 * 接收到自定义消息
	 * 
	 **************************************************************************/
	public void onCustomMessage(Context context, Message message);

	/**************************************************************************
	 * 
	 * 点击通知时触发
	 * 
	 **************************************************************************/
	public void onMessageClicked(Context context, Message message);
}

/*
 * Abstraction over a push provider that Push delegates to. Each method takes the Context to pass
 * on to the provider SDK, and implementations report results through the PushInterface given to
 * register or registerInterface.
 */
package com.ralvonia.library.android.push;

import android.content.Context;

import com.ralvonia.library.android.push.model.TokenModel;

public interface PushManager {
	/**
	 * isDebug switches the provider's debug logging; pi, when not null, becomes the callback
	 * target before the token check.
	 */
	public void register(Context context, boolean isDebug, PushInterface pi);

	/**************************************************************************
	 * 重新注册
	 **************************************************************************/
	public void registerInterface(Context context, PushInterface pushInterface);

	/**
	 * In JPushManager this detaches the callback before stopping, so later broadcasts reach no
	 * interface until a new one is supplied.
	 */
	public void unregister(Context context);

	/**************************************************************************
	 * 暂停
	 **************************************************************************/
	public void pause(Context context);

	/**************************************************************************
	 * 重启
	 **************************************************************************/
	public void resume(Context context);

	/**
	 * Push filters out null and empty aliases before this is reached.
	 */
	public void setAlias(Context context, String alias);

	/**************************************************************************
	 * 获取Token
	 **************************************************************************/
	public TokenModel getToken(Context context);

	/**************************************************************************
	 * 
	 * 退出时清理
	 * 
	 **************************************************************************/
	public void onDestroy();
}

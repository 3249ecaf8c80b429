/*
 * Receives changes in the other party's online state, identified by user id and system.
 */
package app.im.shell.listener;

/**
 * 对方在线状态变化
 */
public interface IMStatusListener {

	void onUserStatusChanged(String userId, int system, boolean online);
}

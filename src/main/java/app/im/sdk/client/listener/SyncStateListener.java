/*
 * Told when an offline message sync begins, ends or fails.
 */
package app.im.sdk.client.listener;

/**
 * 离线消息同步状态
 */
public interface SyncStateListener {

	void onSyncBegin(boolean clean);

	void onSyncEnd(boolean clean);

	void onSyncFailed(int code);
}

/*
 * Told of connection state changes, sync failures, user online status and room messages; all but
 * onConnectStateChanged default to doing nothing.
 */
package app.im.sdk.client.listener;

import com.ralvonia.imlib.core.message.system.JKIMRoomMessage;
import com.ralvonia.imlib.model.JKIMConnectState;
import com.ralvonia.imlib.model.JKIMUserStatus;

/**
 * 连接状态、同步失败、用户在线状态与房间消息
 */
public interface ImConnectListener {

	void onConnectStateChanged(JKIMConnectState state);

	default void onSyncFailed(int code) {
	}

	default void onUserStatusRefreshed(long mid, JKIMUserStatus status) {
	}

	default void onRoomMessage(JKIMRoomMessage roomMessage) {
	}
}

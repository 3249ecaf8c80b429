/*
 * Reports a message's send outcome: the message on success, plus an error code on failure.
 */
package app.im.sdk.client.listener;

import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMErrorCode;

/**
 * 消息发送结果回调
 */
public interface SendCallback {

	void onSuccess(JKIMMessage message);

	void onFailure(JKIMMessage message, JKIMErrorCode code);
}

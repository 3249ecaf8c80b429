/*
 * Maps a message's send state to the status the chat view shows: SENT, RECEIVED and a null state
 * count as succeeded, FAILED counts as failed, and every other state counts as still sending.
 */
package app.core.imkit.helper;

import com.ralvonia.imkit.model.IJKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMSendState;

/**
 * 消息发送状态在界面上的表示: 已发送与收到的为成功, 失败为失败, 其余为发送中
 */
public class MessageStatusHelper {

    public static IJKIMMessage.MessageStatus getStatus(JKIMMessage message) {
        JKIMSendState state = message.getState();
        if (state == null || state == JKIMSendState.SENT || state == JKIMSendState.RECEIVED) {
            return IJKIMMessage.MessageStatus.SEND_SUCCEED;
        }
        if (state == JKIMSendState.FAILED) {
            return IJKIMMessage.MessageStatus.SEND_FAILED;
        }
        return IJKIMMessage.MessageStatus.SEND_GOING;
    }
}

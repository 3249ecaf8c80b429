/*
 * Contract for the connection to the IM service, with no behaviour of its own here.
 * Implementations take a message store and listeners through setters, open a session from a user
 * id and token, and send chat and voip control messages, each with its own callback type. It also
 * covers logout with a session-clearing flag, group sync by channel id, pushed voip messages and
 * joining or leaving rooms.
 */
package com.norletia.im.control;

import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;
import com.norletia.im.core.listener.ABCOnVOIPMessageListener;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCVOIPControlMessage;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCPushMessage;

/**
 * 与 im 服务的长连接: 登录、收发、同步、聊天室与 voip 控制消息
 */
public interface ConnectionControl {

    void setMessageStore(MessageStore messageStore);

    void setOnReceiveMessageListener(ABCOnReceiveMessageListener listener);

    void setOnSendNotify(ABCOnSendNotify sendNotify);

    void setConnectionStatusListener(ABCConnectionStatusListener listener);

    void setOnSendMessageListener(ABCOnSendMessageListener listener);

    void setVOIPListener(ABCOnVOIPMessageListener listener);

    void setDeviceId(String deviceId);

    void connect(String uid, String token);

    void disconnect();

    void logout(boolean clearSession, ABCResultCallback<Boolean> callback);

    ABCConnectState getConnectState();

    /**
     * Send results come back through the callback, not a return value.
     */
    void sendMessage(ABCMessage message, ABCISendMessageCallback callback);

    void sendVoipMessage(ABCVOIPControlMessage message, ABCResultCallback<ABCVOIPControlMessage> callback);

    void setPushVOIPMessage(ABCPushMessage pushMessage);

    void syncGroupMsg(String channelId);

    void joinRoom(String roomId);

    void leaveRoom(String roomId);
}

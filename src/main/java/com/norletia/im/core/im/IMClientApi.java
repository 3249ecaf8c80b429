/*
 * Declares the operations the client offers its callers: connecting with a uid and token, joining
 * and leaving rooms, registering listeners for received messages, send notices, sends and
 * conversation changes, and sending messages. It also covers reading and updating stored messages,
 * conversations and unread counts. Most calls report their result through an ABCResultCallback or
 * ABCISendMessageCallback. The Sync methods and the getters for uid, http client and connect state
 * return their result directly instead.
 */
package com.norletia.im.core.im;

import android.content.Context;

import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.listener.ABCOnConversationListener;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCSearchConversationResult;

import java.util.List;

/**
 * im 客户端对外接口: 连接、收发、会话与消息的本地读写
 */
public interface IMClientApi {

    String getCurUid();

    com.norletia.im.control.IMHttpClient getHttpClient();

    void connectWithToken(Context context, String uid, String token, String deviceId);

    /**
     * Takes no credentials, so any uid and token it uses must already be held by the
     * implementation.
     */
    void connect();

    ABCConnectState getConnectState();

    void joinRoom(String roomId);

    void leaveRoom(String roomId);

    void registerOnReceiveListener(ABCOnReceiveMessageListener listener);

    void unRegisterOnReceiveListener(ABCOnReceiveMessageListener listener);

    void registerOnSendNotifyListener(ABCOnSendNotify listener);

    void unRegisterOnSendNotifyListener(ABCOnSendNotify listener);

    void registerOnSendListener(ABCOnSendMessageListener listener);

    void registerOnConversationListener(ABCOnConversationListener listener);

    void unRegisterOnConversationListener(ABCOnConversationListener listener);

    /**
     * In ConnectionControlImpl the callback first gets onAttached with the stored message, then
     * onSuccess once the server acks or onError on failure or time-out.
     */
    void sendMessage(ABCMessage message, ABCISendMessageCallback callback);

    void getMessages(ConversationType conversationType, String conversationId, long sendTime, int count, ABCResultCallback<List<ABCMessage>> callback);

    void getAllMessage(ConversationType conversationType, String conversationId, ABCResultCallback<List<ABCMessage>> callback);

    void getLastMessage(ConversationType conversationType, String conversationId, ABCResultCallback<ABCMessage> callback);

    void delMsgForConversation(ConversationType conversationType, String conversationId, ABCResultCallback<Boolean> callback);

    void getUnReadMsgs(ABCResultCallback<List<ABCMessage>> callback);

    void searchConversations(String keyword, ConversationType[] conversationTypes, String[] objectNames, ABCResultCallback<List<ABCSearchConversationResult>> callback);

    void getAllConversion(ABCResultCallback<List<ABCConversation>> callback);

    void getAllTopConversion(ABCResultCallback<List<ABCConversation>> callback);

    void insertMessage(ConversationType conversationType, String conversationId, String senderId, ABCMessageContent content, long sendTime, ABCResultCallback<ABCMessage> callback);

    void clearMessages(ConversationType conversationType, String conversationId, ABCResultCallback<Boolean> callback);

    /**
     * The ids come last because a varargs parameter must be the final one, which puts the callback
     * first here.
     */
    void removeMessage(ABCResultCallback<Long[]> callback, Long... ids);

    void updateConversationMsgRead(ABCConversation conversation, ABCResultCallback<ABCConversation> callback);

    void updateMsgRead(ABCMessage message, ABCResultCallback<ABCMessage> callback);

    void updateAllMsgRead(ABCResultCallback<Boolean> callback);

    void updateMsg(ABCMessage message, ABCResultCallback<ABCMessage> callback);

    void updateSystemMsgRead(String sourceId, ABCResultCallback<Boolean> callback);

    void getSystemMsgUnReadCount(String targetId, ABCResultCallback<Integer> callback);

    void getTotalUnreadCount(ABCResultCallback<Integer> callback);

    void getTotalUnReadCountForConversationType(ABCResultCallback<Integer> callback, ConversationType... conversationType);

    /**
     * When only a callback is passed, Java picks the one-argument overload above over this varargs
     * one, so the two are told apart by whether any conversation is given.
     */
    void getTotalUnreadCount(ABCResultCallback<Integer> callback, ABCConversation... conversation);

    void setConversationToTop(ABCConversation conversation, boolean top, ABCResultCallback<Boolean> callback);

    void createOrUpdateConversation(ABCConversation conversation, ABCResultCallback<ABCConversation> callback);

    void getConversation(ConversationType conversationType, String conversationId, ABCResultCallback<ABCConversation> callback);

    /**
     * Returns the conversation directly instead of through a callback, so the caller waits for the
     * lookup.
     */
    ABCConversation getConversationSync(ConversationType conversationType, String conversationId);

    void removeConversation(ConversationType conversationType, String conversationId, ABCResultCallback<Boolean> callback);

    void removeConversation(ConversationType conversationType, String conversationId, String sourceId, ABCResultCallback<Boolean> callback);

    /**
     * Counterpart of removeConversation that reports success as its return value.
     */
    boolean removeConversationSync(ConversationType conversationType, String conversationId);

    void getMessageForObjName(ConversationType conversationType, String converationId, String objName, ABCResultCallback<List<ABCMessage>> callback);

    void updateConversationUnMentioned(ConversationType conversationType, String converationId, ABCResultCallback<Boolean> callback);

    void updateAllConversationUnMentioned(ABCResultCallback<Boolean> callback);

    void getMsgForUser(String[] targetids, ConversationType conversationType, String conversationId, int count, long startTime, ABCResultCallback<List<ABCMessage>> callback);
}

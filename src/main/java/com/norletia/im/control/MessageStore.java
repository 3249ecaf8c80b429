/*
 * Contract for local storage of messages and conversations, with no behaviour of its own here.
 * Most reads and writes come as an asynchronous method reporting through an ABCResultCallback, and
 * several also have a Sync twin that returns the value directly to the caller. The store is bound
 * to an IM client, lets interceptors and conversation listeners hook in, and offers read-state and
 * unread-count operations at several scopes.
 */
package com.norletia.im.control;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCMessageInterceptor;
import com.norletia.im.core.listener.ABCOnConversationListener;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCSearchConversationResult;

import java.util.List;

/**
 * 本地消息与会话存储; 异步方法的回调在主线程
 */
public interface MessageStore {

    /**
     * Binds the store to the client it serves.
     */
    void attachClient(ABCIMClient client);

    /**
     * Stores a sent or received message (a known uuid updates the stored one) and updates its
     * conversation. Returns null when an interceptor takes the message or its type is not stored.
     */
    ABCMessage saveMessageSync(ABCMessage message);

    /**
     * The newest timestamp of a stored message from another user, for syncing what came while offline.
     */
    long getLastReceivedTimeSync();

    void addMessageInterceptor(ABCMessageInterceptor interceptor);

    /**
     * Unregistering takes the listener object that was registered, so callers keep that reference.
     */
    void registerOnConversationListener(ABCOnConversationListener listener);

    void unRegisterOnConversationListener(ABCOnConversationListener listener);

    /**
     * Same inputs as getMessagesSync: a conversation, a send time and a count; only the delivery
     * of the list differs.
     */
    void getMessages(ConversationType conversationType, String conversationId, long sendTime, int count, ABCResultCallback<List<ABCMessage>> callback);

    List<ABCMessage> getMessagesSync(ConversationType conversationType, String conversationId, long sendTime, int count);

    /**
     * Unlike getMessages, takes no send time or count.
     */
    void getAllMessage(ConversationType conversationType, String conversationId, ABCResultCallback<List<ABCMessage>> callback);

    void getLastMessage(ConversationType conversationType, String conversationId, ABCResultCallback<ABCMessage> callback);

    ABCMessage getLastMessageSync(ConversationType conversationType, String conversationId);

    void getUnReadMsgs(ABCResultCallback<List<ABCMessage>> callback);

    /**
     * objName is the wire type name that ABCMessageTag's actionName gives a content class.
     */
    void getMessageForObjName(ConversationType conversationType, String conversationId, String objName, ABCResultCallback<List<ABCMessage>> callback);

    /**
     * Adds an array of target ids to the conversation, count and start time inputs.
     */
    void getMsgForUser(String[] targetIds, ConversationType conversationType, String conversationId, int count, long startTime, ABCResultCallback<List<ABCMessage>> callback);

    /**
     * Builds the message from its parts, where saveMessageSync takes a whole ABCMessage.
     */
    void insertMessage(ConversationType conversationType, String conversationId, String senderId, ABCMessageContent content, long sendTime, ABCResultCallback<ABCMessage> callback);

    void clearMessages(ConversationType conversationType, String conversationId, ABCResultCallback<Boolean> callback);

    /**
     * The callback leads because varargs must be the last parameter in Java.
     */
    void removeMessage(ABCResultCallback<Long[]> callback, Long... ids);

    void updateMsg(ABCMessage message, ABCResultCallback<ABCMessage> callback);

    /**
     * Read state has its own update, apart from the general updateMsg.
     */
    void updateMsgRead(ABCMessage message, ABCResultCallback<ABCMessage> callback);

    /**
     * Read marking comes at four scopes: one message, all messages, one conversation and one
     * system source.
     */
    void updateAllMsgRead(ABCResultCallback<Boolean> callback);

    void updateConversationMsgRead(ABCConversation conversation, ABCResultCallback<ABCConversation> callback);

    void updateSystemMsgRead(String sourceId, ABCResultCallback<Boolean> callback);

    void getSystemMsgUnReadCount(String targetId, ABCResultCallback<Integer> callback);

    /**
     * Unread counts likewise come total, by conversation types, by conversations, and for one
     * system target.
     */
    void getTotalUnreadCount(ABCResultCallback<Integer> callback);

    /**
     * Varargs again put the callback first, here and in the next method.
     */
    void getTotalUnReadCountForConversationType(ABCResultCallback<Integer> callback, ConversationType... conversationTypes);

    void getTotalUnreadCountForConversations(ABCResultCallback<Integer> callback, ABCConversation... conversations);

    void getAllConversation(ABCResultCallback<List<ABCConversation>> callback);

    void getAllTopConversation(ABCResultCallback<List<ABCConversation>> callback);

    void searchConversations(String keyword, ConversationType[] conversationTypes, String[] objectNames, ABCResultCallback<List<ABCSearchConversationResult>> callback);

    void setConversationToTop(ABCConversation conversation, boolean top, ABCResultCallback<Boolean> callback);

    void createOrUpdateConversation(ABCConversation conversation, ABCResultCallback<ABCConversation> callback);

    void getConversation(ConversationType conversationType, String conversationId, ABCResultCallback<ABCConversation> callback);

    ABCConversation getConversationSync(ConversationType conversationType, String conversationId);

    void getConversationForMsg(ABCMessage message, ABCResultCallback<ABCConversation> callback);

    ABCConversation getConversationForMsgSync(ABCMessage message);

    void updateLastMsgForMsg(ABCMessage message, ABCResultCallback<ABCConversation> callback);

    void removeConversation(ConversationType conversationType, String conversationId, ABCResultCallback<Boolean> callback);

    /**
     * Narrows removal by a source id as well as the conversation.
     */
    void removeConversationForSource(ConversationType conversationType, String conversationId, String sourceId, ABCResultCallback<Boolean> callback);

    boolean removeConversationSync(ConversationType conversationType, String conversationId);

    /**
     * Mention state is cleared for one conversation here, or for all in the next method.
     */
    void updateConversationUnMentioned(ConversationType conversationType, String conversationId, ABCResultCallback<Boolean> callback);

    void updateAllConversationUnMentioned(ABCResultCallback<Boolean> callback);
}

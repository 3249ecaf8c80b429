/*
 * Declares the data layer used by the rest of the library for messages, conversations, unread
 * counts, users and statistics. Most operations are asynchronous and deliver their results through
 * a JKIMResultCallback. Several operations also have a Sync variant that returns the value
 * directly, such as the conversation lookup, conversation removal, last message and message
 * paging. Interceptors and listeners are registered here as well. close and isClose expose the
 * lifecycle of the implementation.
 */
package com.ralvonia.imlib.control;

import com.ralvonia.imlib.core.listener.JKIMMessageInterceptor;
import com.ralvonia.imlib.core.listener.JKIMOnConversationListener;
import com.ralvonia.imlib.core.listener.JKIMOnMessageNotifyListener;
import com.ralvonia.imlib.core.listener.JKIMResultCallback;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMUser;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMSearchConversationResult;
import com.ralvonia.imlib.model.JKIMStatistic;

import java.util.List;

/**
 * 关键数据控制接口：数据库 & 网络处理
 */
public interface IJKIMDataControl {

    void addMessageInterceptor(JKIMMessageInterceptor interceptor);

    /**
     * Takes one conversation type plus two long cursors, a date and a message cursor, and delivers
     * the matching messages as a list.
     */
    void getAllMessage(ConversationType conversationType, long dateCursor, long msgCursor, JKIMResultCallback<List<JKIMMessage>> callback);

    void batchMessage(List<JKIMMessage> msgList);

    void getAllStatisticNeedUpload(long statisticTime, JKIMResultCallback<List<JKIMStatistic>> callback);

    void deleteStatisticsBeforeSync(long statisticTimeBefore);

    /**
     * Builds a message from its parts (target, channel, content, send time, objName) and returns
     * the created JKIMMessage through the callback.
     */
    void insertMessage(ConversationType type, long targetId, long channel, JKIMMessageContent content, long sendTime, String objName,
                       JKIMResultCallback<JKIMMessage> callback);

    /**
     * Stores an already built message on the calling thread; skipSelf is passed through to the
     * implementation.
     */
    void insertMessageSync(JKIMMessage msg, boolean skipSelf);

    /**
     * Conversations are identified by the triple of type, targetId and userTagData here and in the
     * removal methods below.
     */
    void getConversation(ConversationType type, long targetId, String userTagData, JKIMResultCallback<JKIMConversation> callback);

    JKIMConversation getConversationSync(ConversationType type, long targetId, String userTagData);

    /**
     * Resolves the conversation a given message belongs to; the Sync form below returns it
     * directly.
     */
    void getConversionForMsg(JKIMMessage msg, JKIMResultCallback<JKIMConversation> callback);

    JKIMConversation getConversionForMsgSync(JKIMMessage msg);

    void createConversation(JKIMConversation conversation, JKIMResultCallback<JKIMConversation> callback);

    /**
     * Unlike conversation listeners, the message notify listener has no matching unregister method
     * in this interface.
     */
    void registerOnMessageNotifyListener(JKIMOnMessageNotifyListener onMessageNotifyListener);

    void registerOnConversationListener(JKIMOnConversationListener onConversationListener);

    void unRegisterOnConversationListener(JKIMOnConversationListener onConversationListener);

    /**
     * Looks up by a String localId, not the long targetId used by the other conversation lookups.
     */
    void getLastMessage(ConversationType type, String localId, String userTagData, JKIMResultCallback<JKIMMessage> callback);

    JKIMMessage getLastMessageSync(ConversationType type, String localId, String userTagData);

    void removeConversation(ConversationType type, long targetId, String userTagData, JKIMResultCallback<Boolean> callback);

    /**
     * Synchronous removal returns its success as a boolean, where the asynchronous form reports a
     * Boolean.
     */
    boolean removeConversationSync(ConversationType type, long targetId, String userTagData);

    void removeMsgForConversation(ConversationType type, long targetId, String userTag, JKIMResultCallback<Boolean> callback);

    /**
     * Narrows the search text by the given arrays of conversation types and channels.
     */
    void searchConversations(String searchContent, ConversationType[] types, String[] channels,
                             JKIMResultCallback<List<JKIMSearchConversationResult>> callback);

    void getUnReadMsgs(JKIMResultCallback<List<JKIMMessage>> unReadMsgsCallback);

    void getAllConversion(JKIMResultCallback<List<JKIMConversation>> allConversionCallback);

    /**
     * Three overloads count unread messages: over everything, over the listed conversations, or
     * over the listed conversation types. In each case the callback comes first so that the
     * varargs can come last.
     */
    void getTotalUnreadCount(JKIMResultCallback<Integer> unRead);

    void getTotalUnreadCount(JKIMResultCallback<Integer> unRead, JKIMConversation... conversations);

    void getTotalUnReadCountForConversationType(JKIMResultCallback<Integer> callback, ConversationType... type);

    void updateLastMsg(JKIMMessage message, JKIMResultCallback<JKIMConversation> updateLastMsgCallback);

    void updateMsgRead(JKIMMessage message, JKIMResultCallback<JKIMMessage> readCallback);

    void updateMsg(JKIMMessage message, JKIMResultCallback<JKIMMessage> callback);

    void updateConversationMsgRead(JKIMConversation conversation, JKIMResultCallback<JKIMConversation> updateLastMsgCallback);

    void updateAllMsgRead(JKIMResultCallback<Boolean> updateAllMsgRead);

    void setConversationToTop(JKIMConversation conversation, boolean b, JKIMResultCallback<Boolean> setConversationToTopCallback);

    void getAllTopConversion(JKIMResultCallback<List<JKIMConversation>> allTopConversionCallback);

    void insertUserInfoSync(JKIMUser userInfo);

    void insertOrUpdateStatisticSync(JKIMStatistic statistic);

    /**
     * Takes an acknowledgement message for the implementation to apply to stored message state.
     */
    void handleMessageACK(JKIMMessage ackMsg);

    void getMessageForObjName(ConversationType type, String senderId, String objName, JKIMResultCallback<List<JKIMMessage>> callback);

    /**
     * Persists the send status of the message and returns a long result.
     */
    long updateMessageSendStatusSync(JKIMMessage msg);

    /**
     * Pages messages of one conversation, starting at mag_id and returning up to count entries;
     * getMessages is the asynchronous form.
     */
    List<JKIMMessage> getMessagesSync(ConversationType type, long targetId, long mag_id, int count);

    /**
     * The callback is placed first because the message ids are varargs; the ids are reported back
     * as a Long array.
     */
    void removeMessage(JKIMResultCallback<Long[]> callback, Long... messageId);

    void getUserInfo(String senderId, int conversationType, JKIMResultCallback<JKIMUser> callback);

    /**
     * Reads one statistic identified by channel and key.
     */
    JKIMStatistic getStatisticSync(long channel, String key);

    void getMessages(ConversationType type, long targetId, long mag_id, int count, JKIMResultCallback<List<JKIMMessage>> resultCallback);

    void close();

    boolean isClose();
}

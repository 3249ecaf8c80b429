package com.norletia.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norletia.im.control.MessageStore;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.im.ABCMessageHolder;
import com.norletia.im.core.listener.ABCMessageInterceptor;
import com.norletia.im.core.listener.ABCOnConversationListener;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.content.ABCSystemMsgContent;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.core.message.type.ABCSendStatus;
import com.norletia.im.mo.ABCSearchConversationResult;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.util.ABCErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 每个用户一个 SQLite 库: message 与 conversation 两张表; 异步操作在单线程上执行, 回调在主线程
 */
public class DbMessageStore implements MessageStore {

    private static final int DB_VERSION = 1;
    private static final String T_MESSAGE = "abc_message";
    private static final String T_CONVERSATION = "abc_conversation";

    private static final DbMessageStore INSTANCE = new DbMessageStore();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Vector<ABCMessageInterceptor> interceptors = new Vector<>();
    private final Vector<ABCOnConversationListener> conversationListeners = new Vector<>();
    private ABCIMClient client;
    private Helper helper;
    private String openUid;

    public static DbMessageStore getInstance() {
        return INSTANCE;
    }

    @Override
    public void attachClient(ABCIMClient client) {
        this.client = client;
    }

    /**
     * Opens (creating when needed) the database of the given user; an open database of another
     * user is closed first.
     */
    public synchronized void openForUser(Context context, String uid) {
        if (uid.equals(openUid) && helper != null) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        helper = new Helper(context.getApplicationContext(), "abc_im_" + uid + ".db");
        openUid = uid;
    }

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException("no user database open");
        }
        return helper.getWritableDatabase();
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE,"
                    + " conversation_type INTEGER, conversation_id TEXT, sender TEXT, receiver TEXT, target TEXT,"
                    + " obj_name TEXT, raw TEXT, timestamp INTEGER, rec_timestamp INTEGER, send_status INTEGER,"
                    + " is_read INTEGER, counted INTEGER, extra TEXT)");
            db.execSQL("CREATE TABLE " + T_CONVERSATION + " (conversation_type INTEGER, conversation_id TEXT,"
                    + " title TEXT, sender_user_name TEXT, portrait_url TEXT, source_id TEXT, top INTEGER,"
                    + " mentioned INTEGER, time INTEGER, extra TEXT, last_message_id INTEGER,"
                    + " PRIMARY KEY (conversation_type, conversation_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---- helpers

    private interface Work<T> {
        T run();
    }

    private <T> void async(final Work<T> work, final ABCResultCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = work.run();
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }
                } catch (final RuntimeException e) {
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(ABCErrorCode.DB_ERROR);
                            }
                        });
                    }
                }
            }
        });
    }

    private String curUid() {
        return client == null || client.getCurUid() == null ? "" : client.getCurUid();
    }

    private ABCMessage readMessage(Cursor c) {
        ABCMessage m = new ABCMessage();
        m.setMessageId(c.getLong(c.getColumnIndexOrThrow("id")));
        m.setUuid(c.getString(c.getColumnIndexOrThrow("uuid")));
        m.setConversationType(ConversationType.setValue(c.getInt(c.getColumnIndexOrThrow("conversation_type"))));
        m.setConversationId(c.getString(c.getColumnIndexOrThrow("conversation_id")));
        m.setSender(c.getString(c.getColumnIndexOrThrow("sender")));
        m.setReceiver(c.getString(c.getColumnIndexOrThrow("receiver")));
        m.setTarget(c.getString(c.getColumnIndexOrThrow("target")));
        m.setRaw(c.getString(c.getColumnIndexOrThrow("raw")));
        m.setTimestamp(c.getLong(c.getColumnIndexOrThrow("timestamp")));
        m.setRecTimestamp(c.getLong(c.getColumnIndexOrThrow("rec_timestamp")));
        m.setSendStatus(ABCSendStatus.values()[c.getInt(c.getColumnIndexOrThrow("send_status"))]);
        m.setRead(c.getInt(c.getColumnIndexOrThrow("is_read")) != 0);
        m.setExtra(c.getString(c.getColumnIndexOrThrow("extra")));
        String objName = c.getString(c.getColumnIndexOrThrow("obj_name"));
        m.setMessageContent(ABCMessageHolder.getInstance().decode(objName, m.getRaw()));
        m.setObjName(objName);
        return m;
    }

    private List<ABCMessage> queryMessages(String selection, String[] args, String order, String limit) {
        List<ABCMessage> list = new ArrayList<>();
        Cursor c = db().query(T_MESSAGE, null, selection, args, null, null, order, limit);
        try {
            while (c.moveToNext()) {
                list.add(readMessage(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ABCMessage messageById(long id) {
        List<ABCMessage> list = queryMessages("id=?", new String[]{String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    private ContentValues messageValues(ABCMessage m) {
        ContentValues v = new ContentValues();
        v.put("uuid", m.getUuid());
        v.put("conversation_type", m.getConversationType().value);
        v.put("conversation_id", m.getConversationId());
        v.put("sender", m.getSender());
        v.put("receiver", m.getReceiver());
        v.put("target", m.getTarget());
        v.put("obj_name", m.getObjName());
        v.put("raw", m.getRaw());
        v.put("timestamp", m.getTimestamp());
        v.put("rec_timestamp", m.getRecTimestamp());
        v.put("send_status", (m.getSendStatus() == null ? ABCSendStatus.SENT : m.getSendStatus()).ordinal());
        v.put("is_read", m.isRead() ? 1 : 0);
        v.put("extra", m.getExtra());
        return v;
    }

    private ABCConversation readConversation(Cursor c) {
        ConversationType type = ConversationType.setValue(c.getInt(c.getColumnIndexOrThrow("conversation_type")));
        ABCConversation conversation = new ABCConversation(c.getString(c.getColumnIndexOrThrow("conversation_id")), type);
        conversation.setConversationTitle(c.getString(c.getColumnIndexOrThrow("title")));
        conversation.setSenderUserName(c.getString(c.getColumnIndexOrThrow("sender_user_name")));
        conversation.setPortraitUrl(c.getString(c.getColumnIndexOrThrow("portrait_url")));
        conversation.setSourceId(c.getString(c.getColumnIndexOrThrow("source_id")));
        conversation.setTop(c.getInt(c.getColumnIndexOrThrow("top")) != 0);
        conversation.setMentioned(c.getInt(c.getColumnIndexOrThrow("mentioned")) != 0);
        conversation.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
        conversation.setExtra(c.getString(c.getColumnIndexOrThrow("extra")));
        long lastId = c.getLong(c.getColumnIndexOrThrow("last_message_id"));
        if (lastId > 0) {
            conversation.setMessage(messageById(lastId));
        }
        conversation.setUnreadMessageCount(unreadCount("conversation_type=? AND conversation_id=?",
                new String[]{String.valueOf(type.value), conversation.getConversationId()}));
        return conversation;
    }

    private List<ABCConversation> queryConversations(String selection, String[] args) {
        List<ABCConversation> list = new ArrayList<>();
        Cursor c = db().query(T_CONVERSATION, null, selection, args, null, null, "top DESC, time DESC");
        try {
            while (c.moveToNext()) {
                list.add(readConversation(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ContentValues conversationValues(ABCConversation conversation) {
        ContentValues v = new ContentValues();
        v.put("conversation_type", conversation.getConversationType().value);
        v.put("conversation_id", conversation.getConversationId());
        v.put("title", conversation.getConversationTitle());
        v.put("sender_user_name", conversation.getSenderUserName());
        v.put("portrait_url", conversation.getPortraitUrl());
        v.put("source_id", conversation.getSourceId());
        v.put("top", conversation.isTop() ? 1 : 0);
        v.put("mentioned", conversation.isMentioned() ? 1 : 0);
        v.put("time", conversation.getTime());
        v.put("extra", conversation.getExtra());
        if (conversation.getMessage() != null && conversation.getMessage().getMessageId() != null) {
            v.put("last_message_id", conversation.getMessage().getMessageId());
        }
        return v;
    }

    /**
     * Unread: not read, counted (flag 3) and not sent by the current user.
     */
    private int unreadCount(String selection, String[] args) {
        List<String> allArgs = new ArrayList<>();
        String where = "is_read=0 AND counted=1 AND sender<>?";
        allArgs.add(curUid());
        if (selection != null) {
            where += " AND (" + selection + ")";
            for (String arg : args) {
                allArgs.add(arg);
            }
        }
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + T_MESSAGE + " WHERE " + where, allArgs.toArray(new String[0]));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private String[] key(ConversationType type, String conversationId) {
        return new String[]{String.valueOf(type.value), conversationId};
    }

    private void notifyConversationUpdate(final ABCConversation conversation) {
        if (conversation == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : conversationListeners.toArray()) {
                    ((ABCOnConversationListener) listener).onConversationUpdate(conversation);
                }
            }
        });
    }

    private void notifyConversationDel(final ABCConversation conversation) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : conversationListeners.toArray()) {
                    ((ABCOnConversationListener) listener).onConversationDel(conversation);
                }
            }
        });
    }

    /**
     * Sets the message as last message of its conversation (creating the conversation), unless a
     * newer one is already there.
     */
    private ABCConversation touchConversation(ABCMessage message) {
        ABCConversation conversation = getConversationSync(message.getConversationType(), message.getConversationId());
        if (conversation == null) {
            conversation = new ABCConversation(message.getConversationId(), message.getConversationType());
        }
        if (conversation.getMessage() == null || conversation.getTime() <= message.getTimestamp()) {
            conversation.setMessage(message);
            conversation.setTime(message.getTimestamp());
            ABCMessageContent content = message.getMessageContent();
            ABCUserInfo userInfo = content == null ? null : content.getUserInfo();
            if (userInfo != null && !TextUtils.equals(message.getSender(), curUid())) {
                conversation.setSenderUserName(userInfo.getDisplayName());
                conversation.setPortraitUrl(userInfo.getAvatarUrl());
                if (TextUtils.isEmpty(conversation.getConversationTitle())) {
                    conversation.setConversationTitle(userInfo.getDisplayName());
                }
            }
        }
        db().insertWithOnConflict(T_CONVERSATION, null, conversationValues(conversation), SQLiteDatabase.CONFLICT_REPLACE);
        return getConversationSync(message.getConversationType(), message.getConversationId());
    }

    // ---- saving

    @Override
    public ABCMessage saveMessageSync(ABCMessage message) {
        for (Object interceptor : interceptors.toArray()) {
            if (((ABCMessageInterceptor) interceptor).intercept(message)) {
                return null;
            }
        }
        if (message.getRaw() == null && message.getMessageContent() != null) {
            message.setRaw(ABCMessageHolder.getInstance().encode(message.getMessageContent()));
        }
        int flag = ABCMessageHolder.getInstance().getFlag(message.getObjName());
        if (flag == 0) {
            return null;
        }
        if (TextUtils.isEmpty(message.getUuid())) {
            message.setUuid(UUID.randomUUID().toString());
        }
        boolean counted = flag == 3;
        ABCMessageContent content = message.getMessageContent();
        if (content instanceof ABCSystemMsgContent) {
            counted = ((ABCSystemMsgContent) content).isCountUnRead();
        }
        ContentValues values = messageValues(message);
        values.put("counted", counted ? 1 : 0);
        SQLiteDatabase db = db();
        Cursor c = db.query(T_MESSAGE, new String[]{"id"}, "uuid=?", new String[]{message.getUuid()}, null, null, null);
        long id;
        try {
            id = c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
        if (id == -1) {
            id = db.insert(T_MESSAGE, null, values);
        } else {
            db.update(T_MESSAGE, values, "id=?", new String[]{String.valueOf(id)});
        }
        message.setMessageId(id);
        boolean createConversation = !(content instanceof ABCSystemMsgContent)
                || ((ABCSystemMsgContent) content).isCreateConversion();
        if (createConversation) {
            notifyConversationUpdate(touchConversation(message));
        }
        return message;
    }

    @Override
    public long getLastReceivedTimeSync() {
        Cursor c = db().rawQuery("SELECT MAX(timestamp) FROM " + T_MESSAGE + " WHERE sender<>?", new String[]{curUid()});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    @Override
    public void addMessageInterceptor(ABCMessageInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public void registerOnConversationListener(ABCOnConversationListener listener) {
        conversationListeners.add(listener);
    }

    @Override
    public void unRegisterOnConversationListener(ABCOnConversationListener listener) {
        conversationListeners.remove(listener);
    }

    // ---- messages

    @Override
    public void getMessages(final ConversationType conversationType, final String conversationId, final long sendTime,
                            final int count, ABCResultCallback<List<ABCMessage>> callback) {
        async(new Work<List<ABCMessage>>() {
            @Override
            public List<ABCMessage> run() {
                return getMessagesSync(conversationType, conversationId, sendTime, count);
            }
        }, callback);
    }

    /**
     * The count messages before sendTime (0 means from the newest), newest first.
     */
    @Override
    public List<ABCMessage> getMessagesSync(ConversationType conversationType, String conversationId, long sendTime, int count) {
        long before = sendTime <= 0 ? Long.MAX_VALUE : sendTime;
        return queryMessages("conversation_type=? AND conversation_id=? AND timestamp<?",
                new String[]{String.valueOf(conversationType.value), conversationId, String.valueOf(before)},
                "timestamp DESC, id DESC", String.valueOf(count));
    }

    @Override
    public void getAllMessage(final ConversationType conversationType, final String conversationId, ABCResultCallback<List<ABCMessage>> callback) {
        async(new Work<List<ABCMessage>>() {
            @Override
            public List<ABCMessage> run() {
                return queryMessages("conversation_type=? AND conversation_id=?", key(conversationType, conversationId),
                        "timestamp DESC, id DESC", null);
            }
        }, callback);
    }

    @Override
    public void getLastMessage(final ConversationType conversationType, final String conversationId, ABCResultCallback<ABCMessage> callback) {
        async(new Work<ABCMessage>() {
            @Override
            public ABCMessage run() {
                return getLastMessageSync(conversationType, conversationId);
            }
        }, callback);
    }

    @Override
    public ABCMessage getLastMessageSync(ConversationType conversationType, String conversationId) {
        List<ABCMessage> list = getMessagesSync(conversationType, conversationId, 0, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void getUnReadMsgs(ABCResultCallback<List<ABCMessage>> callback) {
        async(new Work<List<ABCMessage>>() {
            @Override
            public List<ABCMessage> run() {
                return queryMessages("is_read=0 AND counted=1 AND sender<>?", new String[]{curUid()}, "timestamp DESC", null);
            }
        }, callback);
    }

    @Override
    public void getMessageForObjName(final ConversationType conversationType, final String conversationId, final String objName,
                                     ABCResultCallback<List<ABCMessage>> callback) {
        async(new Work<List<ABCMessage>>() {
            @Override
            public List<ABCMessage> run() {
                return queryMessages("conversation_type=? AND conversation_id=? AND obj_name=?",
                        new String[]{String.valueOf(conversationType.value), conversationId, objName}, "timestamp DESC", null);
            }
        }, callback);
    }

    /**
     * The count messages of the given senders before startTime (0 means from the newest).
     */
    @Override
    public void getMsgForUser(final String[] targetIds, final ConversationType conversationType, final String conversationId,
                              final int count, final long startTime, ABCResultCallback<List<ABCMessage>> callback) {
        async(new Work<List<ABCMessage>>() {
            @Override
            public List<ABCMessage> run() {
                List<String> args = new ArrayList<>();
                args.add(String.valueOf(conversationType.value));
                args.add(conversationId);
                args.add(String.valueOf(startTime <= 0 ? Long.MAX_VALUE : startTime));
                StringBuilder in = new StringBuilder();
                for (String targetId : targetIds) {
                    in.append(in.length() == 0 ? "?" : ",?");
                    args.add(targetId);
                }
                return queryMessages("conversation_type=? AND conversation_id=? AND timestamp<? AND sender IN (" + in + ")",
                        args.toArray(new String[0]), "timestamp DESC", String.valueOf(count));
            }
        }, callback);
    }

    /**
     * Stores a message made locally (not sent), e.g. a hint shown in the chat.
     */
    @Override
    public void insertMessage(final ConversationType conversationType, final String conversationId, final String senderId,
                              final ABCMessageContent content, final long sendTime, ABCResultCallback<ABCMessage> callback) {
        async(new Work<ABCMessage>() {
            @Override
            public ABCMessage run() {
                ABCMessage message = ABCMessage.obtain(conversationId, conversationType, content);
                message.setSender(senderId);
                message.setTimestamp(sendTime);
                message.setSendStatus(ABCSendStatus.SENT);
                message.setRead(true);
                return saveMessageSync(message);
            }
        }, callback);
    }

    @Override
    public void clearMessages(final ConversationType conversationType, final String conversationId, ABCResultCallback<Boolean> callback) {
        async(new Work<Boolean>() {
            @Override
            public Boolean run() {
                db().delete(T_MESSAGE, "conversation_type=? AND conversation_id=?", key(conversationType, conversationId));
                ContentValues values = new ContentValues();
                values.put("last_message_id", 0);
                db().update(T_CONVERSATION, values, "conversation_type=? AND conversation_id=?", key(conversationType, conversationId));
                notifyConversationUpdate(getConversationSync(conversationType, conversationId));
                return true;
            }
        }, callback);
    }

    @Override
    public void removeMessage(ABCResultCallback<Long[]> callback, final Long... ids) {
        async(new Work<Long[]>() {
            @Override
            public Long[] run() {
                for (Long id : ids) {
                    db().delete(T_MESSAGE, "id=?", new String[]{String.valueOf(id)});
                }
                if (client != null) {
                    client.onMessageDel(ids);
                }
                return ids;
            }
        }, callback);
    }

    @Override
    public void updateMsg(final ABCMessage message, ABCResultCallback<ABCMessage> callback) {
        async(new Work<ABCMessage>() {
            @Override
            public ABCMessage run() {
                if (message.getMessageContent() != null) {
                    message.setRaw(ABCMessageHolder.getInstance().encode(message.getMessageContent()));
                }
                ContentValues values = messageValues(message);
                db().update(T_MESSAGE, values, "id=?", new String[]{String.valueOf(message.getMessageId())});
                if (client != null) {
                    client.onMessageUpdate(message);
                }
                return message;
            }
        }, callback);
    }

    @Override
    public void updateMsgRead(final ABCMessage message, ABCResultCallback<ABCMessage> callback) {
        async(new Work<ABCMessage>() {
            @Override
            public ABCMessage run() {
                ContentValues values = new ContentValues();
                values.put("is_read", 1);
                db().update(T_MESSAGE, values, "id=?", new String[]{String.valueOf(message.getMessageId())});
                message.setRead(true);
                notifyConversationUpdate(getConversationSync(message.getConversationType(), message.getConversationId()));
                return message;
            }
        }, callback);
    }

    @Override
    public void updateAllMsgRead(ABCResultCallback<Boolean> callback) {
        async(new Work<Boolean>() {
            @Override
            public Boolean run() {
                ContentValues values = new ContentValues();
                values.put("is_read", 1);
                db().update(T_MESSAGE, values, "is_read=0", null);
                return true;
            }
        }, callback);
    }

    @Override
    public void updateConversationMsgRead(final ABCConversation conversation, ABCResultCallback<ABCConversation> callback) {
        async(new Work<ABCConversation>() {
            @Override
            public ABCConversation run() {
                ContentValues values = new ContentValues();
                values.put("is_read", 1);
                db().update(T_MESSAGE, values, "is_read=0 AND conversation_type=? AND conversation_id=?",
                        key(conversation.getConversationType(), conversation.getConversationId()));
                ABCConversation updated = getConversationSync(conversation.getConversationType(), conversation.getConversationId());
                notifyConversationUpdate(updated);
                return updated != null ? updated : conversation;
            }
        }, callback);
    }

    /**
     * Marks read the system messages of the given source (their conversation id).
     */
    @Override
    public void updateSystemMsgRead(final String sourceId, ABCResultCallback<Boolean> callback) {
        async(new Work<Boolean>() {
            @Override
            public Boolean run() {
                ContentValues values = new ContentValues();
                values.put("is_read", 1);
                db().update(T_MESSAGE, values, "is_read=0 AND conversation_type=? AND conversation_id=?",
                        key(ConversationType.SYSTEM, sourceId));
                return true;
            }
        }, callback);
    }

    @Override
    public void getSystemMsgUnReadCount(final String targetId, ABCResultCallback<Integer> callback) {
        async(new Work<Integer>() {
            @Override
            public Integer run() {
                return unreadCount("conversation_type=? AND conversation_id=?", key(ConversationType.SYSTEM, targetId));
            }
        }, callback);
    }

    @Override
    public void getTotalUnreadCount(ABCResultCallback<Integer> callback) {
        async(new Work<Integer>() {
            @Override
            public Integer run() {
                return unreadCount(null, null);
            }
        }, callback);
    }

    @Override
    public void getTotalUnReadCountForConversationType(ABCResultCallback<Integer> callback, final ConversationType... conversationTypes) {
        async(new Work<Integer>() {
            @Override
            public Integer run() {
                int total = 0;
                for (ConversationType type : conversationTypes) {
                    total += unreadCount("conversation_type=?", new String[]{String.valueOf(type.value)});
                }
                return total;
            }
        }, callback);
    }

    @Override
    public void getTotalUnreadCountForConversations(ABCResultCallback<Integer> callback, final ABCConversation... conversations) {
        async(new Work<Integer>() {
            @Override
            public Integer run() {
                int total = 0;
                for (ABCConversation conversation : conversations) {
                    total += unreadCount("conversation_type=? AND conversation_id=?",
                            key(conversation.getConversationType(), conversation.getConversationId()));
                }
                return total;
            }
        }, callback);
    }

    // ---- conversations

    @Override
    public void getAllConversation(ABCResultCallback<List<ABCConversation>> callback) {
        async(new Work<List<ABCConversation>>() {
            @Override
            public List<ABCConversation> run() {
                return queryConversations(null, null);
            }
        }, callback);
    }

    @Override
    public void getAllTopConversation(ABCResultCallback<List<ABCConversation>> callback) {
        async(new Work<List<ABCConversation>>() {
            @Override
            public List<ABCConversation> run() {
                return queryConversations("top=1", null);
            }
        }, callback);
    }

    /**
     * Conversations of the given types with messages of the given kinds whose searchable words
     * contain the keyword.
     */
    @Override
    public void searchConversations(final String keyword, final ConversationType[] conversationTypes, final String[] objectNames,
                                    ABCResultCallback<List<ABCSearchConversationResult>> callback) {
        async(new Work<List<ABCSearchConversationResult>>() {
            @Override
            public List<ABCSearchConversationResult> run() {
                List<ABCSearchConversationResult> results = new ArrayList<>();
                for (ConversationType type : conversationTypes) {
                    for (ABCConversation conversation : queryConversations("conversation_type=?", new String[]{String.valueOf(type.value)})) {
                        int matches = 0;
                        for (String objectName : objectNames) {
                            for (ABCMessage message : queryMessages("conversation_type=? AND conversation_id=? AND obj_name=?",
                                    new String[]{String.valueOf(type.value), conversation.getConversationId(), objectName}, null, null)) {
                                ABCMessageContent content = message.getMessageContent();
                                String word = content == null ? null : content.getSearchableWord();
                                if (word != null && word.contains(keyword)) {
                                    matches++;
                                }
                            }
                        }
                        if (matches > 0) {
                            results.add(new ABCSearchConversationResult(conversation, matches));
                        }
                    }
                }
                return results;
            }
        }, callback);
    }

    @Override
    public void setConversationToTop(final ABCConversation conversation, final boolean top, ABCResultCallback<Boolean> callback) {
        async(new Work<Boolean>() {
            @Override
            public Boolean run() {
                ContentValues values = new ContentValues();
                values.put("top", top ? 1 : 0);
                int rows = db().update(T_CONVERSATION, values, "conversation_type=? AND conversation_id=?",
                        key(conversation.getConversationType(), conversation.getConversationId()));
                conversation.setTop(top);
                notifyConversationUpdate(getConversationSync(conversation.getConversationType(), conversation.getConversationId()));
                return rows > 0;
            }
        }, callback);
    }

    @Override
    public void createOrUpdateConversation(final ABCConversation conversation, ABCResultCallback<ABCConversation> callback) {
        async(new Work<ABCConversation>() {
            @Override
            public ABCConversation run() {
                ABCConversation stored = getConversationSync(conversation.getConversationType(), conversation.getConversationId());
                if (stored != null && conversation.getMessage() == null) {
                    conversation.setMessage(stored.getMessage());
                }
                db().insertWithOnConflict(T_CONVERSATION, null, conversationValues(conversation), SQLiteDatabase.CONFLICT_REPLACE);
                ABCConversation updated = getConversationSync(conversation.getConversationType(), conversation.getConversationId());
                notifyConversationUpdate(updated);
                return updated;
            }
        }, callback);
    }

    @Override
    public void getConversation(final ConversationType conversationType, final String conversationId, ABCResultCallback<ABCConversation> callback) {
        async(new Work<ABCConversation>() {
            @Override
            public ABCConversation run() {
                return getConversationSync(conversationType, conversationId);
            }
        }, callback);
    }

    @Override
    public ABCConversation getConversationSync(ConversationType conversationType, String conversationId) {
        List<ABCConversation> list = queryConversations("conversation_type=? AND conversation_id=?", key(conversationType, conversationId));
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void getConversationForMsg(final ABCMessage message, ABCResultCallback<ABCConversation> callback) {
        async(new Work<ABCConversation>() {
            @Override
            public ABCConversation run() {
                return getConversationForMsgSync(message);
            }
        }, callback);
    }

    @Override
    public ABCConversation getConversationForMsgSync(ABCMessage message) {
        return getConversationSync(message.getConversationType(), message.getConversationId());
    }

    @Override
    public void updateLastMsgForMsg(final ABCMessage message, ABCResultCallback<ABCConversation> callback) {
        async(new Work<ABCConversation>() {
            @Override
            public ABCConversation run() {
                ABCConversation conversation = touchConversation(message);
                notifyConversationUpdate(conversation);
                return conversation;
            }
        }, callback);
    }

    @Override
    public void removeConversation(final ConversationType conversationType, final String conversationId, ABCResultCallback<Boolean> callback) {
        async(new Work<Boolean>() {
            @Override
            public Boolean run() {
                return removeConversationSync(conversationType, conversationId);
            }
        }, callback);
    }

    @Override
    public void removeConversationForSource(final ConversationType conversationType, final String conversationId, final String sourceId,
                                            ABCResultCallback<Boolean> callback) {
        async(new Work<Boolean>() {
            @Override
            public Boolean run() {
                ABCConversation conversation = getConversationSync(conversationType, conversationId);
                if (conversation == null || !TextUtils.equals(conversation.getSourceId(), sourceId)) {
                    return false;
                }
                return removeConversationSync(conversationType, conversationId);
            }
        }, callback);
    }

    /**
     * Removes the conversation entry; its messages stay.
     */
    @Override
    public boolean removeConversationSync(ConversationType conversationType, String conversationId) {
        ABCConversation conversation = getConversationSync(conversationType, conversationId);
        int rows = db().delete(T_CONVERSATION, "conversation_type=? AND conversation_id=?", key(conversationType, conversationId));
        if (rows > 0) {
            notifyConversationDel(conversation);
        }
        return rows > 0;
    }

    @Override
    public void updateConversationUnMentioned(final ConversationType conversationType, final String conversationId, ABCResultCallback<Boolean> callback) {
        async(new Work<Boolean>() {
            @Override
            public Boolean run() {
                ContentValues values = new ContentValues();
                values.put("mentioned", 0);
                return db().update(T_CONVERSATION, values, "conversation_type=? AND conversation_id=?",
                        key(conversationType, conversationId)) > 0;
            }
        }, callback);
    }

    @Override
    public void updateAllConversationUnMentioned(ABCResultCallback<Boolean> callback) {
        async(new Work<Boolean>() {
            @Override
            public Boolean run() {
                ContentValues values = new ContentValues();
                values.put("mentioned", 0);
                db().update(T_CONVERSATION, values, null, null);
                return true;
            }
        }, callback);
    }
}

package com.ralvonia.imlib.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.control.IJKIMDataControl;
import com.ralvonia.imlib.core.JKIMClient;
import com.ralvonia.imlib.core.JKIMMessageHolder;
import com.ralvonia.imlib.core.listener.JKIMMessageInterceptor;
import com.ralvonia.imlib.core.listener.JKIMOnConversationListener;
import com.ralvonia.imlib.core.listener.JKIMOnMessageNotifyListener;
import com.ralvonia.imlib.core.listener.JKIMResultCallback;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.content.JKIMSystemMsgContent;
import com.ralvonia.imlib.core.message.plug.JKIMRecallMessage;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMUser;
import com.ralvonia.imlib.db.dao.DaoMaster;
import com.ralvonia.imlib.db.dao.DaoSession;
import com.ralvonia.imlib.db.dao.JKIMConversationDao;
import com.ralvonia.imlib.db.dao.JKIMMessageDao;
import com.ralvonia.imlib.db.dao.JKIMMessageDao.Properties;
import com.ralvonia.imlib.db.dao.JKIMStatisticDao;
import com.ralvonia.imlib.db.dao.JKIMUserDao;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.model.JKIMSearchConversationResult;
import com.ralvonia.imlib.model.JKIMSendState;
import com.ralvonia.imlib.model.JKIMStatistic;
import com.ralvonia.imlib.utils.Logger;
import com.ralvonia.imlib.utils.MessageUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 消息的数据库插入层，用于执行一些包括 消息的删除、插入、修改、查询相关的操作
 */
public class JKIMMessageDB implements IJKIMDataControl {
    private final String TAG                    = getClass().getSimpleName();
    private static final String DB_NAME_PATTERN = "JKIM_%s";

    private DaoSession                    daoSession;
    private DaoMaster                     daoMaster;
    private Database                      database;
    private AsyncSession                  asyncSession;
    private long                          ownerMid;      // 当前操作db的所有者
    private JKIMOnMessageNotifyListener messageNotifyListener;
    private JKIMOnConversationListener  conversationListener;
    private Set<JKIMMessageInterceptor> interceptors = new HashSet<>();

    private JKIMMessageDB() {
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    static class InstanceHolder {
        static final JKIMMessageDB instance = new JKIMMessageDB();
    }

    public static JKIMMessageDB getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 初始化DB
     *
     * @param mid
     * @return
     */
    public boolean initDbHelper(Context context, long mid) {
        Logger.d(TAG, "initDbHelper");
        if (database == null || mid != ownerMid || asyncSession == null) {
            this.ownerMid = mid;
            try {
                if (database != null) {
                    database.close();
                    database = null;
                }
                database = new JKIMDBHelper(context, String.format(DB_NAME_PATTERN, mid)).getEncryptedWritableDb(String.format(DB_NAME_PATTERN, mid));
                daoMaster = new DaoMaster(database);
                daoSession = daoMaster.newSession();
                asyncSession = daoSession.startAsyncSession();
            } catch (Exception e) {
                Logger.e(TAG, "initDbHelper error: " + e.getMessage());
                openFallbackDb(context);
            }
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    resetSendingMessages();
                    //启动线程中预热ConversationList加载代码
                    preloadConversations();
                }
            });
        }
        return true;
    }

    private void openFallbackDb(Context context) {
        database = new JKIMDBHelper(context, String.format(DB_NAME_PATTERN, ownerMid)).getWritableDb();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        asyncSession = daoSession.startAsyncSession();
    }

    /**
     * 将所有为发送成功的消息状态，改为发送失败的状态
     */
    private void resetSendingMessages() {
        String updateSQL = "update " +
                "JKIMMESSAGE" +
                " set " +
                Properties.State.columnName +
                "=" +
                JKIMSendState.FAILED.getValue() +
                "  where " +
                Properties.State.columnName +
                " =" +
                JKIMSendState.SENDING.getValue();
        Database db = daoSession.getDatabase();

        // 已经启动事物 不再启动事物
        if (db.isDbLockedByCurrentThread()) {
            db.execSQL(updateSQL);
        } else {
            db.beginTransaction();
            try {
                db.execSQL(updateSQL);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 执行加载conversation操作，为了在db线程初始化framework的conversation相关的资源
     */
    private void preloadConversations() {
        try {
            getConversationDao().queryBuilder().build().forCurrentThread().list();
        } catch (Exception e) {

        }
    }

    private JKIMConversationDao getConversationDao() {
        JKIMConversationDao jkimConversationDao = null;
        if (daoSession != null) {
            jkimConversationDao = daoSession.getJKIMConversationDao();
        }
        return jkimConversationDao;
    }

    private JKIMMessageDao getMessageDao() {
        JKIMMessageDao jkimMessageDao = null;
        if (daoSession != null) {
            jkimMessageDao = daoSession.getJKIMMessageDao();
        }
        return jkimMessageDao;
    }

    private JKIMStatisticDao getStatisticDao() {
        JKIMStatisticDao jkimStatisticDao = null;
        if (daoSession != null) {
            jkimStatisticDao = daoSession.getJKIMStatisticDao();
        }
        return jkimStatisticDao;
    }

    private JKIMUserDao getUserDao() {
        JKIMUserDao jkimUserDao = null;
        if (daoSession != null) {
            jkimUserDao = daoSession.getJKIMUserDao();
        }
        return jkimUserDao;
    }

    @Override
    public JKIMStatistic getStatisticSync(long mid, String dateStr) {
        if (getStatisticDao() != null) {
            return getStatisticDao().queryBuilder()
                    .where(JKIMStatisticDao.Properties.Mid.eq(mid),
                            JKIMStatisticDao.Properties.DateStr.eq(dateStr))
                    .build()
                    .unique();
        }
        return null;
    }

    @Override
    public void insertOrUpdateStatisticSync(JKIMStatistic statistic) {
        if (getStatisticDao() != null) {
            getStatisticDao().save(statistic);
        }
    }

    @Override
    public void deleteStatisticsBeforeSync(long timeMillis) {
        if (daoSession != null) {
            String deleteSQL = "delete from " +
                    "JKIMSTATISTIC" +
                    "  where " +
                    JKIMStatisticDao.Properties.Date.columnName +
                    "<" +
                    timeMillis;
            Database db = daoSession.getDatabase();

            // 已经启动事物 不再启动事物
            if (db.isDbLockedByCurrentThread()) {
                db.execSQL(deleteSQL);
            } else {
                db.beginTransaction();
                try {
                    db.execSQL(deleteSQL);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    @Override
    public void getAllStatisticNeedUpload(long beforeTime, JKIMResultCallback<List<JKIMStatistic>> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(() -> queryStatisticsBefore(beforeTime, callback));
        }
    }

    /**
     * 查询指定时间前的所有统计信息
     */
    private void queryStatisticsBefore(long timestamp, JKIMResultCallback callback) {
        List<JKIMStatistic> jkimStatisticList = null;
        if (getStatisticDao() != null) {
            jkimStatisticList = getStatisticDao().queryBuilder()
                    .where(JKIMStatisticDao.Properties.Date.lt(timestamp)).build().list();
        }
        if (callback != null)
            callback.onSuccess(jkimStatisticList);
    }

    @Override
    public void getUserInfo(String userId, int system, JKIMResultCallback<JKIMUser> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(() -> queryUserInfo(userId, system, callback));
        }
    }

    private void queryUserInfo(String userId, int system, JKIMResultCallback callback) {
        JKIMUser jkimUser = null;
        try {
            if (getUserDao() != null) {
                jkimUser = getUserDao().queryBuilder()
                        .where(JKIMUserDao.Properties.UserId.eq(userId),
                                JKIMUserDao.Properties.System.eq(system))
                        .build()
                        .unique();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            if (jkimUser != null) {
                callback.onSuccess(jkimUser);
            } else {
                callback.onError(JKIMErrorCode.NO_SUCH_USER);
            }
        }
    }

    @Override
    public void insertUserInfoSync(JKIMUser jkimUser) {
        try {
            if (getUserDao() != null) {
                long currentTime = System.currentTimeMillis();
                jkimUser.setCreateTime(currentTime);
                jkimUser.setUpdateTime(currentTime);
                getUserDao().insert(jkimUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkDbReady(JKIMResultCallback<?> callback) {
        if (asyncSession != null) {
            return true;
        } else {
            postError(callback, JKIMErrorCode.NO_INIT_DB, null);
            return false;
        }
    }

    private JKIMMessage loadMessageById(long messageId) {
        QueryBuilder<JKIMMessage> jkimMessageQueryBuilder = daoSession.getJKIMMessageDao().queryBuilder();
        jkimMessageQueryBuilder.where(JKIMMessageDao.Properties.Id.eq(messageId));
        JKIMMessage jkimMessage = jkimMessageQueryBuilder.build().unique();
        if (jkimMessage != null) {
            if (jkimMessage.getType() == ConversationType.SYSTEM) {
                jkimMessage.setMessageContent(JKIMMessageHolder.getInstance().getSystemMessageContent(jkimMessage.getContent()));
            } else {
                jkimMessage.setMessageContent(JKIMMessageHolder.getInstance().convertToEntityProperty(jkimMessage.getContentObjTag(), jkimMessage.getContent()));
            }
        }
        return jkimMessage;
    }

    private long countUnreadMessages(JKIMConversation jkimConversation) {
        long unreadCount = 0;
        try {
            unreadCount = daoSession.getJKIMMessageDao().queryBuilder()
                    .where(JKIMMessageDao.Properties.FromMid.eq(jkimConversation.getToMid()),
                            JKIMMessageDao.Properties.Type.eq(jkimConversation.getConversationType().getValue()),
                            JKIMMessageDao.Properties.IsRead.eq(false),
                            JKIMMessageDao.Properties.Flag.eq(3),
                            JKIMMessageDao.Properties.FromMid.notEq(JKIMClient.getInstance().getCurMid())
                    )
                    .count();
        } catch (Exception e) {

        }
        return unreadCount;
    }

    /**
     * 获取所有的消息Session
     *
     * @param callback
     */
    @Override
    public void getAllConversion(final JKIMResultCallback<List<JKIMConversation>> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    List<JKIMConversation> jkimConversationList = null;
                    try {
                        jkimConversationList = getConversationDao().queryBuilder()
                                .where(JKIMConversationDao.Properties.LastDisplayMsgId.gt(0))
                                .orderDesc(JKIMConversationDao.Properties.SetTopTime, JKIMConversationDao.Properties.UpdateTime)
                                .build()
                                .forCurrentThread()
                                .list();

                        for (JKIMConversation jkimConversation : jkimConversationList) {
                            JKIMMessage jkimMessage = loadMessageById(jkimConversation.getLastDisplayMsgId());
                            if (jkimMessage == null) {
                                continue;
                            }
                            jkimConversation.setLastDisplayMsg(jkimMessage);
                            jkimConversation.setUnreadCount((int) countUnreadMessages(jkimConversation));
                        }
                        postSuccess(callback, jkimConversationList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public synchronized void insertMessageSync(JKIMMessage jkimMessage, boolean direct) {
        try {
            saveMessage(jkimMessage, direct);
        } catch (RuntimeException e) {
            // 异常已在saveMessage中记录
        }
    }

    @Override
    public void insertMessage(ConversationType conversationType,
                              long toMid,
                              long target,
                              JKIMMessageContent jkimMessageContent,
                              long time,
                              String target1,
                              JKIMResultCallback<JKIMMessage> callback) {
        asyncSession.runInTx(new Runnable() {

            @Override
            public void run() {
                try {
                    JKIMMessage rootMessage = new JKIMMessage();
                    rootMessage.setType(conversationType);
                    rootMessage.setToMid(toMid);
                    rootMessage.setFromMid(target);
                    rootMessage.setTarget(target1);
                    rootMessage.setState(JKIMSendState.SENT);
                    rootMessage.setRecvTime(time);
                    rootMessage.setClientTime(time);
                    rootMessage.setMessageContent(jkimMessageContent);
                    saveMessage(rootMessage, false);
                    postSuccess(callback, rootMessage);
                } catch (Exception e) {
                    postError(callback, JKIMErrorCode.DB_ERROR, e);
                }
            }
        });
    }

    private void saveMessage(JKIMMessage jkimMessage, boolean chattingUI) {
        if (getMessageDao() == null) {
            return;
        }
        boolean insertConversion = false;
        try {
            JKIMMessageTag jkimMessageTag = JKIMMessageHolder.getInstance().handleMessage(jkimMessage);
            if (jkimMessageTag != null) {
                if (!chattingUI) {
                    // 区分是否添加到未读消息
                    if (jkimMessageTag.flag() == 3 && jkimMessage.getFromMid() != ownerMid) {
                        // 默认消息不为已读状态
                        jkimMessage.setFlag(3);
                        jkimMessage.setIsRead(false);
                    } else if (jkimMessageTag.flag() == 1) {
                        // 消息直接设为已读
                        jkimMessage.setFlag(1);
                        jkimMessage.setIsRead(true);
                    } else if (jkimMessageTag.flag() == 0) {
                        // 消息不存库
                        return;
                    }
                } else {
                    jkimMessage.setIsRead(true);
                }
            } else {
                if (chattingUI) {
                    jkimMessage.setIsRead(true);
                    jkimMessage.setFlag(3);
                } else {
                    if (jkimMessage.getType() == ConversationType.GROUP || jkimMessage.getType() == ConversationType.PRIVATE) {
                        jkimMessage.setFlag(3);
                        jkimMessage.setIsRead(false);
                    } else {
                        if (jkimMessage.getMessageContent() != null && jkimMessage.getMessageContent() instanceof JKIMSystemMsgContent) {
                            JKIMSystemMsgContent systemMsgContent = (JKIMSystemMsgContent) jkimMessage.getMessageContent();
                            jkimMessage.setIsRead(!systemMsgContent.isCountUnRead());
                            jkimMessage.setFlag(3);
                        } else {
                            jkimMessage.setFlag(3);
                            jkimMessage.setIsRead(true);
                        }
                    }
                }
            }

            if (jkimMessage.getMessageContent() != null) {
                // 空兼容target 为null的问题 方便进行比较
                jkimMessage.setTarget(!TextUtils.isEmpty(jkimMessage.getTarget()) ? jkimMessage.getTarget() : "");

                if (!(jkimMessage.getMessageContent() instanceof JKIMRecallMessage)) {
                    if (jkimMessage.getMessageContent() instanceof JKIMSystemMsgContent) {
                        fillSystemMessage(jkimMessage, (JKIMSystemMsgContent) jkimMessage.getMessageContent());
                    }
                }
            }
            if (interceptors.size() > 0) {
                for (JKIMMessageInterceptor interceptor : interceptors) {
                    JKIMMessage jkimMessage1 = interceptor.beforeInsertDb(jkimMessage);
                    if (jkimMessage1 != null) {
                        jkimMessage = jkimMessage1;
                    }
                }
            }

            jkimMessage.setUpdateTime(System.currentTimeMillis());
            Long id = getMessageDao().insertOrReplace(jkimMessage);
            jkimMessage.setId(id);
            if (jkimMessage.getType() == ConversationType.GROUP || jkimMessage.getType() == ConversationType.PRIVATE) {
                insertConversion = true;
            }

            // 系统消息处理
            if (jkimMessage.getMessageContent() instanceof JKIMSystemMsgContent) {
                JKIMSystemMsgContent systemNotificationData = (JKIMSystemMsgContent) jkimMessage.getMessageContent();
                insertConversion = systemNotificationData.isCreateConversion();
            }

            if (insertConversion) {
                updateConversationForMessage(jkimMessage);
            }

        } catch (Exception e) {
            Logger.e(TAG, "insertMessage Exception: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    private void fillSystemMessage(JKIMMessage jkimMessage, JKIMSystemMsgContent systemMessage) {
        jkimMessage.setRecvTime(systemMessage.getTimestamp());
        jkimMessage.setContentObjTag("JKIM:System");
        jkimMessage.setFromMid(-999L);
        jkimMessage.setToMid(JKIMClient.getInstance().getCurMid());
    }

    public JKIMMessage reCallRecMsg(JKIMMessage jkimMessage) {
        try {
            Logger.e(TAG, "消息撤回 " + ((JKIMRecallMessage) jkimMessage.getMessageContent()).getMsgId());
            JKIMMessage loadMessage = getMessageDao().queryBuilder().where(JKIMMessageDao.Properties.MsgId.eq(((JKIMRecallMessage) jkimMessage.getMessageContent()).getMsgId())).unique();
            if (loadMessage != null) {
                jkimMessage.setId(loadMessage.getId());
                jkimMessage.setRecvTime(loadMessage.getRecvTime());
                if (messageNotifyListener != null)
                    messageNotifyListener.onMessageUpdate(jkimMessage);
                return loadMessage;
            }
        } catch (Exception e) {

        }
        return jkimMessage;
    }

    /**
     * 为接收的消息创建、更新conversion
     *
     * @param jkimMessage
     */
    private void updateConversationForMessage(JKIMMessage jkimMessage) {
        String conversationTargetKey = getConversationKey(jkimMessage);
        if (hasConversation(conversationTargetKey)) {
            // 如果当前消息已经跟更新的会话一致，则不需要更新
            JKIMConversation conversion = getConversationDao().queryBuilder().where(JKIMConversationDao.Properties.Id.eq(conversationTargetKey)).build().unique();
            if (conversion.getLastMsgId() != jkimMessage.getId() && !(jkimMessage.getMessageContent() instanceof JKIMRecallMessage))
                updateConversationWithMessage(jkimMessage);
            else if (conversion.getLastMsgId() == jkimMessage.getId() && jkimMessage.getMessageContent() instanceof JKIMRecallMessage)
                updateConversationWithMessage(jkimMessage);
        } else {
            createConversationForMessage(jkimMessage, conversationTargetKey);
        }
    }

    /**
     * 为接收到的消息创建conversation
     *
     * @param jkimMessage
     */
    private void createConversationForMessage(JKIMMessage jkimMessage,
                                              String conversationTargetKey) {
        JKIMConversation jkimConversation = new JKIMConversation();

        jkimConversation.setId(conversationTargetKey);
        jkimConversation.setTarget(jkimMessage.getTarget());
        jkimConversation.setToMid(MessageUtils.getChatTargetId(jkimMessage, ownerMid));
        jkimConversation.setLastMsgId(jkimMessage.getId());


        JKIMMessageTag tag = null;
        try {
            if (jkimMessage.getMessageContent() != null) {
                tag = (jkimMessage.getMessageContent().getClass().getAnnotation(JKIMMessageTag.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tag != null && tag.flag() == 3) {
            jkimConversation.setLastDisplayMsgId(jkimMessage.getId());
            jkimConversation.setLastDisplayMsg(jkimMessage);
        }
        createConversationSync(jkimConversation);
    }

    private JKIMConversation updateConversationWithMessage(JKIMMessage jkimMessage) {
        try {
            String conversationTargetKey = getConversationKey(jkimMessage);
            if (hasConversation(conversationTargetKey)) {
                JKIMConversation conversion = copy(getConversationDao().queryBuilder().where(JKIMConversationDao.Properties.Id.eq(conversationTargetKey)).build().unique());
                conversion.setUpdateTime(System.currentTimeMillis());
                conversion.setLastMsgId(jkimMessage.getId());
                JKIMMessageTag jkimMessageTag = null;
                try {
                    if (jkimMessage.getMessageContent() != null) {
                        jkimMessageTag = jkimMessage.getMessageContent().getClass().getAnnotation(JKIMMessageTag.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jkimMessageTag != null && jkimMessageTag.flag() == 3) {
                    conversion.setLastDisplayMsgId(jkimMessage.getId());
                    conversion.setLastDisplayMsg(jkimMessage);
                }
                if (TextUtils.isEmpty(conversion.getTarget())) {
                    conversion.setTarget(jkimMessage.getTarget());
                }
                conversion.setUnreadCount((int) countUnreadMessages(conversion));
                boolean result = false;
                if (conversationListener != null)
                    result = conversationListener.onConversationUpdate(conversion);
                if (!result) {
                    getConversationDao().update(conversion);
                    return conversion;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateConversationWithMessage " + e.getMessage());
            return null;
        }
        return null;
    }

    public JKIMConversation createConversationSync(JKIMConversation jkimConversation) {
        try {
            if (jkimConversation != null && TextUtils.isEmpty(jkimConversation.getId())) {

                jkimConversation.setId(getConversationKey(jkimConversation));

                if (jkimConversation.getLastDisplayMsg() != null) {
                    jkimConversation.setLastDisplayMsgId(jkimConversation.getLastDisplayMsg().getId());
                }
            }
            jkimConversation.setUnreadCount((int) countUnreadMessages(jkimConversation));
            long currentTime = System.currentTimeMillis();
            jkimConversation.setCreateTime(currentTime);
            jkimConversation.setUpdateTime(currentTime);
            boolean insertResult = false;
            if (conversationListener != null) {
                insertResult = conversationListener.onInsertConversation(jkimConversation);
            }
            if (!insertResult) {
                getConversationDao().insertOrReplace(jkimConversation);
            }
            return jkimConversation;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long updateMessageSendStatusSync(final JKIMMessage message) {
        try {
            String updateSql = "update " + "JKIMMESSAGE" + " set " + JKIMMessageDao.Properties.State.columnName + "=? where " + Properties.Id.columnName + "=?";
            Database db = daoSession.getDatabase();
            if (db.isDbLockedByCurrentThread()) {
                db.execSQL(updateSql, new Object[]{message.getState().getValue(), message.getId()});
            } else {
                db.beginTransaction();
                try {
                    db.execSQL(updateSql, new Object[]{message.getState().getValue(), message.getId()});
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "update messge send status error");
        }
        return -1;
    }

    @Override
    public void updateConversationMsgRead(final JKIMConversation jkimConversation,
                                          final JKIMResultCallback<JKIMConversation> callback) {
        if (jkimConversation != null && checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    try {
                        ConversationType.ConversationTypeConvert typeConvert = new ConversationType.ConversationTypeConvert();
                        String updateSql = "update " + "JKIMMESSAGE" + " set " + Properties.IsRead.columnName + "=? where " + JKIMMessageDao.Properties.Type.columnName + "=? and " + JKIMMessageDao.Properties.FromMid.columnName + "=? and " + JKIMMessageDao.Properties.IsRead.columnName + "=?";
                        Database db = daoSession.getDatabase();

                        // 已经启动事物 不再启动事物
                        if (db.isDbLockedByCurrentThread()) {
                            db.execSQL(updateSql, new Object[]{1, typeConvert.convertToDatabaseValue(jkimConversation.getConversationType()), jkimConversation.getToMid(), 0});
                        } else {
                            db.beginTransaction();
                            try {
                                db.execSQL(updateSql, new Object[]{1, typeConvert.convertToDatabaseValue(jkimConversation.getConversationType()), jkimConversation.getToMid(), 0});
                                db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                            }
                        }

                        jkimConversation.setUnreadCount(0);
                        postSuccess(callback, jkimConversation);
                    } catch (Exception e) {
                        JKIMClient.getInstance().getUIHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                callback.onError(JKIMErrorCode.DB_ERROR);
                            }

                        });
                    }

                }
            });
        }

    }

    @Override
    public void getTotalUnreadCount(final JKIMResultCallback<Integer> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    try {

                        long count = getMessageDao().queryBuilder()
                                .where(Properties.IsRead.eq(false),
                                        Properties.Flag.eq(3),
                                        JKIMMessageDao.Properties.FromMid.notEq(ownerMid))
                                .buildCount()
                                .forCurrentThread()
                                .count();
                        postSuccess(callback, (int) count);
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public void getTotalUnreadCount(final JKIMResultCallback<Integer> callback,
                                    final JKIMConversation... conversions) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (conversions != null) {
                            Object[] chatIds = new Object[conversions.length];
                            Object[] conversationTypeArr = new Object[conversions.length];
                            for (int i = 0; i < conversions.length; i++) {
                                chatIds[i] = conversions[i].getToMid();
                                conversationTypeArr[i] = conversions[i].getConversationType().getValue();
                            }
                            long count = getMessageDao().queryBuilder()
                                    .where(Properties.IsRead.eq(false),
                                            Properties.Type.in(conversationTypeArr),
                                            JKIMMessageDao.Properties.FromMid.in(chatIds),
                                            Properties.Flag.eq(3),
                                            JKIMMessageDao.Properties.FromMid.notEq(ownerMid))
                                    .buildCount()
                                    .forCurrentThread()
                                    .count();
                            postSuccess(callback, (int) count);
                        }
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public void setConversationToTop(JKIMConversation jkimConversation,
                                     boolean isTop,
                                     JKIMResultCallback<Boolean> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    jkimConversation.setSetTopTime(isTop ? System.currentTimeMillis() : 0);
                    getConversationDao().insertOrReplace(jkimConversation);
                    postSuccess(callback, true);
                }
            });
        }
    }

    /**
     * 创建一个Conversion
     *
     * @param jkimConversation
     * @param callback
     */
    @Override
    public void createConversation(final JKIMConversation jkimConversation,
                                   final JKIMResultCallback<JKIMConversation> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    JKIMConversation conversation = jkimConversation;
                    if (hasConversation(getConversationKey(jkimConversation))) {
                        getConversationDao().update(jkimConversation);
                    } else {
                        conversation = createConversationSync(jkimConversation);
                    }
                    if (conversation != null) {
                        postSuccess(callback, conversation);
                    } else {
                        postError(callback, JKIMErrorCode.DB_ERROR, null);
                    }
                }
            });
        }
    }

    @Override
    public void getMessages(final ConversationType conversationType,
                            final long mid,
                            final long beforeMsgId,
                            final int limit,
                            final JKIMResultCallback<List<JKIMMessage>> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    try {
                        postSuccess(callback, getMessagesSync(conversationType,
                                mid,
                                beforeMsgId,
                                limit));
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public void getAllMessage(final ConversationType type,
                              final long curentMid,
                              final long chatMid,
                              final JKIMResultCallback<List<JKIMMessage>> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    List<JKIMMessage> messageList = null;
                    if (type == ConversationType.PRIVATE) {
                        QueryBuilder<JKIMMessage> qb = getMessageDao().queryBuilder();
                        qb.where(Properties.Type.eq(type.getValue()))
                                .whereOr(qb.and(Properties.FromMid.eq(curentMid), Properties.ToMid.eq(chatMid)),
                                        qb.and(Properties.FromMid.eq(chatMid), Properties.ToMid.eq(curentMid)))
                                .orderAsc(Properties.Id)
                                .orderAsc(Properties.CreateTime);
                        messageList = qb.build().forCurrentThread().list();
                    } else if (type == ConversationType.GROUP) {
                        messageList = getMessageDao().queryBuilder()
                                .where(JKIMMessageDao.Properties.ToMid.eq(chatMid),
                                        Properties.Type.eq(type.getValue()))
                                .orderAsc(Properties.Id)
                                .orderAsc(Properties.CreateTime)
                                .build()
                                .forCurrentThread().list();
                    }
                    if (messageList != null) {
                        for (JKIMMessage text : messageList) {
                            text.setMessageContent(JKIMMessageHolder.getInstance().convertToEntityProperty(text.getContentObjTag(), text.getContent()));
                        }
                    }
                    postSuccess(callback, messageList);
                }
            });
        }
    }

    @Override
    public void updateMsgRead(final JKIMMessage jkimMessage, final JKIMResultCallback<JKIMMessage> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    try {
                        jkimMessage.setIsRead(true);
                        getMessageDao().update(jkimMessage);
                        postSuccess(callback, jkimMessage);
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public void getLastMessage(final ConversationType conversationType,
                               final String chatTargetId,
                               final String target,
                               final JKIMResultCallback<JKIMMessage> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    try {
                        JKIMMessage message = getLastMessageSync(conversationType,
                                chatTargetId,
                                target);
                        if (message != null) {
                            postSuccess(callback, message);
                        } else {
                            postError(callback, JKIMErrorCode.NO_SUCH_MESSAGE, null);
                        }
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public JKIMMessage getLastMessageSync(final ConversationType conversationType,
                                          final String chatTargetId,
                                          final String target) {
        if (getConversationDao() != null) {
            JKIMConversation conversation = getConversationDao().queryBuilder().where(JKIMConversationDao.Properties.Id.eq(buildConversationKey(conversationType, chatTargetId, target))).unique();
            if (conversation != null && conversation.getLastMsgId() != -1) {
                return loadMessageById(conversation.getLastMsgId());
            }
        }
        return null;
    }

    @Override
    public void close() {
        if (database != null) {
            daoSession.clear();
            asyncSession = null;
            daoSession = null;
            daoMaster = null;
            database.close();
            database = null;
        }
    }

    @Override
    public void registerOnMessageNotifyListener(JKIMOnMessageNotifyListener notifyListener) {
        messageNotifyListener = notifyListener;
    }

    @Override
    public void getConversionForMsg(final JKIMMessage msg, final JKIMResultCallback<JKIMConversation> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    JKIMConversation jkimConversation = getConversionForMsgSync(msg);
                    if (jkimConversation != null)
                        postSuccess(callback, jkimConversation);
                    else
                        postError(callback, JKIMErrorCode.UNKNOWN, null);
                }
            });
        }
    }

    @Override
    public void removeMessage(final JKIMResultCallback<Long[]> callback, final Long... ids) {
        if (!checkDbReady(callback)) {
            return;
        }

        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getMessageDao() != null) {
                        getMessageDao().deleteByKeyInTx(ids);
                        postSuccess(callback, ids);
                        if (messageNotifyListener != null) {
                            messageNotifyListener.onMessageDel(ids);
                        }
                    } else {
                        postError(callback, JKIMErrorCode.DB_ERROR, null);
                    }
                } catch (Exception e) {
                    postError(callback, JKIMErrorCode.DB_ERROR, e);
                }
            }
        });
    }

    @Override
    public void updateLastMsg(final JKIMMessage msg, final JKIMResultCallback<JKIMConversation> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        ConversationType.ConversationTypeConvert typeConvert = new ConversationType.ConversationTypeConvert();

                        String updateSql = "update " + "JKIMCONVERSATION" + " set " + JKIMConversationDao.Properties.LastMsgId.columnName + "=? where " + JKIMConversationDao.Properties.ToMid.columnName + " in (?,?) and " + JKIMConversationDao.Properties.ConversationType.columnName + " =? and " + JKIMConversationDao.Properties.Target.columnName + " =?";
                        Database db = daoSession.getDatabase();

                        // 已经启动事物 不再启动事物
                        if (db.isDbLockedByCurrentThread()) {
                            db.execSQL(updateSql, new Object[]{msg.getId(), msg.getFromMid(), msg.getToMid(), typeConvert.convertToDatabaseValue(msg.getType()), msg.getTarget()});
                        } else {
                            db.beginTransaction();
                            try {
                                db.execSQL(updateSql, new Object[]{msg.getId(), msg.getFromMid(), msg.getToMid(), typeConvert.convertToDatabaseValue(msg.getType()), msg.getTarget()});
                                db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                            }
                        }

                        JKIMConversation jkimConversation = getConversationDao().queryBuilder().where(JKIMConversationDao.Properties.ToMid.in(msg.getFromMid(), msg.getToMid()), JKIMConversationDao.Properties.ConversationType.eq(msg.getType().value), JKIMConversationDao.Properties.Target.eq(msg.getTarget())).build().unique();
                        if (msg.getFromMid() != ownerMid) {
                            jkimConversation.setUnreadCount((int) countUnreadMessages(jkimConversation));
                        }
                        jkimConversation.setLastMsgId(msg.getId());
                        jkimConversation.setLastDisplayMsgId(msg.getId());
                        jkimConversation.setLastDisplayMsg(msg);

                        postSuccess(callback, jkimConversation);
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public void registerOnConversationListener(final JKIMOnConversationListener conversationListener) {
        this.conversationListener = conversationListener;
    }

    @Override
    public void addMessageInterceptor(JKIMMessageInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public void unRegisterOnConversationListener(JKIMOnConversationListener conversationListener) {
        this.conversationListener = null;
    }

    @Override
    public List<JKIMMessage> getMessagesSync(ConversationType conversationType,
                                             long chatTargetId,
                                             long beforeTime,
                                             int limit) {
        if (getMessageDao() != null) {
            QueryBuilder<JKIMMessage> jkimMessageQueryBuilder = getMessageDao().queryBuilder();
            jkimMessageQueryBuilder.whereOr(Properties.FromMid.eq(chatTargetId),
                    Properties.ToMid.eq(chatTargetId))
                    .where(Properties.Type.eq(conversationType.getValue()));
            if (beforeTime != -1)
                jkimMessageQueryBuilder.where(Properties.CreateTime.lt(beforeTime));

            List<JKIMMessage> list = jkimMessageQueryBuilder.limit(limit)
                    .orderDesc(Properties.Id)
                    .orderDesc(Properties.CreateTime)
                    .build()
                    .forCurrentThread()
                    .list();
            for (JKIMMessage text : list) {
                text.setMessageContent(JKIMMessageHolder.getInstance().convertToEntityProperty(text.getContentObjTag(), text.getContent()));
            }
            return list;
        }
        return null;
    }

    @Override
    public void batchMessage(List<JKIMMessage> messageList) {

    }

    @Override
    public void searchConversations(String keyword, ConversationType[] types, String[] extras, JKIMResultCallback<List<JKIMSearchConversationResult>> callback) {

    }

    @Override
    public void getConversation(final ConversationType conversationType,
                                final long chatTargetId,
                                final String target,
                                final JKIMResultCallback<JKIMConversation> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        JKIMConversation jkimConversation = getConversationSync(conversationType,
                                chatTargetId,
                                target);
                        postSuccess(callback, jkimConversation);
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public JKIMConversation getConversionForMsgSync(JKIMMessage msg) {
        if (getConversationDao() != null &&
                msg != null) {
            try {
                if (msg.getType() != null) {

                    List<JKIMConversation> datas = getConversationDao().queryBuilder().where(
                            JKIMConversationDao.Properties.ToMid.in(msg.getToMid(), msg.getFromMid()),
                            JKIMConversationDao.Properties.ConversationType.eq(msg.getType().getValue()),
                            JKIMConversationDao.Properties.Target.eq(msg.getTarget()))
                            .build()
                            .list();
                    if (datas.size() > 0) {
                        return datas.get(0);
                    }
                }
                return null;
            } catch (Exception e) {

            }
        }
        return null;
    }

    @Override
    public JKIMConversation getConversationSync(final ConversationType conversationType,
                                                final long chatTargetId,
                                                final String target) {
        if (getConversationDao() != null) {
            try {
                JKIMConversation jkimConversation = getConversationDao().queryBuilder().where(JKIMConversationDao.Properties.Id.eq(buildConversationKey(conversationType, String.valueOf(chatTargetId), target))).unique();
                if (jkimConversation != null && jkimConversation.getLastDisplayMsgId() != -1) {
                    JKIMMessage jkimMessage = loadMessageById(jkimConversation.getLastDisplayMsgId());
                    if (jkimMessage != null) {
                        jkimConversation.setLastDisplayMsg(jkimMessage);
                    }
                    jkimConversation.setUnreadCount((int) countUnreadMessages(jkimConversation));
                }
                return jkimConversation;
            } catch (DaoException e) {
                Logger.e(TAG, "getConversationSync " + e.getMessage());
                return null;
            }
        }

        return null;
    }

    /**
     * @param conversationType
     * @param chatTargetId
     * @param target
     * @return 是否删除成功
     */
    public boolean removeConversationSync(final ConversationType conversationType,
                                          final long chatTargetId,
                                          final String target) {
        try {
            final String fullTargetKey = buildConversationKey(conversationType, String.valueOf(chatTargetId), target);
            getConversationDao().deleteByKey(fullTargetKey);
            return true;
        } catch (DaoException e) {
            return false;
        }
    }

    @Override
    public void removeMsgForConversation(final ConversationType conversationType,
                                         final long chatTargetId,
                                         final String target,
                                         final JKIMResultCallback<Boolean> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        DeleteQuery<JKIMMessage> messageQuery = getMessageDao().queryBuilder()
                                .whereOr(Properties.FromMid.eq(chatTargetId),
                                        Properties.ToMid.eq(chatTargetId))
                                .where(Properties.Type.eq(conversationType.getValue()),
                                        Properties.Target.eq(target))
                                .buildDelete();
                        messageQuery.executeDeleteWithoutDetachingEntities();

                        JKIMConversation jkimConversation = getConversationSync(conversationType,
                                chatTargetId,
                                target);
                        jkimConversation.setLastMsgId(0);
                        jkimConversation.setLastDisplayMsgId(0);
                        getConversationDao().update(jkimConversation);
                        postSuccess(callback, true);
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public void getUnReadMsgs(final JKIMResultCallback<List<JKIMMessage>> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    try {
                        List<JKIMMessage> jkimMessageList = getMessageDao().queryBuilder()
                                .where(Properties.IsRead.eq(false), Properties.Flag.eq(3), Properties.FromMid.notEq(ownerMid))
                                .list();
                        postSuccess(callback, jkimMessageList);
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public void removeConversation(final ConversationType conversationType,
                                   final long chatTargetId,
                                   final String target,
                                   final JKIMResultCallback<Boolean> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    String fullKey = buildConversationKey(conversationType,
                            String.valueOf(chatTargetId),
                            target);
                    getConversationDao().deleteByKey(fullKey);
                    postSuccess(callback, true);
                }
            });
        }
    }

    @Override
    public void updateMsg(final JKIMMessage msg, final JKIMResultCallback<JKIMMessage> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    try {
                        JKIMMessageHolder.getInstance().handleMessage(msg);
                        getMessageDao().update(msg);
                        postSuccess(callback, msg);
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    @Override
    public void handleMessageACK(final JKIMMessage msg) {
        msg.setUpdateTime(System.currentTimeMillis());
        try {
            getMessageDao().update(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateAllMsgRead(final JKIMResultCallback<Boolean> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    try {
                        String updateSql = "update " + "JKIMMESSAGE" + " set " + Properties.IsRead.columnName + "=?";
                        Database db = daoSession.getDatabase();

                        // 已经启动事物 不再启动事物
                        if (db.isDbLockedByCurrentThread()) {
                            db.execSQL(updateSql, new Object[]{1});
                        } else {
                            db.beginTransaction();
                            try {
                                db.execSQL(updateSql, new Object[]{1});
                                db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                            }
                        }

                        postSuccess(callback, true);
                    } catch (Exception e) {
                        JKIMClient.getInstance().getUIHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                callback.onError(JKIMErrorCode.DB_ERROR);
                            }

                        });
                    }

                }
            });
        }
    }

    @Override
    public void getMessageForObjName(final ConversationType conversationType,
                                     final String chatId,
                                     final String objName,
                                     final JKIMResultCallback<List<JKIMMessage>> callback) {
        if (!checkDbReady(callback)) {
            return;
        }
        if (conversationType == null ||
                TextUtils.isEmpty(chatId)) {
            postError(callback, JKIMErrorCode.PARAMETER_ERROR, null);
            return;
        }
        asyncSession.runInTx(new Runnable() {

            @Override
            public void run() {
                List<JKIMMessage> messageList = getMessageDao().queryBuilder()
                        .whereOr(Properties.FromMid.eq(chatId),
                                Properties.ToMid.eq(chatId))
                        .where(Properties.Type.eq(conversationType.getValue()),
                                Properties.ContentObjTag.eq(objName))
                        .orderAsc(Properties.Id)
                        .orderAsc(Properties.ClientTime)
                        .build()
                        .forCurrentThread()
                        .list();
                for (JKIMMessage text : messageList) {
                    text.setMessageContent(JKIMMessageHolder.getInstance().convertToEntityProperty(text.getContentObjTag(), text.getContent()));
                }
                postSuccess(callback, messageList);
            }
        });
    }

    @Override
    public void getTotalUnReadCountForConversationType(final JKIMResultCallback<Integer> callback,
                                                       final ConversationType... type) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (type != null) {
                            Object[] conversationTypeArr = new Object[type.length];
                            for (int i = 0; i < type.length; i++) {
                                conversationTypeArr[i] = type[i].getValue();
                            }
                            long count = getMessageDao().queryBuilder()
                                    .where(Properties.IsRead.eq(false),
                                            Properties.Flag.eq(3),
                                            JKIMMessageDao.Properties.FromMid.notEq(ownerMid),
                                            Properties.Type.in(conversationTypeArr))
                                    .buildCount()
                                    .forCurrentThread()
                                    .count();
                            postSuccess(callback, (int) count);
                        } else {
                            postError(callback, JKIMErrorCode.PARAMETER_ERROR, null);
                        }
                    } catch (Exception e) {
                        postError(callback, JKIMErrorCode.DB_ERROR, e);
                    }
                }
            });
        }
    }

    /**
     * 获取所有置顶的会话
     *
     * @param callback
     */
    @Override
    public void getAllTopConversion(final JKIMResultCallback<List<JKIMConversation>> callback) {
        if (checkDbReady(callback)) {
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    List<JKIMConversation> jkimConversationList = getConversationDao().queryBuilder()
                            .where(JKIMConversationDao.Properties.SetTopTime.gt(0))
                            .list();
                    postSuccess(callback, jkimConversationList);
                }
            });
        }
    }

    @Override
    public boolean isClose() {
        return database == null;
    }

    private <T> void postSuccess(final JKIMResultCallback<T> callback, final T data) {
        if (callback != null)
            JKIMClient.getInstance().getUIHandler().post(() -> invokeSuccess(callback, data));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void invokeSuccess(JKIMResultCallback callback, Object data) {
        if (callback != null)
            callback.onSuccess(data);
    }

    private void postError(final JKIMResultCallback<?> callback,
                           final JKIMErrorCode errorCode,
                           final Exception e) {
        if (e != null)
            Logger.e(TAG, "sendFail: " + e.getMessage());
        if (database == null)
            Logger.e(TAG, "db 未连接");
        JKIMClient.getInstance().getUIHandler().post(() -> invokeError(callback, errorCode));
    }

    private static void invokeError(JKIMResultCallback callback, JKIMErrorCode errorCode) {
        if (callback != null)
            callback.onError(errorCode);
    }

    /**
     * 生成conversion id: 会话id拼接 会话类型拼接 会话者拼接
     *
     * @return 会话的id
     */
    public String getConversationKey(JKIMMessage msg) {
        long chatId = MessageUtils.getChatTargetId(msg, ownerMid);
        return String.format("%s:%s:%s", chatId, msg.getType().getValue(), !TextUtils.isEmpty(msg.getTarget()) ? msg.getTarget() : "");
    }

    /**
     * 生成conversion id: 会话id拼接 会话类型拼接 会话者拼接
     *
     * @param conversation
     * @return
     */
    public String getConversationKey(JKIMConversation conversation) {
        return String.format("%s:%s:%s",
                conversation.getToMid(),
                conversation.getConversationType().getValue(),
                !TextUtils.isEmpty(conversation.getTarget()) ? conversation.getTarget() : "");
    }

    private String buildConversationKey(ConversationType conversationType,
                                        String chatTargetId,
                                        String target) {
        return String.format("%s:%s:%s",
                chatTargetId,
                conversationType.getValue(),
                !TextUtils.isEmpty(target) ? target : "");
    }

    /**
     * 检测当前会话是否存在
     *
     * @param conversationTargetKey
     * @return
     */
    public boolean hasConversation(String conversationTargetKey) {
        JKIMConversation conversion = getConversationDao().queryBuilder().where(JKIMConversationDao.Properties.Id.eq(conversationTargetKey)).build().unique();
        return conversion != null;
    }

    public <T> T copy(final Parcelable p) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(p, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(p.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

}

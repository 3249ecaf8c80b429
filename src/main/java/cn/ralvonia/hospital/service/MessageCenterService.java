/*
 * Keeps a per-user local copy of the message center in greenDAO tables and syncs it with the
 * server through ExtraApiClient. init seeds the system and account groups. sync sends the last
 * pull time, the first-page time of the account list and the doctor's creation time; it then
 * stores the returned groups and messages and records the server time as the new pull time. Group
 * lists, message pages and read marks are then served from the database. Account-group messages
 * are paged straight from the server and never stored locally. These times live in a
 * SharedPreferences file named with the user id, under keys that also carry it.
 */
package cn.ralvonia.hospital.service;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.SharedPreferencesUtils;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.database.DoctorDaoManager;
import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.database.entity.MessageGroup;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.OtherMessageList;
import cn.ralvonia.hospital.model.PersonalMessageList;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.jk.greendao.gen.MessageDao;
import com.jk.greendao.gen.MessageGroupDao;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageCenterService {
    private static final String SYS_INFO_GROUP_CODE = "sysInfo"; // 系统通知分组
    private static final String PERSON_INFO_GROUP_CODE = "personInfo"; // 个人账户通知
    private static final String LAST_PULL_TIME_KEY = "lastPullTime";
    private static final String LIST_PAGE_TIME_KEY = "listPageTime";
    private static final String LAST_READ_ALL_READ_TIME_KEY = "LAST_READ_ALL_READ_TIME";

    /**
     * Created once on first use, so its file name carries the user id current at that moment; the
     * DAO getters instead look up the session user on every call.
     */
    private static volatile SharedPreferencesUtils sharedPreferences;

    private static MessageGroupDao getMessageGroupDao() {
        return DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getMessageGroupDao();
    }

    private static MessageDao getMessageDao() {
        return DoctorDaoManager.getInstance(Session.getSession().getUserId()).getDaoSession().getMessageDao();
    }


    private static SharedPreferencesUtils getSharedPreferences() {
        if (sharedPreferences == null) {
            synchronized (MessageCenterService.class) {
                if (sharedPreferences == null) {
                    sharedPreferences = new SharedPreferencesUtils(ContextManager.getContext(), "message_center" + Session.getSession().getUserId());
                }
            }
        }
        return sharedPreferences;
    }

    private static void noop(String s) {
    }

    public static void init() {
        // just("") only triggers the chain: observeOn moves ensureDefaultGroups onto an io thread,
        // noop ignores the item, and LogUtils::e logs any database error instead of leaving it
        // unhandled.
        Observable.just("")
                .observeOn(Schedulers.io())
                .doOnNext(MessageCenterService::ensureDefaultGroups)
                .subscribe(MessageCenterService::noop, LogUtils::e);
    }

    /**
     * Inserts each default group only when no row with its code exists, so repeated calls add
     * nothing. Both groups start as read, and ranks 1 (account) and 2 (system) put the account
     * group first in queryGroupList.
     */
    private static void ensureDefaultGroups(String dummy) {
        MessageGroup sysInfo =
                getMessageGroupDao().queryBuilder().where(MessageGroupDao.Properties.GroupCode.eq(SYS_INFO_GROUP_CODE)).unique();
        if (sysInfo == null) {
            sysInfo = new MessageGroup();
            sysInfo.setGroupCode(SYS_INFO_GROUP_CODE);
            sysInfo.setGroupName("系统通知");
            sysInfo.setRead(true);
            sysInfo.setRank(2);
            sysInfo.setUpdateTime(System.currentTimeMillis());
            getMessageGroupDao().insert(sysInfo);
        }

        MessageGroup personInfo =
                getMessageGroupDao().queryBuilder().where(MessageGroupDao.Properties.GroupCode.eq(PERSON_INFO_GROUP_CODE)).unique();
        if (personInfo == null) {
            personInfo = new MessageGroup();
            personInfo.setGroupCode(PERSON_INFO_GROUP_CODE);
            personInfo.setGroupName("账户通知");
            personInfo.setRead(true);
            personInfo.setRank(1);
            personInfo.setUpdateTime(System.currentTimeMillis());
            getMessageGroupDao().insert(personInfo);
        }
    }

    /**
     * The server's unsynced count is unwrapped by Pretreat and checked by hasUnRead on an io
     * thread, and the Boolean arrives on the main thread; a pull time, page time or creation time
     * that is not set is sent as null.
     */
    public static Observable<Boolean> queryHasUnRead() {
        long lastReadAllTime = getSharedPreferences().loadLongKey(LAST_READ_ALL_READ_TIME_KEY, 0);
        return ExtraApiClient.getBaseApi()
                .queryHasUnSyncMessage(getLastPullTime(), getListPageTime(), getDoctorCreateTime())
                .observeOn(Schedulers.io())
                .map(Pretreat::pretreat)
                .map(integer -> hasUnRead(integer))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Boolean hasUnRead(Integer count) {
        // True when the server counts anything unsynced or when any local group other than the
        // account group is unread; e.g. a count of 0 with the system group unread still gives
        // true.
        return count > 0
                || getMessageGroupDao().queryBuilder().where(MessageGroupDao.Properties.GroupCode.notEq(PERSON_INFO_GROUP_CODE)
                , MessageGroupDao.Properties.IsRead.eq(false)).count() > 0;
    }

    private static void markAllReadTime() {
        getSharedPreferences().saveLongKey(LAST_READ_ALL_READ_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * The network call, the unwrapping and saveSyncResult run off the main thread; onErrorReturn
     * turns any failure into a toast and a null item, so subscribers never get onError.
     */
    public static Observable<OtherMessageList> sync() {
        return ExtraApiClient.getBaseApi()
                .syncMessageCenter(getLastPullTime(), getListPageTime(), getDoctorCreateTime())
                .observeOn(Schedulers.io())
                .map(Pretreat::pretreat)
                .doOnNext(list -> saveSyncResult(list))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> handleSyncError(e));
    }

    private static void saveSyncResult(OtherMessageList list) {
        // Groups are stored before the pull time moves forward, so if saving throws, the next sync
        // asks again from the old time.
        saveGroups(list.getGroupList());
        getSharedPreferences().saveLongKey(LAST_PULL_TIME_KEY + Session.getSession().getUserId(), list.getSysTime());
    }

    private static OtherMessageList handleSyncError(Throwable e) {
        LogUtils.e(e);
        if (e instanceof ResponseException) {
            ResponseException ex = (ResponseException) e;
            // A server error with an empty info text shows no toast at all.
            if (!TextUtils.isEmpty(ex.getStatus().getInfo())) {
                ToastUtil.showShort(ContextManager.getContext(), ex.getStatus().getInfo());
            }
        } else if (e instanceof SocketTimeoutException
                || e instanceof ConnectException) {
            ToastUtil.showShort(ContextManager.getContext(), R.string.net_error);
        } else {
            ToastUtil.showShort(ContextManager.getContext(), "获取新消息失败");
        }
        return null;
    }

    private static void saveGroups(List<MessageGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        for (MessageGroup group : groups) {
            List<Message> msgs = group.getInfoList();
            //沿用本地已读状态，有新消息时标记为未读
            MessageGroup localGroup = getMessageGroupDao().
                    queryBuilder().where(MessageGroupDao.Properties.GroupCode.eq(group.getGroupCode())).unique();
            // A group with no local row keeps the server's read value; either way it turns unread
            // once any incoming message id is not yet stored. For example, a read group that
            // receives ids 5 and 6, with only 5 known locally, becomes unread.
            if (null != localGroup) {
                group.setIsRead(localGroup.getIsRead());
            }
            if (msgs != null && !msgs.isEmpty()) {
                for (Message message : msgs) {
                    Message localMsg = getMessageDao().queryBuilder().where(MessageDao.Properties.Id.eq(message.getId())).unique();
                    if (localMsg == null) {
                        group.setIsRead(false);
                    }
                    getMessageDao().insertOrReplace(message);
                }
            }
            // The account group's read flag follows only the server badge, overriding the merge
            // above; other groups take their summary from the newest undeleted message, the one
            // with the highest id.
            if (TextUtils.equals(group.getGroupCode(), PERSON_INFO_GROUP_CODE)) {
                group.setIsRead(!group.getGroupBadge());
            } else {
                List<Message> lastMsg = getMessageDao().queryBuilder()
                        .where(MessageDao.Properties.GroupCode.eq(group.getGroupCode())
                                , MessageDao.Properties.DelStatus.eq(0))
                        .orderDesc(MessageDao.Properties.Id)
                        .limit(1).list();
                if (null != lastMsg && 1 == lastMsg.size()) {
                    Message msg = lastMsg.get(0);
                    group.setLastMsgContent(msg.getContent());
                    group.setLastMsgId(msg.getId());
                    group.setLastMsgTime(msg.getEffectiveTime());
                }
            }
            group.setUpdateTime(System.currentTimeMillis());
            // The stored row becomes the server group with the merged read state and summary.
            getMessageGroupDao().insertOrReplace(group);
        }
    }

    public static Observable<List<MessageGroup>> queryGroupList() {
        // Opening the group list records the current time as the read-all time before the
        // asynchronous query starts.
        markAllReadTime();
        return getMessageGroupDao().queryBuilder().orderAsc(MessageGroupDao.Properties.Rank).rx().list()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<Message>> queryMessageList(String groupCode, int page, int pageSize) {
        // Pages start at 1 and smaller values are raised to 1; e.g. page 3 with pageSize 20 skips
        // 40 rows and returns the 41st to 60th newest undeleted messages.
        if (page < 1) {
            page = 1;
        }
        return getMessageDao().queryBuilder()
                .where(MessageDao.Properties.GroupCode.eq(groupCode)
                        , MessageDao.Properties.DelStatus.eq(0))
                .orderDesc(MessageDao.Properties.Id)
                .offset((page - 1) * pageSize)
                .limit(pageSize)
                .rx()
                .list()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs synchronously on the caller's thread and writes only when the group exists and is
     * unread, refreshing its update time.
     */
    public static void setReadGroup(String groupCode) {
        MessageGroup group = getMessageGroupDao().queryBuilder().where(MessageGroupDao.Properties.GroupCode.eq(groupCode)).unique();
        if (group == null) {
            return;
        }
        if (!group.getIsRead()) {
            group.setIsRead(true);
            group.setUpdateTime(System.currentTimeMillis());
            getMessageGroupDao().update(group);
        }
    }

    public static Observable<List<Message>> queryPersonalMessageList(int page, int pageSize) {
        // Account messages come from the server only, and the chain sets no scheduler, so the
        // caller picks the threads.
        return ExtraApiClient.getBaseApi()
                .queryPersonalMessageList(PERSON_INFO_GROUP_CODE, page, pageSize)
                .map(Pretreat::pretreat)
                .map(list -> savePersonalListPage(page, list));
    }

    private static List savePersonalListPage(int page, PersonalMessageList list) {
        // Only the first page records the server time, which queryHasUnRead and sync then send as
        // the list page time.
        if (page == 1) {
            getSharedPreferences().saveLongKey(LIST_PAGE_TIME_KEY + Session.getSession().getUserId(), list.getSysTime());
        }
        return list.getInfoList();
    }

    private static Long getLastPullTime() {
        // -1 marks a time that was never saved and becomes null, so the first sync carries no pull
        // time.
        long lastPullTime = getSharedPreferences().loadLongKey(LAST_PULL_TIME_KEY + Session.getSession().getUserId(), -1);
        if (lastPullTime == -1) {
            return null;
        }
        return lastPullTime;
    }

    private static Long getListPageTime() {
        // The same -1 to null mapping applies to the account list page time.
        long listPageTime = getSharedPreferences().loadLongKey(LIST_PAGE_TIME_KEY + Session.getSession().getUserId(), -1);
        if (listPageTime == -1) {
            return null;
        }
        return listPageTime;
    }

    private static Long getDoctorCreateTime() {
        DoctorInfo info = Session.getSession().getDoctorInfo();
        // A missing profile or a creation time of 0 is sent as null.
        if (null == info || 0 == info.getCreateTime()) {
            return null;
        }
        return info.getCreateTime();
    }

    public static boolean isPersonalGroup(String groupCode) {
        return TextUtils.equals(groupCode, PERSON_INFO_GROUP_CODE);
    }

    public static Observable<Message> queryMessageDetail(long id) {
        // saveMessageDetail runs as each detail is emitted, before subscribers see it.
        return ExtraApiClient.getBaseApi().messageInfoDetail(id).map(Pretreat::pretreat)
                .doOnNext(message -> saveMessageDetail(message));
    }

    private static void saveMessageDetail(Message message) {
        // Account-group messages are not stored locally, which matches queryPersonalMessageList
        // serving them from the server.
        if (message == null || TextUtils.equals(PERSON_INFO_GROUP_CODE, message.getGroupCode())) {
            return;
        }
        getMessageDao().insertOrReplace(message);

        List<Message> messageList = getMessageDao().queryBuilder()
                .where(MessageDao.Properties.GroupCode.eq(message.getGroupCode())
                        , MessageDao.Properties.DelStatus.eq(0))
                .orderDesc(MessageDao.Properties.Id)
                .limit(1)
                .list();
        // The group summary is refreshed only when the saved message is now the newest undeleted
        // one in its group, as judged by Message.equals; older messages leave the summary alone.
        if (messageList != null && messageList.size() == 1 && messageList.get(0).equals(message)) {
            MessageGroup group = getMessageGroupDao().queryBuilder().where(MessageGroupDao.Properties.GroupCode.eq(message.getGroupCode())).unique();
            if (group != null) {
                group.setLastMsgContent(message.getContent());
                group.setLastMsgId(message.getId());
                group.setLastMsgTime(message.getEffectiveTime());
                getMessageGroupDao().insertOrReplace(group);
            }
        }
    }

    public static int getPlaceHolderRes(String groupCode) {
        // A null groupCode makes the String switch throw NullPointerException, and unknown codes
        // get the loading icon.
        switch (groupCode) {
            case PERSON_INFO_GROUP_CODE:
                return R.mipmap.icon_new;
            case SYS_INFO_GROUP_CODE:
                return R.mipmap.icon_notice;
            default:
                return R.mipmap.icon_new_loading;
        }
    }
}

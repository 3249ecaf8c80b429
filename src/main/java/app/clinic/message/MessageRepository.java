/*
 * Keeps the doctor's message centre in step between the server and a per-user local greenDAO
 * store, and exposes the results as RxJava observables. pullOtherMessages fetches groups with
 * their messages, syncGroups merges them into the local group and message tables, and
 * loadMessageGroups and getMessagePage read those tables back on the main thread. Two sync
 * cursors, the last pull time and the list page time, live in a per-user key-value store and are
 * sent back with every pull and unread check, with null meaning never set. initDefaultGroups seeds
 * the two fixed groups so they exist before any pull has run.
 */
package app.clinic.message;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.database.entity.MessageGroup;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.OtherMessageList;

import com.ralvonia.bj.network.exception.ResponseException;
import com.jk.greendao.gen.MessageDao;
import com.jk.greendao.gen.MessageGroupDao;

import app.core.common.util.ToastUtils;
import app.core.common.util.CacheStore;
import app.database.DoctorDaoManager;
import app.clinic.request.api.ApiFactory;
import app.clinic.UserSession;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import lib.base.core.context.AppContextHolder;
import lib.common.network.support.callback.ResponseMapper;

/**
 * 消息存取逻辑
 ***/
public class MessageRepository {
    /**
     * Key prefix; the current user id is appended so each account keeps its own value, which is
     * the server time returned by the latest successful pull.
     */
    private static final String LAST_PULL_TIME_KEY = "lastPullTime";
    /**
     * Also suffixed with the user id; holds the server time of the first page of the account
     * notice list, written by getPersonInfoPage.
     */
    private static final String LIST_PAGE_TIME_KEY = "listPageTime";  /* 拉取账户信息时，需要的参数 */
    /**
     * Unlike the two keys above, no user id is appended; markAllRead writes the device clock here.
     */
    private static final String LAST_READ_ALL_READ_TIME_KEY = "LAST_READ_ALL_READ_TIME"; /* 一键全部已读时记录 */
    private static final long HALF_YEAR_MILLIS = 15768000000L; /* 半年毫秒数 */
    /**
     * Created lazily by getPrefs under double-checked locking; volatile so other threads never see
     * a half-built store.
     */
    private static volatile CacheStore prefs;

    /**
     * Turns the -1 "never stored" sentinel into null, so the API call receives null instead of a
     * number.
     */
    private static Long getLastPullTime() {
        long lastPullTime = getPrefs().getLong(LAST_PULL_TIME_KEY + UserSession.getInstance().getUserId(), -1);
        if (lastPullTime == -1) {
            return null;
        }
        return lastPullTime;
    }

    /**
     * Same -1 to null rule as getLastPullTime, for the list page time.
     */
    private static Long getListPageTime() {
        long listPageTime = getPrefs().getLong(LIST_PAGE_TIME_KEY + UserSession.getInstance().getUserId(), -1);
        if (listPageTime == -1) {
            return null;
        }
        return listPageTime;
    }

    /**
     * Looks up the DAO through the per-user database manager on every call, so each query targets
     * the database of the user logged in at that moment.
     */
    private static MessageDao getMessageDao() {
        return DoctorDaoManager.getInstance(UserSession.getInstance().getUserId()).getSession().getMessageDao();
    }

    private static MessageGroupDao getMessageGroupDao() {
        return DoctorDaoManager.getInstance(UserSession.getInstance().getUserId()).getSession().getMessageGroupDao();
    }

    /**
     * Maps the two fixed group codes to their icons and any other code to a generic one; groupCode
     * must not be null, because switching on a null String throws NullPointerException.
     */
    public static int getGroupIcon(String groupCode) {
        switch (groupCode) {
            case "personInfo":
                return R.mipmap.icon_system_info;
            case "sysInfo":
                return R.mipmap.icon_notice;
            default:
                return R.mipmap.icon_new_loading;
        }
    }

    /**
     * Null when no doctor info is loaded or its create time is 0, so 0 is never sent as a real
     * time.
     */
    private static Long getDoctorCreateTime() {
        DoctorInfo doctorInfo = UserSession.getInstance().getDoctorInfo();
        if (doctorInfo == null || doctorInfo.getCreateTime() == 0) {
            return null;
        }
        return doctorInfo.getCreateTime();
    }

    /**
     * The store name is built from the user id current at the first call; after that this same
     * instance is returned for the rest of the process.
     */
    private static CacheStore getPrefs() {
        if (prefs == null) {
            synchronized (MessageRepository.class) {
                if (prefs == null) {
                    prefs = new CacheStore(AppContextHolder.getContext(),
                            "message_center" + UserSession.getInstance().getUserId());
                }
            }
        }
        return prefs;
    }

    /**
     * 初始化默认的消息中心分组
     **/
    public static void initDefaultGroups() {
        // observeOn(io) moves the database work off the caller's thread, so the method returns at
        // once and failures are only logged. Each group is inserted only when no row with its code
        // exists, so repeated calls never reset read state. Both start as read; rank 1 puts
        // account notices before system notices, since loadMessageGroups sorts by rank ascending.
        Observable.just("").observeOn(Schedulers.io()).doOnNext(param -> {
            // 查询系统消息是否存在，若不存在则新增
            MessageGroup sysMessageGroup = getMessageGroupDao().queryBuilder()
                    .where(MessageGroupDao.Properties.GroupCode.eq("sysInfo"))
                    .unique();
            if (sysMessageGroup == null) {
                sysMessageGroup = new MessageGroup();
                sysMessageGroup.setGroupCode("sysInfo");
                sysMessageGroup.setGroupName("系统通知");
                sysMessageGroup.setRead(true);
                sysMessageGroup.setRank(2);
                sysMessageGroup.setUpdateTime(System.currentTimeMillis());
                getMessageGroupDao().insert(sysMessageGroup);
            }

            // 查询账户通知是否存在，若不存在则新增
            MessageGroup infoMessageGroup = getMessageGroupDao().queryBuilder()
                    .where(MessageGroupDao.Properties.GroupCode.eq("personInfo"))
                    .unique();
            if (infoMessageGroup == null) {
                infoMessageGroup = new MessageGroup();
                infoMessageGroup.setGroupCode("personInfo");
                infoMessageGroup.setGroupName("账户通知");
                infoMessageGroup.setRead(true);
                infoMessageGroup.setRank(1);
                infoMessageGroup.setUpdateTime(System.currentTimeMillis());
                getMessageGroupDao().insert(infoMessageGroup);
            }
        }).subscribe(o -> {

        }, throwable -> LogUtils.e(throwable));
    }

    /**
     * 是否为账户通知分组
     */
    public static boolean isPersonInfoGroup(String code) {
        // TextUtils.equals makes a null code simply return false.
        return TextUtils.equals(code, "personInfo");
    }

    /**
     * 查询消息分组
     **/
    public static Observable<List<MessageGroup>> loadMessageGroups() {
        // Side effect: every load of the group list records the current time as the all-read
        // moment, before and regardless of subscription.
        markAllRead(); // 在消息列表初始化时全部已读
        return getMessageGroupDao().queryBuilder()
                .orderAsc(MessageGroupDao.Properties.Rank).rx().list()
                .observeOn(AndroidSchedulers.mainThread()); // 在android主线程消费
    }

    /**
     * 检测是否有未读消息
     **/
    public static Observable<Boolean> hasUnreadMessages() {
        getPrefs().getLong(LAST_READ_ALL_READ_TIME_KEY, 0);
        // Emits true when the server reports a positive count or any local group other than
        // account notices is still unread. Account notices are left out of the local check because
        // syncGroups derives their read state from the server badge. The local count runs on the
        // io scheduler set just before it, and the result arrives on the main thread.
        return ApiFactory.getMessageApi()
                .getHomePageRemind(getLastPullTime(), getListPageTime(), getDoctorCreateTime())
                .observeOn(Schedulers.io())
                .map(ResponseMapper::unwrap)
                .map(unreadCount -> unreadCount > 0
                        || getMessageGroupDao().queryBuilder()
                        .where(MessageGroupDao.Properties.GroupCode.notEq("personInfo"),
                                MessageGroupDao.Properties.IsRead.eq(false))
                        .count() > 0)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取消息详情
     */
    public static Observable<Message> getMessageDetail(long id, int messageType) {
        // No scheduler is set here, so the caller decides where the request and its result run.
        return ApiFactory.getMessageApi().getMessageDetail(id, messageType)
                .map(ResponseMapper::unwrap);
    }

    /**
     * 分页获取消息列表
     **/
    public static Observable<List<Message>> getMessagePage(String groupCode, int pageIndex, int pageSize) {
        // Page numbers start at 1; anything lower is treated as the first page.
        if (pageIndex < 1) {
            pageIndex = 1;
        }

        // Reads only the local copy filled by syncGroups, skipping rows with a non-zero delete
        // status, newest id first; e.g. pageIndex 3 with pageSize 20 gives offset 40, so rows 41
        // to 60 in that order.
        return getMessageDao().queryBuilder()
                .where(MessageDao.Properties.GroupCode.eq(groupCode),
                        MessageDao.Properties.DelStatus.eq(0))
                .orderDesc(MessageDao.Properties.Id)
                .offset((pageIndex - 1) * pageSize)
                .limit(pageSize)
                .rx().list().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike other groups, account notices are paged straight from the server rather than from the
     * local table.
     */
    public static Observable<List<Message>> getPersonInfoPage(int pageIndex, int pageSize) {
        return ApiFactory.getMessageApi()
                .listPageByGroup("personInfo", pageIndex, pageSize)
                .map(ResponseMapper::unwrap)
                .map(wrapper -> {
                    // Only the first page refreshes the stored list page time, so paging further
                    // does not move it; that time is then sent with every unread check and pull.
                    if (pageIndex == 1) {
                        getPrefs().putLong(LIST_PAGE_TIME_KEY + UserSession.getInstance().getUserId(), wrapper.getSysTime());
                    }
                    return wrapper.getInfoList();
                });
    }

    /**
     * 标记所有已读
     **/
    private static void markAllRead() {
        getPrefs().putLong(LAST_READ_ALL_READ_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * 同步
     **/
    private static void syncGroups(List<MessageGroup> newGroups) {
        // A null or empty list writes nothing, so local groups keep their state.
        if (newGroups == null || newGroups.isEmpty()){
            return;
        }
        for (MessageGroup group : newGroups) {
            List<Message> messages = group.getInfoList();
            // The stored read state is carried over because the incoming group object replaces the
            // whole row at the end of this loop.
            MessageGroup oldGroup = getMessageGroupDao().queryBuilder()
                    .where(MessageGroupDao.Properties.GroupCode.eq(group.getGroupCode()))
                    .unique();
            if(oldGroup!=null){
                group.setIsRead(oldGroup.getIsRead());
            }
            if(messages != null && !messages.isEmpty()){
                for (Message message : messages) {
                    Message oldMsg = getMessageDao().queryBuilder().where(
                            MessageDao.Properties.Id.eq(message.getId())
                    ).unique();
                    // Any message whose id is not yet stored marks the group unread; messages
                    // already present are overwritten without touching that flag.
                    if (oldMsg==null){
                        group.setIsRead(false);
                    }
                    getMessageDao().insertOrReplace(message);
                }
            }
            // For account notices the read state worked out above is discarded: it becomes the
            // inverse of the server badge.
            if (TextUtils.equals(group.getGroupCode(), "personInfo")) {
                // 账户通知
                group.setIsRead(!group.getGroupBadge());
            } else {
                // 非账户通知
                List<Message> tempList = getMessageDao().queryBuilder()
                        .where(MessageDao.Properties.GroupCode.eq(group.getGroupCode()),
                                MessageDao.Properties.DelStatus.eq(0))
                        .orderDesc(MessageDao.Properties.Id)
                        .limit(1)
                        .list();
                if (tempList != null && tempList.size() == 1) {
                    Message lastMessage = tempList.get(0);
                    group.setLastMsgContent(lastMessage.getContent());
                    group.setLastMsgId(lastMessage.getId());
                    group.setLastMsgTime(lastMessage.getEffectiveTime());
                }
            }
            group.setUpdateTime(System.currentTimeMillis());
            // insertOrReplace writes the incoming object in full, so stored fields are replaced by
            // whatever this object carries.
            getMessageGroupDao().insertOrReplace(group);
        }
    }

    /**
     * 标记某个分组读完
     */
    public static void markGroupRead(String code) {
        // Runs synchronously on the caller's thread. An unknown code is a no-op, and a group that
        // is already read is not written again.
        MessageGroup messageGroup = getMessageGroupDao().queryBuilder()
                .where(MessageGroupDao.Properties.GroupCode.eq(code))
                .unique();
        if (messageGroup == null) {
            return;
        }

        if (!messageGroup.getIsRead()) {
            messageGroup.setIsRead(true);
            messageGroup.setUpdateTime(System.currentTimeMillis());
            getMessageGroupDao().update(messageGroup);
        }
    }

    /**
     * 消息中心拉取消息
     */
    public static Observable<OtherMessageList> pullOtherMessages() {
        // The request, sync and cursor save run on io; toasts and result delivery run on the main
        // thread.
        return ApiFactory.getMessageApi()
                .getGroupAndMessages(getLastPullTime(), getListPageTime(), getDoctorCreateTime())
                .observeOn(Schedulers.io())
                .map(ResponseMapper::unwrap)
                .doOnNext(wrapper -> {
                    // syncGroups runs before the pull time is saved, so if it throws, the cursor
                    // is not advanced and the next pull asks for the same range again.
                    syncGroups(wrapper.getGroupList()); // 同步
                    getPrefs().putLong(LAST_PULL_TIME_KEY + UserSession.getInstance().getUserId(), wrapper.getSysTime());
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在android主线程消费
                .onErrorReturn(e -> {
                    LogUtils.e(e);
                    // Server-side errors show the server's own message, and only when it is
                    // non-empty.
                    if (e instanceof ResponseException) {
                        ResponseException re = (ResponseException) e;
                        if (!TextUtils.isEmpty(re.getStatus().getInfo())) {
                            ToastUtils.show(AppContextHolder.getContext(), re.getStatus().getInfo());
                        }
                    } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                        ToastUtils.showRes(AppContextHolder.getContext(), com.ralvonia.x5.R.string.net_error);
                    } else {
                        ToastUtils.show(AppContextHolder.getContext(), "获取新消息失败");
                    }

                    return null;
                });
    }
}

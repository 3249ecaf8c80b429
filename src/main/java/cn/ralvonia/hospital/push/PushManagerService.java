/*
 * An IntentService that runs push setup on its worker thread. The static starters put an action
 * and extras into an Intent, and onHandleIntent dispatches on that action to one of three jobs:
 * fetch the server's push type and switch, register this device's token, or log the device out. On
 * O and later the service is started as a foreground service and calls startForeground at the top
 * of every intent. Registration ids, push types and the switch flag are saved through PushSpUtils,
 * so later intents with missing data fall back to stored values. pushTarget is set by the fetch
 * callbacks and then read by initPushChannel to pick which push client to register.
 */
package cn.ralvonia.hospital.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.model.PushTypeAndStatus;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.network.extra.RetryWithDelay;

import com.norletia.im.push.ABCPushClient;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.library.android.push.Push;
import com.ralvonia.library.android.push.jpush.JPushReceiver;
import com.ralvonia.library.android.push.utils.RomUtil;
import com.ralvonia.library.android.push.utils.Target;
import com.jk.imlib.bean.PushInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送服务
 */
public class PushManagerService extends IntentService {

    /**
     * onHandleIntent routes on these action strings. An intent with any other action does nothing
     * beyond entering the foreground.
     */
    private static final String ACTION_GET_PUSH_TYPE = "cn.ralvonia.hospital.service.action.GETPUSHTYPE";
    private static final String ACTION_REGIST_DEVICE = "cn.ralvonia.hospital.service.action.REGISTDEVICE";
    private static final String ACTION_LOGOUT_DEVICE = "cn.ralvonia.hospital.service.action.LOGOUTDEVICE";

    private static final String EXTRA_REG_ID = "cn.ralvonia.hospital.service.action.EXT_REGID";
    private static final String EXTRA_TYPE = "cn.ralvonia.hospital.service.action.EXT_TYPE";
    private static final String EXTRA_USER_ID = "cn.ralvonia.hospital.service.action.EXT_USERID";
    private static final String EXTRA_DEBUG = "cn.ralvonia.hospital.service.action.EXT_DEBUG";

    /**
     * SERVICE_ID is the notification id passed to startForeground. NOTIFY_CHANNEL_ID is turned
     * into a string and used as the channel id of the foreground notification.
     */
    public static final int SERVICE_ID = 1001;
    public static final int NOTIFY_CHANNEL_ID = 10001;

    /**
     * Null until applyPushStatus or applyPushStatusFallback runs. initPushChannel switches on it,
     * so it must be assigned before that call.
     */
    private Target pushTarget = null;

    public PushManagerService() {
        // The name given to super names the worker thread that handles the queued intents.
        super("PushManagerService");
    }

    /**
     * isDebug is carried through the intent to push.register, which only the JPUSH branch of
     * initPushChannel calls.
     */
    public static void startActionGetPushType(Context context, boolean isDebug) {
        Intent intent = new Intent(context, PushManagerService.class);
        intent.putExtra(EXTRA_DEBUG, isDebug);
        intent.setAction(ACTION_GET_PUSH_TYPE);
        startServiceSafely(context, intent);
    }

    public static void startActionRegistDevice(Context context, String regId, Target pushTarget) {
        Intent intent = new Intent(context, PushManagerService.class);
        intent.putExtra(EXTRA_REG_ID, regId);
        // A null target is sent as -1, which resolveAndRegister reads as "use the stored push
        // type".
        intent.putExtra(EXTRA_TYPE, pushTarget == null ? -1 : pushTarget.getType());
        intent.setAction(ACTION_REGIST_DEVICE);
        startServiceSafely(context, intent);
    }

    public static void startActionLogoutDevices(Context context, String userId) {
        Intent intent = new Intent(context, PushManagerService.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.setAction(ACTION_LOGOUT_DEVICE);
        startServiceSafely(context, intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This runs before the null check, so even an empty intent enters the foreground in time
        // after startForegroundService.
        startForegroundIfNeeded();
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_GET_PUSH_TYPE.equals(action)) {
                final boolean isDebug = intent.getBooleanExtra(EXTRA_DEBUG, false);
                onGetPushType(isDebug);
            } else if (ACTION_REGIST_DEVICE.equals(action)) {
                final String regId = intent.getStringExtra(EXTRA_REG_ID);
                // A missing extra also reads as -1 and takes the stored-type path.
                final int pushType = intent.getIntExtra(EXTRA_TYPE, -1);
                resolveAndRegister(regId, pushType);
            } else if (ACTION_LOGOUT_DEVICE.equals(action)) {
                final String userId = intent.getStringExtra(EXTRA_USER_ID);
                handleLogout(userId);
            }
        }
    }

    private void onGetPushType(boolean isDebug) {
        fetchPushTypeAndSwitch(isDebug);
    }

    /**
     * Example: with regId "" and pushType -1, the saved regId is loaded. If no type was saved,
     * JPUSH is used, and that pair is registered without saving anything new.
     */
    private void resolveAndRegister(String deviceToken, int pushType) {
        // 为空时使用本地保存的 regId，否则保存新的 regId
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = PushSpUtils.getInstance().loadRegId();
        } else {
            // A non-empty token overwrites the saved one, so a later handleLogout sends this
            // token.
            PushSpUtils.getInstance().saveRegId(deviceToken);
        }

        Target target;
        if (pushType == -1) {
            target = PushSpUtils.getInstance().loadPushType();
            if (target == null) {
                target = Target.JPUSH;
            }
        } else {
            // An explicit type is saved so that a later call with -1 reuses it.
            target = Target.valueOf(pushType);
            PushSpUtils.getInstance().savePushType(target);
        }

        registerDevice(deviceToken, target);
    }

    private void handleLogout(String userId) {
        // The server logout runs only for a non-empty userId. The local unregister below always
        // runs.
        if (userId != null && !userId.isEmpty()) {
            String deviceToken = PushSpUtils.getInstance().loadRegId();
            logoutDevice(deviceToken, userId);
        }

        Push push = Push.getInstance(ContextManager.getContext());
        push.unregister();
    }

    private void fetchPushTypeAndSwitch(boolean isDebug) {
        // When no user is logged in, nothing is fetched and no push client is initialised.
        if (!AccountService.getInstance().isLogin()) {
            return;
        }

        // Maps the ROM to a code (MIUI 2, EMUI 3, anything else 4) and stores it in the session as
        // a string, for example "2". A later registerDevice overwrites it with the target's type.
        int type = getRomPushTypeCode();
        Session.getSession().setDeviceType(type + "");
        ExtraApiClient.getBaseApi()
                .getPushTypeAndSwitch()
                .retry(3)
                .map(Pretreat::pretreat)
                .subscribe(
                        status -> applyPushStatus(isDebug, status),
                        e -> applyPushStatusFallback(isDebug, e)
                );
    }

    private void applyPushStatus(boolean isDebug, PushTypeAndStatus info) {
        int switchFlag;
        // With info present, the server's status is saved and its push type chosen. A null info
        // falls back to JPUSH and the last saved switch flag.
        if (info != null) {
            PushSpUtils.getInstance().savePushSwitch(info.getStatus());
            pushTarget = Target.valueOf(info.getPushType());
            switchFlag = info.getStatus();
        } else {
            pushTarget = Target.JPUSH;
            switchFlag = PushSpUtils.getInstance().loadPushSwitch();
        }

        // Only a flag equal to 1 counts as enabled; any other value, including one never saved,
        // counts as off.
        boolean enableSwitch = switchFlag == 1;
        initPushChannel(isDebug, enableSwitch);
    }

    private void applyPushStatusFallback(boolean isDebug, Throwable e) {
        // On failure the error is logged, then the same JPUSH fallback as a null result is
        // applied.
        LogUtils.e(e.getLocalizedMessage());

        pushTarget = Target.JPUSH;
        int switchFlag = PushSpUtils.getInstance().loadPushSwitch();
        boolean enableSwitch = switchFlag == 1;
        initPushChannel(isDebug, enableSwitch);
    }

    private int getRomPushTypeCode() {
        Target rom = RomUtil.rom();
        switch (rom) {
            case MIUI:
                return 2;
            case EMUI:
                return 3;
            default:
                return 4;
        }
    }

    private void registerDevice(String regId, Target pushTarget) {
        // The session's device type is set from the target actually being registered, replacing
        // the ROM code set during the fetch.
        Session.getSession().setDeviceType(pushTarget.getType() + "");

        Map<String, Object> params = new HashMap<>();
        params.put("deviceToken", regId);
        params.put("pushType", pushTarget.getType());
        // The same token is sent under both "deviceToken" and "regId".
        params.put("regId", regId);
        ExtraApiClient.getBaseApi()
                .registDevice(params)
                .retryWhen(new RetryWithDelay(3, 5000))
                .subscribe(
                        result -> {
                            LogUtils.i(result);
                        },
                        throwable -> {
                            LogUtils.e(throwable.getLocalizedMessage());
                        }
                );
    }

    private void logoutDevice(String regId, String userId) {
        // Headers are built for the given userId rather than read from the session's current user.
        Map<String, String> headers = Session.getSession().headersWithUserId(userId);
        Map<String, Object> params = new HashMap<>();
        params.put("regId", regId);
        ExtraApiClient.getBaseApi()
                .logoutDevice(headers, params)
                .retryWhen(new RetryWithDelay(5, 5000))
                .subscribe(
                        response -> {
                            LogUtils.i("push_logoutDevice");
                        },
                        throwable -> {
                            LogUtils.e(throwable.getLocalizedMessage());
                        }
                );
    }

    private void initPushChannel(boolean isDebug, boolean enableSwitch) {
        Application application = (Application) JKApplication.getJKApplicationContext();
        PushInfo pushInfo = new PushInfo();
        // MiPush
        pushInfo.setMiAppId("YOUR_MI_APP_ID");
        pushInfo.setMiKey("YOUR_MI_APP_KEY");
        pushInfo.setMiAppSecret("YOUR_MI_APP_SECRET");

        //HuaweiPush
        pushInfo.setHuaweiKey("YOUR_HUAWEI_APP_ID");
        pushInfo.setHuaweiSecret("YOUR_HUAWEI_APP_SECRET");

        // MIUI registers only from the main process, and EMUI registers in any process; both
        // install PushServiceImpl through JPushReceiver. JPUSH registers through Push with the
        // debug flag. Any other target registers nothing.
        switch (pushTarget) {
            case MIUI:

                if (isMainProcess(application)) {
                    ABCPushClient.registerMiPush(application, pushInfo.getMiAppId(), pushInfo.getMiKey(),
                            pushInfo.getMiAppSecret());
                    JPushReceiver.registerInterface(new PushServiceImpl());

                }
                break;
            case EMUI:
                ABCPushClient.registerHWPush(application, pushInfo.getHuaweiKey(), pushInfo.getHuaweiSecret());
                JPushReceiver.registerInterface(new PushServiceImpl());
                break;

            case JPUSH: {
                Push push = Push.getInstance(ContextManager.getContext(), pushTarget);
                push.register(isDebug, new PushServiceImpl());
            }
            break;
            default:
                break;
        }
    }

    private static boolean isMainProcess(Application application) {
        // The current process counts as the main one only when an entry has both our pid and a
        // process name equal to the package name.
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private static void startServiceSafely(Context mContext, Intent intent) {
        // On O and later a background start must go through startForegroundService. A
        // SecurityException is caught and logged with the device model; other exceptions propagate
        // to the caller.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(intent);
            } else {
                mContext.startService(intent);
            }
        } catch (SecurityException securityException) {
            String mobile_model = Build.MODEL;
            LogUtils.i("PushManagerService" + "->startService" + "在后台启动服务失败，机型为：" + mobile_model);
        }
    }

    private void startForegroundIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // After startForegroundService, startForeground must be called promptly, so this runs
            // at the start of every intent.
            startForeground(SERVICE_ID, buildForegroundNotification(ContextManager.getContext()));
        }
    }

    private Notification buildForegroundNotification(Context mContext) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel is created on every call; once it exists, the same id keeps its
            // settings.
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(NOTIFY_CHANNEL_ID), "通知", importance);
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            mChannel.setDescription("channelDescription");
            mNotificationManager.createNotificationChannel(mChannel);

        }

        // Below O the compat builder ignores the channel id, so this one builder serves every API
        // level.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, String.valueOf(NOTIFY_CHANNEL_ID));
        String appName = mContext.getString(R.string.app_name);
        Bitmap largeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo_jkhospital);
        mBuilder.setContentTitle(appName)
                .setContentText(String.format("%s正在运行中", appName))
                .setLargeIcon(largeIcon)
                .setOnlyAlertOnce(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.logo_jkhospital);
        mBuilder.setAutoCancel(true);
        return mBuilder.build();
    }
}

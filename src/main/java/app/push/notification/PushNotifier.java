/*
 * Handles push-related work: shows incoming push messages as notifications, keeps the launcher
 * badge count, and registers or unregisters push device tokens through the API clients. A single
 * shared instance comes from getInstance, which keeps the application context and creates the
 * main-thread handler used for badge updates. Badge changes are debounced: each change cancels the
 * pending BadgeUpdater and posts a new one badgeDelayMillis (1000 ms) later, so only the last
 * count in a burst reaches BadgeHelper. The current count is a static atomic shared by showBadge,
 * incrementBadge, refreshBadge and clearBadge.
 */
package app.push.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.SplashActivity;
import cn.ralvonia.hospital.model.PushMsgBean;

import com.ralvonia.imlib.model.JKIMDeviceInfoReqBean;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.RetryWithDelay;

import com.app.lib.client.IMUserSession;
import chat.client.api.DeviceTokenApi;
import lib.common.network.support.callback.ResponseMapper;
import chat.device.badge.BadgeHelper;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PushNotifier {

  private static volatile PushNotifier instance;
  /**
   * Static, but assigned only in the private constructor, so it stays null until getInstance has
   * run once; every badge update is posted to it.
   */
  public static Handler handler;
  private Context context;
  private boolean badgeEnabled;
  private BadgeUpdater badgeTask;
  private int badgeDelayMillis = 1000;
  private static AtomicInteger badgeCount = new AtomicInteger();
  /**
   * Post-incremented in showNotification, so messages get ids 10000, 10001 and so on, and none
   * replaces an earlier one.
   */
  private static int notificationId = 10000;
  private static int badgeCounter = 20000;

  private PushNotifier(Context appContext) {
    context = appContext;
    handler = new Handler(appContext.getMainLooper());
  }

  /**
   * 获取Badge通知Id
   *
   * @return 通知 id
   */
  public static int getBadgeCounter() {
    return badgeCounter;
  }

  /**
   * 获取Badge通知的下一个 id
   *
   * @return 通知 id
   */
  public static int nextBadgeCounter() {
    // Pre-increment: from the start value of 20000, the first call returns 20001, and
    // getBadgeCounter then also returns 20001.
    return ++badgeCounter;
  }

  /**
   * 获取实例
   *
   * @param c Context context
   * @return PushNotifier
   */
  public static PushNotifier getInstance(Context c) {
    // Double-checked locking; the volatile field lets other threads see only a fully constructed
    // instance. Only the first caller's context matters (as its application context); later
    // arguments are ignored.
    if (instance == null) {
      synchronized (PushNotifier.class) {
        if (instance == null) {
          instance = new PushNotifier(c.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /**
   * Selects the notification-based badge path in showBadge and disables incrementBadge.
   */
  private boolean isLauncherBadgeSupported() {
    return BadgeHelper.isMiui();
  }

  /**
   * 显示系统通知
   *
   * @param context
   * @param im
   */
  public static void showNotification(Context context, PushMsgBean im) {
    LogUtils.d("showNotification");
    Intent nfIntent = new Intent(context, SplashActivity.class);
    // ACTION_MAIN with CATEGORY_LAUNCHER makes the tap behave like opening the app. With CLEAR_TOP
    // and SINGLE_TOP, an existing SplashActivity on top receives the intent in onNewIntent instead
    // of being recreated.
    nfIntent.setAction(Intent.ACTION_MAIN);
    nfIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    // The message fields are nested in a Bundle under the key "pushkey", and the receiving
    // activity has to read them from there.
    Bundle bundle = new Bundle();
    bundle.putString("title", im.getTitle());
    bundle.putString("messageUrl", im.getMessageUrl());
    bundle.putString("messageType", im.getMessageType());
    nfIntent.putExtra("pushkey", bundle);
    nfIntent.setFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Every message uses request code 0 and an equal intent, so they all map to one PendingIntent,
    // and FLAG_UPDATE_CURRENT replaces its extras with those of the latest message.
    PendingIntent nfPendingIntent = PendingIntent.getActivity(context, 0, nfIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    // A null or empty title falls back to a fixed text, and a null or empty content becomes "".
    String title = TextUtils.isEmpty(im.getTitle()) ? "消息提醒" : im.getTitle();
    String content = TextUtils.isEmpty(im.getContent()) ? "" : im.getContent();
    NotificationBuilder notificationBuilder = new NotificationBuilder(context);
    notificationBuilder.setContentIntent(nfPendingIntent);
    notificationBuilder.setPriority(Notification.PRIORITY_MAX);
    notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
    notificationBuilder.notify(notificationId++, title, content, R.mipmap.logo_jkhospital);
  }

  public void clearBadge() {
    // Resets the count whether or not badges are enabled. A BadgeUpdater built with a count of 0
    // always takes the setBadgeCount branch in run.
    badgeCount.set(0);
    LogUtils.d("will clear badger");
    if (badgeTask != null) {
      handler.removeCallbacks(badgeTask);
    }
    badgeTask = new BadgeUpdater(context, 0);
    handler.postDelayed(badgeTask, badgeDelayMillis);
  }

  public void clearAllNotifications() {
    if (context != null) {
      NotificationManager notificationManager =
          ContextCompat.getSystemService(context, NotificationManager.class);
      if (notificationManager != null) {
        notificationManager.cancelAll();
        // The extra clear through MiPushClient runs only where BadgeHelper.isMiui() is true.
        if (isLauncherBadgeSupported()) {
          MiPushClient.clearNotification(context);
        }
      }
    }
  }

  public boolean isBadgeEnabled() {
    return badgeEnabled;
  }

  /**
   * 注销推送设备
   */
  public void unregisterDevice(String xiaomiToken, String token) {
    // Headers are built from the given token, and the token passed as xiaomiToken is sent as
    // regId. The outcome is only logged.
    Map<String, String> headers = UserSession.getInstance().buildHeaders(token);
    Map<String, Object> params = new HashMap<>();
    params.put("regId", xiaomiToken);
    ApiFactory
        .getMessageApi()
        .logoutDevice(headers, params)
        .retryWhen(new RetryWithDelay(5, 5000))
        .subscribe(r -> {
              LogUtils.i("push_logoutDevice");
            },
            e -> LogUtils.e(e.getLocalizedMessage()));
  }

  public void registerXiaomiToken(String xiaomiToken) {
    Map<String, Object> reqBean = new HashMap<>();
    reqBean.put("deviceToken", xiaomiToken);
    // The same token fills both deviceToken and regId. pushType is 5 here, and 4 in
    // registerDeviceToken and unregisterIMDeviceToken.
    reqBean.put("pushType", 5);
    reqBean.put("regId", xiaomiToken);
    ApiFactory.getMessageApi()
        .registerDevice(reqBean)
        .retryWhen(new RetryWithDelay(3, 5000))
        .subscribe(result -> LogUtils.i(result),
            e -> LogUtils.e(e.getLocalizedMessage()));
  }

  public void registerDeviceToken(String deviceToken) {
    JKIMDeviceInfoReqBean tokenInfoBean = new JKIMDeviceInfoReqBean();
    tokenInfoBean.setMid(IMUserSession.getInstance().getMid());
    tokenInfoBean.setDeviceToken(deviceToken);
    tokenInfoBean.setPushType(4);

    // Runs on the io scheduler, and retry(2) resubscribes after an upstream error up to twice, for
    // at most three requests. Because map comes after retry, an error thrown by
    // ResponseMapper.unwrap is not retried and goes straight to the error logger.
    DeviceTokenApi.getInstance()
        .registerDeviceToken(tokenInfoBean)
        .subscribeOn(Schedulers.io())
        .retry(2L)
        .map(ResponseMapper::unwrap)
        .subscribe(result -> LogUtils.d("registerDeviceToken success"),
            e -> LogUtils.d("registerDeviceToken failed"));
  }

  public void setBadgeEnabled(boolean b) {
    badgeEnabled = b;
  }

  public void refreshBadge() {
    showBadge(badgeCount.get());
  }

  /**
   * 展示角标
   *
   * @param count 要显示的角标
   */
  public void showBadge(int count) {
    // The count is stored before the enabled check, so a later refreshBadge after
    // setBadgeEnabled(true) shows it.
    badgeCount.set(count);
    if (!isBadgeEnabled()) {
      return;
    }

    // Debounce example: showBadge(3) followed by showBadge(5) 200 ms later removes the first task,
    // so only 5 is applied, about 1000 ms after the second call.
    if (badgeTask != null) {
      handler.removeCallbacks(badgeTask);
    }

    LogUtils.d("will show badger count:" + count);
    // Passes isLauncherBadgeSupported so that run can choose the notification-based path.
    badgeTask = new BadgeUpdater(context, count, isLauncherBadgeSupported());
    handler.postDelayed(badgeTask, badgeDelayMillis);
  }

  /**
   * 以未读消息数设置角标，null 视为 0
   *
   * @param count 未读消息数
   */
  public void setCount(Long count) {
    // Null is treated as 0, and intValue keeps only the low 32 bits of a larger value.
    showBadge(count == null ? 0 : count.intValue());
  }

  /**
   * 展示消息
   *
   * @param pushMsgBean 消息
   */
  public void showPushNotification(PushMsgBean pushMsgBean) {
    if (context != null) {
      showNotification(context, pushMsgBean);
    }
  }

  /**
   * 注销设备deviceToken
   */
  @SuppressLint("CheckResult")
  public void unregisterIMDeviceToken(long xiaomiToken) {
    String deviceToken = UserSession.getInstance().getDeviceToken();
    // Without a stored device token, no request is made.
    if (TextUtils.isEmpty(deviceToken)) {
      return;
    }
    JKIMDeviceInfoReqBean tokenInfoBean = new JKIMDeviceInfoReqBean();
    tokenInfoBean.setMid(IMUserSession.getInstance().getMid());
    tokenInfoBean.setPushType(4);
    tokenInfoBean.setDeviceToken(deviceToken);

    DeviceTokenApi.getInstance()
        .unregisterDeviceToken(tokenInfoBean)
        .subscribeOn(Schedulers.io())
        .retry(2L)
        .map(ResponseMapper::unwrap)
        .subscribe(result -> LogUtils.d("unRegisterIMDeviceToken success"),
            e -> LogUtils.d("unRegisterIMDeviceToken failed"));
  }

  /**
   * 增长角标
   */
  public void incrementBadge() {
    // Where isLauncherBadgeSupported is true, increments are skipped entirely, and only showBadge,
    // setCount, refreshBadge or clearBadge change the badge.
    if (!isBadgeEnabled() || isLauncherBadgeSupported()) {
      return;
    }
    // The atomic increment gives concurrent callers distinct counts.
    int count = badgeCount.incrementAndGet();
    if (badgeTask != null) {
      handler.removeCallbacks(badgeTask);
    }
    LogUtils.d("will show badger count:" + count);
    // The two-argument constructor leaves showBadgeNotification false, so run uses setBadgeCount.
    badgeTask = new BadgeUpdater(context, count);
    handler.postDelayed(badgeTask, badgeDelayMillis);
  }

  /**
   * Carries one snapshot of the count, taken when the task is posted, and applies it on the
   * handler's thread.
   */
  public static class BadgeUpdater implements Runnable {

    private int badgeCount;
    private Context context;
    private boolean showBadgeNotification;

    public BadgeUpdater(Context context, int badgeCount) {
      this.badgeCount = badgeCount;
      this.context = context;
    }

    public BadgeUpdater(Context context, int badgeCount, boolean showBadgeNotification) {
      this.badgeCount = badgeCount;
      this.context = context;
      this.showBadgeNotification = showBadgeNotification;
    }

    /**
     * Builds, but does not post, a notification that opens MainActivity; setPackage limits the
     * intent to this app.
     */
    private Notification buildBadgeNotification(Context context) {
      Intent i = new Intent(context, MainActivity.class);
      i.setPackage(context.getPackageName());
      PendingIntent pendingIntent =
          PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationBuilder notificationBuilder = new NotificationBuilder(context);
      notificationBuilder.setContentIntent(pendingIntent);
      return notificationBuilder.buildNotification(
          context.getString(io.agora.rtc.R.string.app_name),
          context.getString(R.string.mi_refresh_notice_content),
          R.mipmap.logo_jkhospital);
    }

    @Override
    public void run() {
      // A count of 0 always falls to setBadgeCount, which is how clearBadge and showBadge(0) clear
      // the badge. The arguments are evaluated left to right, so nextBadgeCounter and
      // getBadgeCounter yield the same id, for example 20001 on the first run.
      if (showBadgeNotification && badgeCount > 0) {
        BadgeHelper.setMiuiBadgeCount(context, badgeCount, buildBadgeNotification(context),
            PushNotifier.nextBadgeCounter(), getBadgeCounter());
      } else {
        BadgeHelper.setBadgeCount(context, badgeCount);
      }
    }
  }
}

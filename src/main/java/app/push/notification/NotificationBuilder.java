/*
 * Builds Android notifications from a title, text and small icon plus optional settings held in
 * fields, then either returns them or posts them through the system notification manager. Callers
 * chain the setters first, because each build reads the fields as they are at that moment. On
 * Android 8.0 and later the constructor registers one high-importance channel and the platform
 * Notification.Builder is bound to it; older versions use NotificationCompat.Builder. After
 * building, any extra flags are ORed into the notification's flags before it is returned or
 * posted.
 */
package app.push.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

/**
 * 推送消息通知
 */
public class NotificationBuilder extends ContextWrapper {

    /**
     * Used both to register the channel and to build on Android 8.0+, so both sides always refer
     * to the same channel.
     */
    public static final String CHANNEL_ID = "101000";
    private static final String CHANNEL_NAME = "通知";

    private NotificationManager notificationManager;

    /**
     * Optional settings: each build applies one only when it differs from its start value here
     * (null, 0 or empty ticker), so unset fields leave the builder's own behaviour in place.
     */
    private boolean ongoing = false;
    private RemoteViews contentView = null;
    private PendingIntent contentIntent = null;
    private int defaults;
    private String ticker = "";
    /**
     * Starts at PRIORITY_MAX and, unlike the other fields, is always passed to the builder.
     */
    private int priority = Notification.PRIORITY_MAX;
    private boolean onlyAlertOnce = false;
    /**
     * Zero means unset; the builder then keeps its own timestamp.
     */
    private long when = 0;
    private Uri sound = null;
    private long[] vibrate = null;
    private int[] extraFlags;

    public NotificationBuilder(Context context) {
        super(context);
        defaults = 0;
        // Channels exist only from Android 8.0, so the channel is registered here, before any
        // build that names CHANNEL_ID.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createNotificationChannel();
        }
    }


    /**
     * 创建通知渠道，Android 8.0之后的，必须要创建通知渠道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // When the id is already registered, the system keeps the existing channel's importance
        // and any settings the user changed.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
        channel.canBypassDnd();//可否绕过，请勿打扰模式
        channel.enableLights(true);//闪光
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//锁屏显示通知
        channel.setLightColor(Color.RED);//指定闪光是的灯光颜色
        channel.canShowBadge();//桌面launcher消息角标
        channel.enableVibration(true);//是否允许震动
        channel.getAudioAttributes();//获取系统通知响铃音
        channel.getGroup();
        channel.setBypassDnd(true);//可否绕过，请勿打扰模式
        // The pattern alternates off and on durations, starting with a wait: wait 100 ms, vibrate
        // 100 ms, wait 200 ms.
        channel.setVibrationPattern(new long[]{100, 100, 200});//震动的模式
        channel.shouldShowLights();//是否会闪光

        // Goes through getNotificationManager so the manager is looked up lazily on first use.
        getNotificationManager().createNotificationChannel(channel);

    }

    /**
     * Removes every notification this app has posted, whatever its id.
     */
    public void cancelAll() {
        getNotificationManager().cancelAll();
    }

    /**
     * 获取通知管理器
     */
    public NotificationManager getNotificationManager() {
        // The manager is looked up once and cached, so later calls reuse the same instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    /**
     * Same build path as notify, but returns the notification without posting it, for callers that
     * post it themselves.
     */
    public Notification buildNotification(String title,String content,int smallIcon){
        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notification = buildOreoNotification(title,content,smallIcon).build();
        }else{
            notification = buildCompatNotification(title,content,smallIcon).build();
        }
        // For example, setExtraFlags(Notification.FLAG_NO_CLEAR) ORs that bit onto the flags the
        // builder already set, such as FLAG_AUTO_CANCEL from setAutoCancel(true), so existing bits
        // are kept.
        if (extraFlags != null && extraFlags.length > 0) {
            for (int i = 0; i < extraFlags.length; i++) {
                notification.flags |= extraFlags[i];
            }
        }
        return notification;
    }
    /**
     * 通知
     */
    public void notify(int notifyId, String title, String content,int smallIcon) {
        // Posting again with an id that is already showing replaces that notification.
        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notification = buildOreoNotification(title,content,smallIcon).build();
        }else{
            notification = buildCompatNotification(title,content,smallIcon).build();
        }
        if (extraFlags != null && extraFlags.length > 0) {
            for (int i = 0; i < extraFlags.length; i++) {
                notification.flags |= extraFlags[i];
            }
        }
        getNotificationManager().notify(notifyId, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildOreoNotification(String title,String content,int smallIcon){
        // From Android 8.0 the channel's settings take precedence over priority, sound, vibrate
        // and defaults. setAutoCancel(true) dismisses the notification on tap, while ongoing=true
        // stops it from being swiped away.
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setOngoing(ongoing)//true,将无法通过滑动取消
                .setPriority(priority)//优先级
                .setOnlyAlertOnce(onlyAlertOnce)//设置为true,通知提醒只有一次
                .setAutoCancel(true);

        // Each optional value is applied only when set; an empty ticker and a when of 0 count as
        // unset.
        if (contentView != null) builder.setContent(contentView);
        if (contentIntent != null) builder.setContentIntent(contentIntent);
        if (ticker != null && ticker.length() > 0) builder.setTicker(ticker);
        if (when != 0) builder.setWhen(when);
        if (sound != null) builder.setSound(sound);
        if (defaults != 0) builder.setDefaults(defaults);
        if (vibrate != null) builder.setVibrate(vibrate);

        return builder;
    }

    private NotificationCompat.Builder buildCompatNotification(String title, String content, int smallIcon) {
        NotificationCompat.Builder builder;
        // buildNotification and notify reach this method only below 8.0, but notifyCompat calls it
        // on every version, which is why the channel-aware constructor is still chosen on 8.0+.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder = new NotificationCompat.Builder(getApplicationContext(),CHANNEL_ID);
        }else{
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(smallIcon);
        builder.setPriority(priority);
        builder.setOnlyAlertOnce(onlyAlertOnce);
        builder.setOngoing(ongoing);

        // Same optional-value rules as the 8.0+ builder.
        if (contentView != null) builder.setContent(contentView);
        if (contentIntent != null) builder.setContentIntent(contentIntent);
        if (ticker != null && ticker.length() > 0) builder.setTicker(ticker);
        if (when != 0) builder.setWhen(when);
        if (sound != null) builder.setSound(sound);
        if (defaults != 0) builder.setDefaults(defaults);
        if (vibrate != null) builder.setVibrate(vibrate);
        builder.setAutoCancel(true);

        return builder;
    }

    /**
     * Always takes the NotificationCompat path, whatever the API level.
     */
    public void notifyCompat(int notifyId, String title, String content, int smallIcon) {
        Notification notification;
        notification = buildCompatNotification(title,content,smallIcon).build();
        if (extraFlags != null && extraFlags.length > 0) {
            for (int i = 0; i < extraFlags.length; i++) {
                notification.flags |= extraFlags[i];
            }
        }
        getNotificationManager().notify(notifyId, notification);
    }


    public NotificationBuilder setContentView(RemoteViews contentView) {
        this.contentView = contentView;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationBuilder setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    /**
     * The varargs array is stored as passed. A call with no arguments gives an empty array, which
     * the build methods skip just as they skip null.
     */
    public NotificationBuilder setExtraFlags(int... extraFlags) {
        this.extraFlags = extraFlags;
        return this;
    }

    public NotificationBuilder setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public NotificationBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationBuilder setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setVibrate(long[] vibrate) {
        // The array is stored without copying, so later changes made by the caller show up in the
        // next build.
        this.vibrate = vibrate;
        return this;
    }

    public NotificationBuilder setWhen(long when) {
        this.when = when;
        return this;
    }
}

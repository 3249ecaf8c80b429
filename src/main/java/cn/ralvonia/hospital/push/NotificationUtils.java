/*
 * Builds and posts notifications through a chainable options object. The setters store values in
 * fields and return this, and getNotification, sendNotification and sendNotificationCompat read
 * those fields to build one Notification. On Android O and later the constructor registers a
 * high-importance channel under CHANNEL_ID and the platform Notification.Builder is used; below O
 * the NotificationCompat builder is used. Stored flags are OR-ed into the built notification.
 * Options stay on the instance, so a reused instance carries earlier settings into later sends.
 */
package cn.ralvonia.hospital.push;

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

public class NotificationUtils extends ContextWrapper {

    /**
     * Used both for the channel and for every builder on O and later. A channel with a different
     * id is a separate channel on the device.
     */
    public static final String CHANNEL_ID = "101000";
    private static final String channelName = "通知";

    private NotificationManager manager;

    private boolean ongoing = false;
    /**
     * PRIORITY_MAX is applied unless setPriority changes it. On O and later the channel's
     * importance governs how intrusive a notification is, and builder priority has no effect
     * there.
     */
    private int priority = NotificationCompat.PRIORITY_MAX;
    private boolean onlyAlertOnce = false;
    private RemoteViews contentView = null;
    private PendingIntent contentIntent = null;
    /**
     * An empty or null ticker, a when of 0 and defaults of 0 all mean "not set", and the builders
     * skip them.
     */
    private String ticker = "";
    private long when = 0;
    private Uri sound = null;
    private int defaults = 0;
    /**
     * Only the O-and-later builder reads this; buildCompatBuilder does not set a vibration
     * pattern.
     */
    private long[] vibratePattern = null;
    /**
     * Each value is OR-ed into Notification.flags after the build. For example, passing
     * Notification.FLAG_NO_CLEAR and Notification.FLAG_INSISTENT sets both bits.
     */
    private int[] flags = null;

    public NotificationUtils(Context context) {
        super(context);
        // The channel must exist before anything is posted on O and later. Creating it again with
        // the same id leaves the settings of the existing channel in place, apart from its name
        // and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        // 创建NotificationChannel
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.canBypassDnd();//可否绕过，请勿打扰模式
        channel.enableLights(true);//闪光
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//锁屏显示通知
        channel.setLightColor(Color.RED);//指定闪光是的灯光颜色
        channel.canShowBadge();//桌面launcher消息角标
        channel.enableVibration(true);//是否允许震动
        channel.getAudioAttributes();//获取系统提示音
        channel.getGroup();//获取通知渠道组
        channel.setBypassDnd(true);//设置可否绕过，请勿打扰模式
        // In a vibration pattern the first value is the delay before starting, then on and off
        // times alternate. Here that is a 100 ms wait, 100 ms of vibration, then a 200 ms pause.
        channel.setVibrationPattern(new long[]{100, 100, 200});//设置振动模式
        channel.shouldShowLights();//是否会闪光
        getManager().createNotificationChannel(channel);
    }

    /**
     * Fetched on first use and cached, so every method after that shares one manager.
     */
    public NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public void clearNotification() {
        // Cancels every notification this app has posted, not only those built by this class.
        getManager().cancelAll();
    }

    public NotificationUtils setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationUtils setContent(RemoteViews contentView) {
        this.contentView = contentView;
        return this;
    }

    public NotificationUtils setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationUtils setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationUtils setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public NotificationUtils setWhen(long when) {
        this.when = when;
        return this;
    }

    public NotificationUtils setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public NotificationUtils setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public NotificationUtils setVibrate(long[] vibratePattern) {
        this.vibratePattern = vibratePattern;
        return this;
    }

    /**
     * Varargs: called with no arguments, this stores an empty array, and no bits are added.
     */
    public NotificationUtils setFlags(int... flags) {
        this.flags = flags;
        return this;
    }

    /**
     * Builds without posting, for callers that post the notification themselves or hand it to
     * startForeground.
     */
    public Notification getNotification(String title, String content, int smallIcon) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = buildBuilder(title, content, smallIcon).build();
        } else {
            notification = buildCompatBuilder(title, content, smallIcon).build();
        }
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }

        return notification;
    }

    /**
     * Posting again with the same id replaces the notification already shown under that id.
     */
    public void sendNotification(int id, String title, String content, int smallIcon) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = buildBuilder(title, content, smallIcon).build();
        } else {
            notification = buildCompatBuilder(title, content, smallIcon).build();
        }
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }

        getManager().notify(id, notification);
    }

    public void sendNotificationCompat(int id, String title, String content, int smallIcon) {
        // This always uses the compat builder, whatever the API level; on O and later that builder
        // is still given CHANNEL_ID.
        Notification notification = buildCompatBuilder(title, content, smallIcon).build();
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }

        getManager().notify(id, notification);
    }

    private NotificationCompat.Builder buildCompatBuilder(String title, String content, int smallIcon) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below O there are no channels, so the constructor without a channel id is used. The
            // stored priority set below replaces the PRIORITY_DEFAULT given here.
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(smallIcon);
        builder.setPriority(priority);
        builder.setOnlyAlertOnce(onlyAlertOnce);
        builder.setOngoing(ongoing);
        if (contentView != null) {
            builder.setContent(contentView);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
        // Auto-cancel is always on, so a tap on the notification dismisses it.
        builder.setAutoCancel(true);

        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildBuilder(String title, String content, int smallIcon) {
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setOngoing(ongoing)
                .setPriority(priority)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setAutoCancel(true);

        if (contentView != null) {
            builder.setContent(contentView);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
        // A null pattern leaves vibration to the channel, which enables it with its own pattern.
        if (vibratePattern != null) {
            builder.setVibrate(vibratePattern);
        }

        return builder;
    }

}

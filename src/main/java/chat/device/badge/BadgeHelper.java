package chat.device.badge;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts the unread count on the launcher icon. MIUI reads the count from the notification that
 * carries it; other launchers take the count through the badge broadcast.
 */
public class BadgeHelper {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private static Boolean miui;

    private BadgeHelper() {
    }

    /**
     * @return true when the system is MIUI (its version property is set)
     */
    public static synchronized boolean isMiui() {
        if (miui == null) {
            miui = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
                    || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        }
        return miui;
    }

    /**
     * Shows the count on MIUI: the count is set on the notification, which is posted under
     * notificationId; a badge notification shown before under another id is taken away.
     */
    public static void setMiuiBadgeCount(Context context, int count, Notification notification,
                                         int notificationId, int previousNotificationId) {
        if (context == null || notification == null) {
            return;
        }
        setMessageCount(notification, count);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (previousNotificationId != notificationId) {
            manager.cancel(previousNotificationId);
        }
        manager.notify(notificationId, notification);
    }

    /**
     * Sends the count to the launcher; 0 clears the badge.
     */
    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        ComponentName launcher = getLauncherComponent(context);
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }

    private static ComponentName getLauncherComponent(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launchIntent == null ? null : launchIntent.getComponent();
    }

    /**
     * MIUI keeps the count in the notification's extraNotification object.
     */
    private static void setMessageCount(Notification notification, int count) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            if (extraNotification != null) {
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, count);
            }
        } catch (Exception ignored) {
            // Not a MIUI build: the notification is posted without the count.
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}

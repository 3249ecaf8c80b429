/*
 * Hands two Xiaomi pass-through pushes to the app's receiver while the main screen is open, each
 * naming a notice id that the backend state holds. The second notice is a copy of the seeded one
 * with its own id, title and content. Each notification is then tapped: its content intent starts
 * PushHanderActivity, built here, which starts MessageDetailsActivity, and the content that screen
 * loads is compared with the backend's notice, not with the push's text.
 */
package cn.ralvonia.hospital.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jk.imlib.receiver.ABCXiaomiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MessageDetailsActivity;

/**
 * Push: each pass-through push the Xiaomi channel hands the app, while the doctor is on the main
 * screen, shows its own notification; its tap opens the notice that push names, loaded from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void eachPushShowsANotificationWhoseTapOpensTheNoticeItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainJobTest.openMain();
        // a second notice, sent right after the seeded one
        JsonObject second = Backend.state().find("messages", "id", "5001").deepCopy();
        second.addProperty("id", 5002);
        second.addProperty("title", "排班调整通知");
        second.addProperty("content", "下周一门诊改为下午。");
        Backend.state().add("messages", second);
        // The push texts are shorter than the notices, e.g. 本周六凌晨系统升级 against the stored
        // 本周六凌晨系统升级，期间暂停问诊服务。, so the assertions below show what the backend holds.
        push(app, 5001, "系统升级通知", "本周六凌晨系统升级");
        push(app, 5002, "排班调整通知", "下周一门诊改为下午");

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the second title only; shown() then fails with the missing title if either
        // notification is absent.
        StandIns.await(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> "排班调整通知".equals(shadowOf(n).getContentTitle())));
        assertEquals("本周六凌晨系统升级，期间暂停问诊服务。", open(app, shown(notifications, "系统升级通知")));
        assertEquals("下周一门诊改为下午。", open(app, shown(notifications, "排班调整通知")));
    }

    /** A pass-through push of the notice the Xiaomi channel hands the app. */
    private static void push(Application app, int noticeId, String title, String content) {
        MiPushMessage push = new MiPushMessage();
        push.setTitle(title);
        push.setContent(content);
        push.getExtra().put("notify_foreground", "0");
        // customContent carries the noticeId that the tap is expected to open.
        push.getExtra().put("customContent", "{\"noticeId\":" + noticeId + ",\"msgType\":0,\"title\":\"" + title + "\","
                + "\"messageUrl\":\"hospitalapp://hospital.example?page=nativeDetail\"}");
        new ABCXiaomiPushReceiver().onReceivePassThroughMessage(app, push);
    }

    private static Notification shown(NotificationManager notifications, String title) {
        Notification shown = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> title.equals(shadowOf(n).getContentTitle())).findFirst().orElse(null);
        assertNotNull("no notification " + title, shown);
        return shown;
    }

    /** Taps the notification; gives the content of the notice it opens. */
    private static String open(Application app, Notification shown) throws Exception {
        shown.contentIntent.send();
        Intent tapped = StandIns.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(PushHanderActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(PushHanderActivity.class, tapped).setup();

        // getNextStartedActivity consumes each start, so any start other than
        // MessageDetailsActivity is dropped and the poll goes on; a null means nothing has started
        // yet.
        Intent opened = StandIns.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next == null || MessageDetailsActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertNotNull("the tap opened no notice", opened);
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, opened).setup().get();
        // The notice's content arrives after the screen is set up, so the text is read only once
        // it is non-empty.
        StandIns.await(() -> details.contentTV.getText().length() > 0);
        return details.contentTV.getText().toString();
    }
}

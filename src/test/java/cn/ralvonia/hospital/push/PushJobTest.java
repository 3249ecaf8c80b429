package cn.ralvonia.hospital.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jk.imlib.receiver.ABCXiaomiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MessageDetailsActivity;

/**
 * Job 33, push: a pass-through push the Xiaomi channel hands the app, while the doctor is on the main
 * screen, shows a notification; its tap opens the notice the push names, loaded from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void pushShowsNotificationWhoseTapOpensTheNoticeItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainJobTest.openMain();

        MiPushMessage push = new MiPushMessage();
        push.setTitle("系统升级通知");
        push.setContent("本周六凌晨系统升级");
        push.getExtra().put("notify_foreground", "0");
        push.getExtra().put("customContent", "{\"noticeId\":5001,\"msgType\":0,\"title\":\"系统升级通知\","
                + "\"messageUrl\":\"hospitalapp://hospital.example?page=nativeDetail\"}");
        new ABCXiaomiPushReceiver().onReceivePassThroughMessage(app, push);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = StandIns.await(() -> shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "系统升级通知".equals(shadowOf(n).getContentTitle())).findFirst().orElse(null));
        assertNotNull("no notification shown", shown);

        shown.contentIntent.send();
        Intent tapped = StandIns.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(PushHanderActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(PushHanderActivity.class, tapped).setup();

        Intent opened = StandIns.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next == null || MessageDetailsActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertNotNull("the tap opened no notice", opened);
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, opened).setup().get();
        StandIns.await(() -> details.contentTV.getText().length() > 0);
        assertEquals("本周六凌晨系统升级，期间暂停问诊服务。", details.contentTV.getText().toString());
    }
}

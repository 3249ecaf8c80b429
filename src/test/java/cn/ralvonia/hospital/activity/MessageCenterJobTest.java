package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.clinic.UserSession;
import backend.Backend;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.fragment.MyServiceFragment;

/**
 * Message centre: from the service tab the doctor opens the message centre, which pulls the
 * notice groups from the backend into its tables; the system group lists the seeded notice, and
 * tapping it opens its details; back on the service tab, its 消息 mark is off. The centre's settings turn the push switch off.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void messageCentreListsTheNoticesAndOpensOne() {
        Application app = RuntimeEnvironment.getApplication();
        ((JKApplication) app).initSdks();
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, StandIns.signIn()).setup();
        MainActivity main = mainScreen.get();
        MyServiceFragment service = StandIns.await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MyServiceFragment && fragment.getView() != null) {
                    return (MyServiceFragment) fragment;
                }
            }
            return null;
        });
        assertNotNull("the service tab is not shown", service);

        // 1001's unread notice marks the 消息 entry
        assertTrue(StandIns.await(() -> service.messageUnreadIV.getVisibility() == View.VISIBLE));
        service.messageRL.performClick();
        mainScreen.pause().stop();
        Intent toCentre = StandIns.nextStarted(main);
        assertEquals(MessageCenterActivity.class.getName(), toCentre.getComponent().getClassName());
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, toCentre).setup().get();
        View systemGroup = StandIns.await(() -> itemWithText(centre.recyclerView, "系统通知"));
        assertNotNull("the system group is not listed", systemGroup);

        systemGroup.performClick();
        Intent toList = StandIns.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MessageListActivity.class.getName(), toList.getComponent().getClassName());
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, toList).setup().get();
        View notice = StandIns.await(() -> itemWithText(list.recyclerView, "系统升级通知"));
        assertNotNull("the notice is not listed", notice);
        // the group, opened, stays read when a pull of the centre brings no new notice
        assertTrue(StandIns.await(() -> list.refreshLayout.isLoadmoreFinished()));
        TeachingMaterialsJobTest.pullDown(centre.refreshLayout);
        assertTrue(centre.refreshLayout.isRefreshing());
        assertTrue(StandIns.await(() -> !centre.refreshLayout.isRefreshing()));
        assertEquals(View.GONE, itemWithText(centre.recyclerView, "系统通知").findViewById(R.id.redPointV).getVisibility());

        notice.performClick();
        Intent toDetails = StandIns.await(() -> {
            Intent next = shadowOf(list).getNextStartedActivity();
            return next != null ? next : shadowOf(app).getNextStartedActivity();
        });
        assertEquals(MessageDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, toDetails).setup().get();
        StandIns.await(() -> details.contentTV.getText().length() > 0);
        assertEquals("本周六凌晨系统升级，期间暂停问诊服务。", details.contentTV.getText().toString());
        // back on the service tab with every notice read: the mark is off
        mainScreen.restart().start().resume();
        assertTrue(StandIns.await(() -> service.messageUnreadIV.getVisibility() == View.GONE));

        // the centre's settings: the push switch, on as the doctor left it, turned off
        centre.findViewById(R.id.nextTV).performClick();
        MessageCenterSettingActivity settings = Robolectric.buildActivity(MessageCenterSettingActivity.class,
                StandIns.nextStarted(centre)).setup().get();
        StandIns.await(() -> UserSession.getInstance().getPushSwitchStatus() == 1);
        settings.messageSettingIV.performClick();
        assertEquals("0", StandIns.await(() -> {
            String status = Backend.state().find("pushSwitches", "bizType", "0").get("status").getAsString();
            return "0".equals(status) ? status : null;
        }));
        assertEquals(0, UserSession.getInstance().getPushSwitchStatus());
    }

    /** The list's item that shows the text, once laid out; null while none does. */
    private static View itemWithText(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (containsText(item, text)) {
                return item;
            }
        }
        return null;
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

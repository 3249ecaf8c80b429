package com.ralvonia.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import com.ralvonia.live.dialog.InputDialog;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.ralvonia.live.fragment.HospitalLiveFloatButtonPortraitFragment;
import com.ralvonia.live.fragment.LiveFloatButtonFragment;
import com.vhall.business.VhallSDK;
import com.vhall.lss.play.VHLivePlayer;
import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.router.HospitalRouter;
import vhall.com.vss.data.MessageData;
import vhall.com.vss.data.VssMessageChatData;
import vhall.com.vss.module.room.VssRoomManger;

/**
 * Live lectures: the home grid's 直播讲堂 opens the lecture list, whose tabs follow the backend's
 * label order; a replay opens ReLiveActivity on the backend's detail of that lecture, a lecture
 * being broadcast opens the live room (LiveActivity) after the live SDK stand-in is asked to watch it,
 * enters its room and plays it; its comment box sends a comment to the room, and a burst of hearts goes to it as one count.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLectureJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void lectureListOpensAReplay() {
        RecyclerView rows = openTab(2);
        assertEquals("[3]", Backend.lastRequest("live/webinar/list").json().get("status").toString());
        Intent toReplay = tapFirstRow(rows);
        assertEquals(ReLiveActivity.class.getName(), toReplay.getComponent().getClassName());
        assertEquals("live-3", Backend.lastRequest("bff/live/webinar/detail").param("webinarId"));
        ReLiveActivity replay = Robolectric.buildActivity(ReLiveActivity.class, toReplay).setup().get();
        // the replay's address goes to the player
        assertEquals("http://hospital.example/replay/live-3.mp4", shadowOf((VideoView) replay.replayPV.getChildAt(0)).getVideoURIString());
        replay.playIV.performClick();                                       // 播放 / 暂停
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));   // no picture comes: the load gives up
        replay.findViewById(com.ralvonia.live.R.id.reloadBtn).performClick();   // 重新加载
        assertEquals(View.GONE, replay.loadFailFL.getVisibility());
        assertTrue(ShowProgressDialog.isShowing());                           // loading again
        replay.hideLoading();                                                 // (as the player does once it has the picture)
        shadowOf(Looper.getMainLooper()).idle();                              // the tap settles (its buttons take taps again)
    }

    @Test
    public void livingLectureOpensTheLiveRoom() {
        Intent toLive = tapFirstRow(openTab(0));
        assertEquals(LiveActivity.class.getName(), toLive.getComponent().getClassName());
        assertTrue(VhallSDK.calls.stream().anyMatch(call -> call.startsWith("initWatch|live-1|")));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, toLive).setup().get();
        // the stand-in answers the webinar on air, as the app asked: the app enters its room and plays it, no waiting or end page
        assertTrue(StandIns.await(() -> VHLivePlayer.calls.stream().anyMatch(call -> call.startsWith("start|room-live-1|paas-"))));
        assertNull(live.getSupportFragmentManager().findFragmentById(com.ralvonia.live.R.id.state_container));
        assertTrue((live.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // the hospital's portrait buttons, found through ARouter
        Fragment buttons = StandIns.await(() -> live.getSupportFragmentManager().findFragmentById(com.ralvonia.live.R.id.button_container));
        assertEquals(HospitalLiveFloatButtonPortraitFragment.class, buttons.getClass());

        // a comment: the comment box opens the input, whose send hands the text to the room
        ((HospitalLiveFloatButtonPortraitFragment) buttons).commentTV.performClick();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.etMessage.setText("请问血压多少算高？");
        input.btnSend.performClick();
        assertTrue(StandIns.await(() -> VssRoomManger.calls.contains("sendMsg|请问血压多少算高？|")));

        // three hearts in a row go to the room together once the taps pause
        View heart = ((HospitalLiveFloatButtonPortraitFragment) buttons).mHeartLayout.getChildAt(0);
        for (int i = 0; i < 3; i++) {
            heart.performClick();
        }
        assertTrue(StandIns.await(() -> VssRoomManger.calls.stream().anyMatch(call -> call.contains("为主播点了3个赞"))));

        // the lecturer ends the live: the room says so, and the end page shows over the room
        VssRoomManger.getInstance().deliverMessage(new MessageData("service_custom",
                new VssMessageChatData("主播", "{\"type\":\"live_break_up\"}"), new MessageData.ImMessageInfo("host", "", 1)));
        Fragment end = StandIns.await(() -> live.getSupportFragmentManager().findFragmentById(com.ralvonia.live.R.id.state_container));
        TextView ended = textShowing(end.getView(), "直播已结束");
        Layouts.assertShowsWord(ended);
    }

    @Test
    public void endedLectureFromALinkOpensNothing() {
        MainJobTest.openMain();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // a lecture's own link (e.g. from a push): the backend says it has ended, without a replay
        assertTrue(HospitalRouter.getInstance().jump("hospitalapp://hospital.example?page=livedetail&id=live-5"));
        assertEquals("直播已结束", StandIns.await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void upcomingLecturePlaysOnceItStarts() {
        MainJobTest.openMain();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the lecture's own link, before it starts
        assertTrue(HospitalRouter.getInstance().jump("hospitalapp://hospital.example?page=livedetail&id=live-2"));
        Intent toLive = StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LiveActivity.class.getName(), toLive.getComponent().getClassName());
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, toLive).setup();
        assertTrue(StandIns.await(() -> VHLivePlayer.calls.stream().anyMatch(call -> call.startsWith("start|room-live-2|"))));
        // the doctor leaves the app and comes back: the stopped player does not resume
        live.pause().stop().restart().start().resume();
        VHLivePlayer.calls.clear();

        // the lecturer starts: the room says so, and the player starts again
        VssRoomManger.getInstance().deliverMessage(new MessageData("live_start", null, null));
        assertTrue("the player did not start", StandIns.await(() -> VHLivePlayer.calls.stream().anyMatch(call -> call.startsWith("start|room-live-2|"))));
    }

    @Test
    public void twoChatMessagesAtOnceGoInFromTheTop() {
        List<String> told = chatToldInLiveRoom();
        chatMessages(0, 2);                                   // two viewers write at once into the empty chat
        assertEquals("[+0,2]", told.toString());
    }

    @Test
    public void aFullChatDropsItsOldestMessageFromTheList() {
        List<String> told = chatToldInLiveRoom();
        chatMessages(0, 500);                                 // the chat holds 500 messages
        told.clear();
        chatMessages(500, 1);                                 // one more: the oldest goes, the new one comes last
        assertEquals("[-0,1, +499,1]", told.toString());
    }

    /** Opens the living lecture's room; what its chat list is told of its rows: "+start,count", "-start,count". */
    private static List<String> chatToldInLiveRoom() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, tapFirstRow(openTab(0))).setup().get();
        LiveFloatButtonFragment buttons = StandIns.await(() -> (LiveFloatButtonFragment) live.getSupportFragmentManager().findFragmentById(com.ralvonia.live.R.id.button_container));
        List<String> told = new ArrayList<>();
        StandIns.await(buttons::getAdapter).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { told.add("+" + start + "," + count); }
            @Override public void onItemRangeRemoved(int start, int count) { told.add("-" + start + "," + count); }
        });
        return told;
    }

    /** Chat messages from viewers of the room, numbered from..from+count-1, all at once; then the pause that shows them. */
    private static void chatMessages(int from, int count) {
        for (int i = from; i < from + count; i++) {
            VssRoomManger.getInstance().deliverMessage(new MessageData("service_im",
                    new VssMessageChatData("观众" + i, "第" + i + "条"), new MessageData.ImMessageInfo("viewer-" + i, "", 1)));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text view under the view that shows the word, or null. */
    private static TextView textShowing(View view, String word) {
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textShowing(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** From the home grid's 直播讲堂 to the lecture list; the rows of one tab, once shown. */
    private static RecyclerView openTab(int index) {
        RecyclerView grid = MainJobTest.openMain().getServiceFragment().operationRV;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        StandIns.await(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if ("直播讲堂".contentEquals(((TextView) grid.getChildAt(i).findViewById(cn.ralvonia.hospital.R.id.iconNameTV)).getText())) {
                    return grid.getChildAt(i);
                }
            }
            return null;
        }).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HospitalLiveListActivity list = Robolectric.buildActivity(HospitalLiveListActivity.class, opened).setup().get();

        // the tabs in the backend's label order: living, upcoming, replays
        TabLayout tabs = StandIns.await(() -> {
            TabLayout found = list.findViewById(com.ralvonia.live.R.id.liveTabLayout);
            return found != null && found.getTabCount() == 3 ? found : null;
        });
        assertEquals("回放", tabs.getTabAt(2).getText().toString());
        ViewPager pager = list.findViewById(com.ralvonia.live.R.id.liveViewPager);
        pager.setCurrentItem(index);
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return StandIns.await(() -> {
            RecyclerView found = tab.getView() == null ? null : tab.getView().findViewById(com.ralvonia.live.R.id.liveListRV);
            return found != null && found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1 ? found : null;
        });
    }

    /** Taps the first lecture; not on Wi-Fi, the doctor agrees to play over mobile data. */
    private static Intent tapFirstRow(RecyclerView rows) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rows.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

package com.ralvonia.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.router.HospitalRouter;

/**
 * Job 38, live lectures: the "livelist" link opens the lecture list, whose tabs follow the backend's
 * label order; tapping a replay opens ReLiveActivity on the backend's detail of that lecture.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLectureJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void lectureListOpensAReplay() {
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks(); // as SplashActivity does after consent
        Robolectric.buildActivity(MainActivity.class, StandIns.signIn()).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        assertTrue(HospitalRouter.getInstance().jump("hospitalapp://hospital.example?page=livelist"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HospitalLiveListActivity list = Robolectric.buildActivity(HospitalLiveListActivity.class, opened).setup().get();

        TabLayout tabs = StandIns.await(() -> {
            TabLayout found = list.findViewById(com.ralvonia.live.R.id.liveTabLayout);
            return found != null && found.getTabCount() == 3 ? found : null;
        });
        assertEquals("回放", tabs.getTabAt(2).getText().toString());
        ViewPager pager = list.findViewById(com.ralvonia.live.R.id.liveViewPager);
        pager.setCurrentItem(2);
        Fragment replays = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        RecyclerView rows = StandIns.await(() -> {
            RecyclerView found = replays.getView() == null ? null : replays.getView().findViewById(com.ralvonia.live.R.id.liveListRV);
            return found != null && found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1 ? found : null;
        });
        assertEquals("[3]", Backend.lastRequest("live/webinar/list").json().get("status").toString());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rows.getChildAt(0).performClick();
        // not on Wi-Fi: the doctor agrees to play over mobile data
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toReplay = StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ReLiveActivity.class.getName(), toReplay.getComponent().getClassName());
        assertEquals("live-3", Backend.lastRequest("bff/live/webinar/detail").param("webinarId"));
        ReLiveActivity replay = Robolectric.buildActivity(ReLiveActivity.class, toReplay).setup().get();
        // the replay's address goes to the player
        assertEquals("http://hospital.example/replay/live-3.mp4", shadowOf((VideoView) replay.replayPV.getChildAt(0)).getVideoURIString());
    }
}

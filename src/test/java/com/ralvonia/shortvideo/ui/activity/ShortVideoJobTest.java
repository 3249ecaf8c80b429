/*
 * Drives the app from the main screen to the short-video list. A click on the Mine tab's my-videos
 * row must start SVVideoListActivity, and that same started intent builds the list screen. The
 * test then waits until the recycler view holds two items and checks the page and userType
 * parameters of the last list request. It repeats the check after a pull to refresh.
 */
package com.ralvonia.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;

/** Short video: "my videos" of the Mine tab lists the signed-in doctor's own videos. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobTest {

    static {
        // Runs once, when the class is loaded, before any test method in it.
        StandIns.up();
    }

    @Test
    public void myVideosListsTheVideos() {
        MainActivity main = MainJobTest.openMain();
        View mine = MainTabs.mineTab(main);
        mine.findViewById(R.id.myVideosRL).performClick();
        Intent toVideos = StandIns.nextStarted(main);
        assertEquals(SVVideoListActivity.class.getName(), toVideos.getComponent().getClassName());

        // Built from the captured intent rather than a new one, so whatever the click put into the
        // intent reaches the list screen.
        SVVideoListActivity videos = Robolectric.buildActivity(SVVideoListActivity.class, toVideos).setup().get();
        RecyclerView list = videos.findViewById(com.ralvonia.shortvideo.R.id.svVideoRecycleView);
        // the signed-in doctor's two videos, not 赵刚's
        assertNotNull("no videos shown", StandIns.await(() -> list.getAdapter().getItemCount() == 2 ? list : null));
        // Read from the most recent request to the list path, so this checks the request that
        // filled the list.
        assertEquals("1", Backend.lastRequest("feeds/combination/shortVideo/list").param("page"));
        assertEquals("1", Backend.lastRequest("feeds/combination/shortVideo/list").param("userType"));

        // a pull to refresh asks for the first page again
        SmartRefreshLayout pull = videos.findViewById(com.ralvonia.shortvideo.R.id.svRefreshLayout);
        pull.autoRefresh();
        // Checking isRefreshing as well as the count matters: the two items loaded before the
        // refresh already satisfy the count. Without it, the wait could end before the refresh's
        // own request completes.
        assertNotNull("the refresh lost the videos", StandIns.await(() -> !pull.isRefreshing() && list.getAdapter().getItemCount() == 2 ? list : null));
        // Still page 1 after the refresh, not page 2: a pull to refresh asks for the first page
        // again rather than continuing.
        assertEquals("1", Backend.lastRequest("feeds/combination/shortVideo/list").param("page"));
    }
}

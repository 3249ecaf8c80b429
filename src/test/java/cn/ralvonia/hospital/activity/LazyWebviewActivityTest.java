package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvonia.hospital.Layouts;

@RunWith(RobolectricTestRunner.class)
public class LazyWebviewActivityTest {

    /**
     * Opened the way LazyWebviewActivity.launch builds its Intent, the page comes up through TitleBarActivity
     * with its title bar, and the extras read in initData reach initView, which loads the URL.
     */
    @Test
    public void opensThroughTitleBarActivityAndLoadsTheUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LazyWebviewActivity.class)
                .putExtra(LazyWebviewActivity.EXTRA_TITLE, "使用教程")
                .putExtra(LazyWebviewActivity.EXTRA_URL, "https://localhost/help.html");
        LazyWebviewActivity activity = Robolectric.buildActivity(LazyWebviewActivity.class, intent).setup().get();

        assertNotNull(activity.titleBar);
        assertEquals("https://localhost/help.html", shadowOf(activity.webView).getLastLoadedUrl());
        Layouts.assertReachable((View) activity.webView.getParent());     // the page has the room under the title bar
        activity.titleBar.getLeftBtn().performClick();                      // 返回
        assertTrue(activity.isFinishing());
    }
}

/*
 * Each test builds the next screen from the Intent that the previous one started, and reads
 * results from Backend.state(). The lookup helpers return null until their target exists, so they
 * serve as suppliers for StandIns.await. rows() and several lambdas call nextFrame() first, so
 * RecyclerView children are laid out before they are counted. column() reads pages from the
 * TabPagerAdapter by index: tab 0 holds the collection list and tab 1 the first followed column.
 * The reprint test hands results back by hand with receiveResult, giving each finished screen's
 * result Intent to its caller in order.
 */
package cn.ralvonia.hospital.activity;

import static cn.ralvonia.hospital.StandIns.nextFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.hospital.adapter.TabPagerAdapter;
import backend.Backend;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.MainTabs;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.fragment.ArticleDetailOriginalFragment;
import cn.ralvonia.hospital.fragment.ArticleDetailReprintFragment;
import cn.ralvonia.hospital.fragment.CollectionFragment;
import cn.ralvonia.hospital.fragment.MyPatientDBFragment;
import cn.ralvonia.hospital.fragment.TeachingMaterialFragment;
import cn.ralvonia.hospital.router.HospitalRouter;
import cn.ralvonia.hospital.widget.SubmitReprintDialog;

/**
 * Articles: the patient tab's teaching materials open on the first followed column, which a
 * pull refreshes; a search finds articles, one is read and collected, and the collection tab then
 * lists it. A new article reprints a page under the departments picked; a column followed from all
 * departments becomes a tab; a router link to an article no longer there shows it deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingMaterialsJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void searchReadAndCollectAnArticle() {
        MainActivity main = MainJobTest.openMain();
        MyPatientDBFragment tab = MainTabs.patientTab(main);
        // One frame runs before the search, because the row exists as a view only after layout.
        View teach = StandIns.await(() -> nextFrame() ? tab.sortRecyclerView.findViewById(R.id.teachMaterialLL) : null);
        teach.performClick();

        TeachingMaterialsActivity teaching = Robolectric.buildActivity(TeachingMaterialsActivity.class, StandIns.nextStarted(main)).setup().get();
        // The screen is expected to open on page 1, the first followed column, with two articles.
        assertNotNull(StandIns.await(() -> nextFrame() && teaching.viewpager.getCurrentItem() == 1 ? rows(((TeachingMaterialFragment) column(teaching, 1)).recyclerView, 2) : null));
        assertEquals("心血管内科", teaching.viewpager.getAdapter().getPageTitle(1));
        // an article filed under the column meanwhile shows once the doctor pulls the list down
        Backend.state().add("articles", JsonParser.parseString("{id:'art-5', articleCode:'art-c-5', title:'冬季血压管理', clsIds:['art-cls-1']}").getAsJsonObject());
        // The fragment is taken before the pull, so the same instance is refreshed and counted.
        TeachingMaterialFragment first = (TeachingMaterialFragment) column(teaching, 1);
        pullDown(first.refreshLayout);
        assertNotNull(StandIns.await(() -> rows(first.recyclerView, 3)));

        teaching.searchTV.performClick();
        ArticleSearchActivity search = Robolectric.buildActivity(ArticleSearchActivity.class, StandIns.nextStarted(teaching)).setup().get();
        search.titleSearchET.setText("高血压");
        search.findViewById(R.id.nextRL).performClick();
        ArticleSearchResultActivity result = Robolectric.buildActivity(ArticleSearchResultActivity.class, StandIns.nextStarted(search)).setup().get();
        // The two results: the first opens the original article, and the second, clicked further
        // down, opens the reprinted one.
        RecyclerView found = StandIns.await(() -> rows(result.recyclerView, 2));
        found.getChildAt(0).performClick();

        ArticleDetailWithoutWebViewActivity detail = Robolectric.buildActivity(ArticleDetailWithoutWebViewActivity.class, StandIns.nextStarted(result)).setup().get();
        ArticleDetailOriginalFragment read = StandIns.await(() -> (ArticleDetailOriginalFragment) detail.getSupportFragmentManager().findFragmentById(R.id.containerFL));
        // The label reads 收藏 before collecting and must switch to 取消收藏 after.
        assertEquals("收藏", detail.collectionTV.getText().toString());
        assertEquals("高血压患者如何测量血压", read.articleTitleTV.getText().toString());
        // The expected text has two spaces between the label and the count.
        assertEquals("阅读量  120", read.readCountTV.getText().toString());
        detail.collectionTV.performClick();
        StandIns.await(() -> "取消收藏".contentEquals(detail.collectionTV.getText()));
        // Exactly one collect row is expected for the article, so a doubled request would fail
        // here.
        assertEquals(1, Backend.state().where("articleCollects", "articleCode", "art-c-1").size());
        // a reprinted article opens its page
        found.getChildAt(1).performClick();
        // Read from result again: the second Intent that the result screen started.
        ArticleDetailWithoutWebViewActivity reprint = Robolectric.buildActivity(ArticleDetailWithoutWebViewActivity.class, StandIns.nextStarted(result)).setup().get();
        ArticleDetailReprintFragment page = StandIns.await(() -> (ArticleDetailReprintFragment) reprint.getSupportFragmentManager().findFragmentById(R.id.containerFL));
        // The reprint page loads the article's source URL into its WebView.
        assertEquals("https://news.hospital.example/articles/hypertension-drugs", page.webView.getUrl());

        // back on the teaching materials, the collection tab reloads with the article collected
        teaching.viewpager.setCurrentItem(0);
        RecyclerView collected = StandIns.await(() -> rows(((CollectionFragment) column(teaching, 0)).recyclerView, 1));
        assertEquals("高血压患者如何测量血压", ((TextView) collected.findViewById(R.id.titleTV)).getText().toString());
    }

    @Test
    public void reprintAnArticleUnderTheDoctorsDepartments() {
        // SDK setup is run directly, because these tests start TeachingMaterialsActivity from the
        // Intent that StandIns.signIn gives, without the main screen.
        JKApplication.getInstance().initSdks();
        TeachingMaterialsActivity teaching = Robolectric.buildActivity(TeachingMaterialsActivity.class, StandIns.signIn()).setup().get();
        teaching.nextRL.performClick();
        NewArticleActivity newArticle = Robolectric.buildActivity(NewArticleActivity.class, StandIns.nextStarted(teaching)).setup().get();
        newArticle.findViewById(R.id.reprintArticleLL).performClick();
        Intent toReprint = StandIns.nextStarted(newArticle);

        ReprintActivity reprint = Robolectric.buildActivity(ReprintActivity.class, toReprint).setup().get();
        // Two departments are pre-filled before one more is picked.
        assertTrue(StandIns.await(() -> reprint.departmentRV.getAdapter().getItemCount() == 2));
        // one more department, picked among all
        reprint.departmentLL.performClick();
        SelectDepartmentActivity select = Robolectric.buildActivity(SelectDepartmentActivity.class, StandIns.nextStarted(reprint)).setup().get();
        ((View) StandIns.await(() -> nextFrame() ? withText(select.totalDepartmentRV, "骨科") : null).getParent()).performClick();
        select.nextRL.performClick();
        assertTrue(StandIns.await(() -> reprint.departmentRV.getAdapter().getItemCount() == 3));
        // The URL is entered with no scheme.
        reprint.inputTitleET.setText("news.hospital.example/articles/salt");
        reprint.nextRL.performClick();
        Intent toReview = StandIns.nextStarted(reprint);
        ReprintReViewActivity review = Robolectric.buildActivity(ReprintReViewActivity.class, toReview).setup().get();
        review.inputTitleET.setText("少盐饮食与血压");
        review.nextRL.performClick();

        assertNotNull(StandIns.await(() -> review.isFinishing() ? review : null));
        JsonObject sent = Backend.state().find("reprints", "title", "少盐饮食与血压");
        assertEquals("http://news.hospital.example/articles/salt", sent.get("url").getAsString());
        // The picked department is added after the two pre-filled ones, in that order.
        assertEquals("[\"art-cls-1\",\"art-cls-2\",\"art-cls-3\"]", sent.get("clsIds").toString());
        // the submission goes back to the new article screen, which tells the doctor it is in review
        shadowOf(reprint).receiveResult(toReview, Activity.RESULT_OK, shadowOf(review).getResultIntent());
        shadowOf(newArticle).receiveResult(toReprint, Activity.RESULT_OK, shadowOf(reprint).getResultIntent());
        // The new-article screen shows the in-review dialog once it receives the result.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SubmitReprintDialog);
    }

    @Test
    public void followAColumnFromAllDepartments() {
        JKApplication.getInstance().initSdks();
        TeachingMaterialsActivity teaching = Robolectric.buildActivity(TeachingMaterialsActivity.class, StandIns.signIn()).setup().get();
        // Waits for the pager to be built, so the later tab count is read from a rebuilt adapter.
        StandIns.await(() -> teaching.viewpager.getAdapter() != null);
        teaching.rightAllRL.performClick();
        DragAllDepartmentActivity all = Robolectric.buildActivity(DragAllDepartmentActivity.class, StandIns.nextStarted(teaching)).setup().get();
        View bone = StandIns.await(() -> nextFrame() ? row(all.recyclerView, "骨科") : null);
        // The click goes to the row's rootRL.
        bone.findViewById(R.id.rootRL).performClick();

        SedDepArticleListActivity column = Robolectric.buildActivity(SedDepArticleListActivity.class, StandIns.nextStarted(all)).setup().get();
        assertNotNull(StandIns.await(() -> row(column.recyclerView, "膝关节炎的康复锻炼")));
        column.focusBT.performClick();
        // The focus button reads 已加入 once the follow succeeds.
        StandIns.await(() -> "已加入".contentEquals(column.focusBT.getText()));
        assertEquals("[\"art-cls-1\",\"art-cls-2\",\"art-cls-3\"]", Backend.state().find("articleFocus", "doctorId", "1001").get("clsIds").toString());
        // the teaching materials rebuild their tabs with the column followed
        assertTrue(StandIns.await(() -> teaching.viewpager.getAdapter().getCount() == 4));
    }

    @Test
    public void aLinkToAnArticleNoLongerThereShowsItDeleted() {
        MainJobTest.openMain();
        // Clears the queue so that the Intent read below is the one the router link starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // jump returns true when it handles the link.
        assertTrue(HospitalRouter.getInstance().jump("hospitalapp://hospital.example?page=articledetail&articleCode=art-c-gone"));
        Intent opened = StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ArticleDetailWithoutWebViewActivity detail = Robolectric.buildActivity(ArticleDetailWithoutWebViewActivity.class, opened).setup().get();
        assertNotNull(StandIns.await(() -> withText(detail.progressBarView, "文章已删除")));
        // With the article gone, nextRL is disabled.
        assertFalse(detail.nextRL.isEnabled());
    }

    /** A finger drawn down over a refresh layout, past its header. */
    static void pullDown(View layout) {
        // Every event shares this down time, which marks them as one gesture; the event times rise
        // 50 ms apart.
        long now = SystemClock.uptimeMillis();
        // The finger starts near the top at y 10 and moves to y 100 and then y 400, a 390-pixel
        // drag at a fixed x.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        // Lifting at y 400, the end of the drag, releases the pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The view under {@code root} that shows {@code text}, or null. */
    static View withText(View root, String text) {
        // isShown skips views that are hidden or whose parents are hidden, so an invisible copy of
        // the text is never returned.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup runs
        // no iterations and the method gives null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a list that shows {@code text}. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // findViewById searches the row itself and its descendants; rows with no titleTV are
            // skipped.
            TextView title = list.getChildAt(i).findViewById(R.id.titleTV);
            if (title != null && text.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The fragment of a tab of the teaching materials. */
    private static Fragment column(TeachingMaterialsActivity teaching, int tab) {
        // Gives null while the pager has no adapter, so callers inside await wait for it.
        return teaching.viewpager.getAdapter() == null ? null : ((TabPagerAdapter) teaching.viewpager.getAdapter()).getItem(tab);
    }

    /** The list once it shows {@code count} rows. */
    private static RecyclerView rows(RecyclerView list, int count) {
        // && short-circuits, so the count is checked only when nextFrame() returns true. The
        // method gives the list or null, so it can be used inside await.
        return nextFrame() && list.getChildCount() == count ? list : null;
    }
}

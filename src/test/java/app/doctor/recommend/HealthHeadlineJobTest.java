/*
 * Opens MainActivity through MainJobTest, switches to the health headline tab and waits with
 * StandIns.await for fragments, lists and Backend records to appear. feedOf advances frames until
 * a page's list holds an exact item count, then lays that list out so its rows have view holders.
 * The first test checks the recommend page's first row, a follow stored in Backend and the
 * load-more and refresh cycle. The second selects the third column tab and checks the label
 * request and its list.
 */
package app.doctor.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;

/** Health headline feed: the headline tab shows the stand-in's columns and feed; a follow is kept; a column lists its items. */
@RunWith(RobolectricTestRunner.class)
public class HealthHeadlineJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void headlineTabShowsFeedAndFollowIsKept() {
        MainActivity main = MainJobTest.openMain();
        // The same tab name is then used as the fragment tag to find the headline fragment.
        main.tabItems.setTabSelected(HomeTabHelper.TabType.TB_HEALTH_LINE.getName());

        Fragment headline = StandIns.await(() -> main.getSupportFragmentManager().findFragmentByTag(HomeTabHelper.TabType.TB_HEALTH_LINE.getName()));
        // The recommend page is expected to show exactly 4 feed items.
        RecyclerView feed = feedOf(headline, RecommendFragment.class, 4);
        assertNotNull("the recommend page showed no feed", feed);
        // findViewHolderForAdapterPosition gives a holder only after the list is laid out, which
        // feedOf does before returning.
        View row = feed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("春季血压波动怎么办", ((TextView) row.findViewById(R.id.feeds_item_title_tv)).getText().toString());

        // Clicking follow on the first row should store an attentions record with idolId 2001. The
        // await lets the request reach Backend first.
        row.findViewById(R.id.feeds_item_follow_tv).performClick();
        assertNotNull("the follow was not kept", StandIns.await(() -> Backend.state().find("attentions", "idolId", "2001")));
        // The stored record must carry doctorId 1001.
        assertEquals("1001", Backend.state().find("attentions", "idolId", "2001").get("doctorId").getAsString());

        // an empty next page ends load-more; a pull to refresh opens it again
        SmartRefreshLayout pull = headline.getChildFragmentManager().getFragments().stream()
                .filter(RecommendFragment.class::isInstance).map(page -> ((RecommendFragment) page).getRefreshLayout()).findFirst().get();
        pull.autoLoadmore();
        assertTrue("load-more did not end", StandIns.await(pull::isLoadmoreFinished));
        // autoRefresh reloads the first page, and waiting until isRefreshing turns false makes
        // sure the reset of load-more has happened before it is checked.
        pull.autoRefresh();
        StandIns.await(() -> !pull.isRefreshing());
        assertFalse("load-more stayed ended after the refresh", pull.isLoadmoreFinished());
    }

    /** The 高血压 column lists the stand-in's items of its label, newest first. */
    @Test
    public void columnTabListsItsItems() {
        MainActivity main = MainJobTest.openMain();
        main.tabItems.setTabSelected(HomeTabHelper.TabType.TB_HEALTH_LINE.getName());
        Fragment headline = StandIns.await(() -> main.getSupportFragmentManager().findFragmentByTag(HomeTabHelper.TabType.TB_HEALTH_LINE.getName()));
        // Gives null until the headline view exists and holds all 3 tabs, so the wait continues
        // while the tabs are still loading.
        TabLayout columns = StandIns.await(() -> {
            TabLayout tabs = headline.getView() == null ? null : headline.getView().findViewById(R.id.feeds_tabs_layout);
            return tabs != null && tabs.getTabCount() == 3 ? tabs : null;
        });
        // Index 2 is the third tab, the column under test.
        assertEquals("高血压", columns.getTabAt(2).getText().toString());
        columns.getTabAt(2).select();

        // The label page must show exactly 2 items.
        RecyclerView feed = feedOf(headline, LabelFeedFragment.class, 2);
        assertNotNull("the column showed none of its items", feed);
        // The column's request must carry nav "hyp", read back from Backend's last request to that
        // path.
        assertEquals("hyp", Backend.lastRequest("feeds/combination/doctor/feeds/navList").param("nav"));
        TextView first = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feeds_item_title_tv);
        assertEquals("春季血压波动怎么办", first.getText().toString());
    }

    /** The list of the headline's page of that kind once it holds that many items, laid out; null if it never does. */
    private static RecyclerView feedOf(Fragment headline, Class<? extends Fragment> kind, int items) {
        // Each round advances one frame before looking, since the pager's pages appear only after
        // a layout pass.
        RecyclerView feed = StandIns.await(() -> {
            // the pager adds its pages on a layout pass, which the frame clock runs
            StandIns.nextFrame();
            for (Fragment page : headline.getChildFragmentManager().getFragments()) {
                if (kind.isInstance(page) && page.getView() != null) {
                    RecyclerView list = page.getView().findViewById(R.id.feeds_recycler);
                    // Requires the exact count rather than at least that many, so a list still
                    // filling yields null and the wait goes on. Only the first matching page with
                    // a view is checked.
                    return list.getAdapter() != null && list.getAdapter().getItemCount() == items ? list : null;
                }
            }
            return null;
        });
        if (feed != null) {
            // Measures and lays the list out at exactly 480 by 1600 px so it binds its first rows
            // and position 0 has a view holder.
            feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            feed.layout(0, 0, 480, 1600);
        }
        return feed;
    }
}

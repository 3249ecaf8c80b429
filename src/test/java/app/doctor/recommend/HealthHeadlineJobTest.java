package app.doctor.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;

/** Job 36, health headline feed: the headline tab shows the stand-in's columns and feed; a follow is kept. */
@RunWith(RobolectricTestRunner.class)
public class HealthHeadlineJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void headlineTabShowsFeedAndFollowIsKept() {
        MainActivity main = MainJobTest.openMain();
        main.tabItems.setTabSelected(HomeTabHelper.TabType.TB_HEALTH_LINE.getName());

        RecyclerView feed = StandIns.await(() -> {
            // the pager adds its pages on a layout pass, which the frame clock runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Fragment headline = main.getSupportFragmentManager().findFragmentByTag(HomeTabHelper.TabType.TB_HEALTH_LINE.getName());
            for (Fragment page : headline.getChildFragmentManager().getFragments()) {
                if (page instanceof RecommendFragment && page.getView() != null) {
                    RecyclerView list = page.getView().findViewById(R.id.feeds_recycler);
                    return list.getAdapter() != null && list.getAdapter().getItemCount() == 3 ? list : null;
                }
            }
            return null;
        });
        assertNotNull("the recommend page showed no feed", feed);
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 480, 1600);
        View row = feed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("春季血压波动怎么办", ((TextView) row.findViewById(R.id.feeds_item_title_tv)).getText().toString());

        row.findViewById(R.id.feeds_item_follow_tv).performClick();
        assertNotNull("the follow was not kept", StandIns.await(() -> Backend.state().find("attentions", "idolId", "2001")));
        assertEquals("1001", Backend.state().find("attentions", "idolId", "2001").get("doctorId").getAsString());
    }
}

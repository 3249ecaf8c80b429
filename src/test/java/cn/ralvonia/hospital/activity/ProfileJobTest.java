package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.adapter.EvaluationAdapter;
import cn.ralvonia.hospital.fragment.EvaluationFragment;

/**
 * Profile: Mine → "my home page" shows the doctor's public page as the stand-in keeps it; Mine → the
 * header → personal introduction: a saved introduction is what the page loads the next time; Mine → patients'
 * ratings lists them with their stars.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    static {
        // This runs once, at class load, before any test instance is created.
        StandIns.up();
    }

    @Test
    public void myHomePageShowsTheDoctor() {
        MainActivity main = MainJobTest.openMain();
        // tapTab returns the tab's fragment; its view holds the entry rows.
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.personalHomePageRl).performClick();
        Intent toHomePage = StandIns.nextStarted(main);
        assertEquals(PersonalHomePageActivity.class.getName(), toHomePage.getComponent().getClassName());

        PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class, toHomePage).setup().get();
        TextView name = page.findViewById(R.id.tv_doctor_name);
        // The name is loaded asynchronously; the supplier yields it only once the view has text.
        assertEquals("王明", StandIns.await(() -> name.getText().length() > 0 ? name.getText().toString() : null));
        Layouts.assertShowsWord(name);                                        // the page laid out on a phone
        assertEquals("the own page offers 关注", View.GONE, page.findViewById(R.id.followDoctorIV).getVisibility());
        // the introduction and skills the doctor saved, and his own feed items
        TextView introduction = page.findViewById(R.id.goodAtAndFiledETV);
        assertEquals(View.VISIBLE, introduction.getVisibility());
        // The introduction view joins two sections: skills under 【擅长】 and the introduction under
        // 【简介】.
        assertTrue(introduction.getText().toString().startsWith("【擅长】擅长高血压") && introduction.getText().toString().contains("【简介】从事内科"));
        RecyclerView feed = StandIns.await(() -> {
            // nextFrame is used as the condition, so each poll first advances a frame. This lets
            // the feed list be inflated and bound before it is looked up.
            RecyclerView list = StandIns.nextFrame() ? page.findViewById(R.id.feeds_recycler) : null;
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1 ? list : null;
        });
        // lastRequest holds the last call to that path; the feed must be asked for by the doctor's
        // own id.
        assertEquals("1001", Backend.lastRequest("feeds/combination/doctor/feeds/doctorContent").param("doctorIds"));
        assertEquals(1, feed.getAdapter().getItemCount());   // 家庭自测血压的三个要点
        assertFalse(ShadowToast.showedToast("HTTP 404 Not Found"));
    }

    @Test
    public void introductionIsSavedAndLoadedAgain() {
        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.headerCenterLL).performClick();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, StandIns.nextStarted(main)).setup().get();
        PersonalIntroduceActivity page = openIntroduction(info);
        EditText introduce = page.findViewById(R.id.et_introduce);
        // The seeded text is the one shown after 【简介】 on the home page.
        assertTrue("the seeded introduction is not shown", StandIns.await(() -> introduce.getText().toString().startsWith("从事内科")));

        String written = "主任医师，从医二十年，专注心血管疾病的预防与康复随访。";
        introduce.setText(written);
        page.findViewById(R.id.nextRL).performClick();
        // Saving goes through a popup, and its tv_pop_cancel button is tapped here. The next
        // assertion expects the page to finish with the text stored.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_cancel).performClick();
        assertTrue("the introduction was not saved", StandIns.await(page::isFinishing));

        // Every call builds a fresh introduction page, so the text seen here has to come from a
        // new load, not from the page just closed.
        EditText again = openIntroduction(info).findViewById(R.id.et_introduce);
        assertEquals(written, StandIns.await(() -> again.getText().toString().equals(written) ? written : null));
    }

    /** Mine → 患者评价: the list shows each rating's row (newest first) with five stars, as many filled as the patient gave. */
    @Test
    public void ratingsShowTheirStars() {
        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.evaluateRL).performClick();
        EvaluationDetailsActivity page = Robolectric.buildActivity(EvaluationDetailsActivity.class, StandIns.nextStarted(main)).setup().get();
        // The pager creates the fragment only once it is shown, so the lookup below is repeated on
        // every frame until it finds it.
        String firstTab = "android:switcher:" + page.viewPager.getId() + ":0";   // FragmentPagerAdapter's tag: 全部评价
        // Each entry is the masked name, then the filled stars over all stars; 张*3/5 has three of
        // five filled.
        assertEquals("张*3/5 李*5/5 赵*2/5", StandIns.await(() -> {
            EvaluationFragment all = StandIns.nextFrame() ? (EvaluationFragment) page.getSupportFragmentManager().findFragmentByTag(firstTab) : null;
            return all != null && all.recyclerView.getAdapter().getItemCount() == 3 ? stars(all.recyclerView) : null;
        }));
    }

    /** The rows as a tall phone lays them out: each row's masked name and its filled stars out of the stars it holds. */
    private static String stars(RecyclerView rows) {
        // An exact 320×2000 layout gives room for all three rows to be attached, which the child
        // loop below needs.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 2000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            EvaluationAdapter.ViewHolder row = (EvaluationAdapter.ViewHolder) rows.getChildViewHolder(rows.getChildAt(i));
            int filled = 0;
            for (int star = 0; star < row.starContainer.getChildCount(); star++) {
                Drawable drawn = ((ImageView) row.starContainer.getChildAt(star)).getDrawable();
                // The shadow keeps the resource id the drawable was made from, so only stars drawn
                // with icon_star_fill are counted.
                filled += shadowOf(drawn).getCreatedFromResId() == R.mipmap.icon_star_fill ? 1 : 0;
            }
            // The first entry gets no space before it, e.g. "张*" then 3, "/" and 5.
            shown.append(i == 0 ? "" : " ").append(row.tvUserName.getText()).append(filled).append('/').append(row.starContainer.getChildCount());
        }
        return shown.toString();
    }

    /**
     * Each call taps the info screen's introduction row and builds the activity it starts.
     */
    private static PersonalIntroduceActivity openIntroduction(PersonalInfoActivity info) {
        info.findViewById(R.id.rl_personal_introduce).performClick();
        return Robolectric.buildActivity(PersonalIntroduceActivity.class, StandIns.nextStarted(info)).setup().get();
    }
}

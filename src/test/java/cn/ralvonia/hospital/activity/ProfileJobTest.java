package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/**
 * Job 25, profile: Mine → "my home page" shows the doctor's public page as the stand-in keeps it; Mine → the
 * header → personal introduction: a saved introduction is what the page loads the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void myHomePageShowsTheDoctor() {
        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.personalHomePageRl).performClick();
        Intent toHomePage = StandIns.nextStarted(main);
        assertEquals(PersonalHomePageActivity.class.getName(), toHomePage.getComponent().getClassName());

        PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class, toHomePage).setup().get();
        TextView name = page.findViewById(R.id.tv_doctor_name);
        assertEquals("王明", StandIns.await(() -> name.getText().length() > 0 ? name.getText().toString() : null));
        // the introduction and skills the doctor saved, and his own feed items
        TextView introduction = page.findViewById(R.id.goodAtAndFiledETV);
        assertEquals(View.VISIBLE, introduction.getVisibility());
        assertTrue(introduction.getText().toString().startsWith("【擅长】擅长高血压") && introduction.getText().toString().contains("【简介】从事内科"));
        RecyclerView feed = StandIns.await(() -> {
            RecyclerView list = StandIns.nextFrame() ? page.findViewById(R.id.feeds_recycler) : null;
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1 ? list : null;
        });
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
        assertTrue("the seeded introduction is not shown", StandIns.await(() -> introduce.getText().toString().startsWith("从事内科")));

        String written = "主任医师，从医二十年，专注心血管疾病的预防与康复随访。";
        introduce.setText(written);
        page.findViewById(R.id.nextRL).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_cancel).performClick();
        assertTrue("the introduction was not saved", StandIns.await(page::isFinishing));

        EditText again = openIntroduction(info).findViewById(R.id.et_introduce);
        assertEquals(written, StandIns.await(() -> again.getText().toString().equals(written) ? written : null));
    }

    private static PersonalIntroduceActivity openIntroduction(PersonalInfoActivity info) {
        info.findViewById(R.id.rl_personal_introduce).performClick();
        return Robolectric.buildActivity(PersonalIntroduceActivity.class, StandIns.nextStarted(info)).setup().get();
    }
}

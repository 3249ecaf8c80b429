package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hospital.common.HomeTabHelper;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** Job 25, profile: Mine → "my home page" shows the doctor's public page as the stand-in keeps it. */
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
    }
}

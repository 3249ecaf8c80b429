package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/** Job 28, help and feedback: Mine → help → feedback; the stand-in keeps what the doctor wrote. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {

    private static final String SHORT_QUESTION = "无法登录网页版";
    private static final String QUESTION = "处方列表下拉刷新后没有显示最新的处方";

    static {
        StandIns.up();
    }

    /** Mine → help and feedback → feedback. */
    private static FeedbackActivity openFeedback() {
        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.rl_help).performClick();
        Intent toHelp = StandIns.nextStarted(main);
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class, toHelp).setup().get();
        help.findViewById(R.id.feedbackRL).performClick();
        Intent toFeedback = StandIns.nextStarted(help);
        assertEquals(FeedbackActivity.class.getName(), toFeedback.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, toFeedback).setup().get();
    }

    /** Ten characters or fewer are turned back on the page; nothing is sent. */
    @Test
    public void shortFeedbackIsNotSent() {
        FeedbackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.problemDesET)).setText(SHORT_QUESTION);
        feedback.findViewById(com.ralvonia.live.R.id.nextRL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("问题和意见至少填写10个字", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.state().find("feedbacks", "question", SHORT_QUESTION));
    }

    @Test
    public void feedbackReachesTheStandIn() {
        FeedbackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.problemDesET)).setText(QUESTION);
        feedback.findViewById(com.ralvonia.live.R.id.nextRL).performClick();
        JsonObject kept = StandIns.await(() -> Backend.state().find("feedbacks", "question", QUESTION));
        assertNotNull("the stand-in kept no feedback", kept);
        assertEquals("1001", kept.get("doctorId").getAsString());
        assertEquals(StandIns.PHONE, kept.get("phone").getAsString());
        StandIns.await(feedback::isFinishing);
    }
}

/*
 * Drives the free-question flow through activities that are each built by hand from the intent the
 * screen before it started. A view link given to DispatcherActivity leads to BbsHomeActivity, its
 * first 新问题 row opens FreeQuestionDetailActivity, and the third tab's nextRL opens
 * AnswerRecordActivity. Every step reads or changes the shared records of Backend.state(), so each
 * check depends on the clicks before it. Tests run in name order, so the answering job runs before
 * dialogueWithASystemMessageOpens, which adds its own record bbs-2.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.fragment.ReplayBbsAnswerListFragment;

/**
 * Free patient questions: opened from a link to the bbshome page, 新问题 shows the open question bbs-1
 * (its loading cover gone); the doctor takes it ("我要回答"), answers it, and it leaves the new-question list for the answer record; opened from there,
 * a further answer joins its dialogue, and its 去抢答 brings the one open bbshome page forward on 新问题, the
 * answered question gone from it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the answering job first, as a class's first test
public class FreeQuestionJobTest {

    static {
        // Runs once when the class loads, before any test method, so every test starts with
        // StandIns.up() already done.
        StandIns.up();
    }

    /**
     * The lambda yields null while the list has no children, so the awaited result is the first
     * row once one is laid out.
     */
    private static View firstItem(RecyclerView list) {
        return StandIns.await(() -> list.getChildCount() > 0 ? list.getChildAt(0) : null);
    }

    @Test
    public void answeredQuestionMovesToTheAnswerRecord() {
        // Clearing the queue of started activities makes the next intent awaited below come from
        // the link, not from anything the main screen started.
        MainJobTest.openMain();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the link to 免费问答 (a web page's or a message's), as DispatcherActivity is handed it
        Robolectric.buildActivity(DispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://link.example/open?url=" + Uri.encode("hospitalapp://hospital.example?page=bbshome")))).setup();
        // The lambda yields null until some activity has been started, so the home screen is built
        // from the first intent queued after the link.
        BbsHomeActivity home = Robolectric.buildActivity(BbsHomeActivity.class,
                StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        // findViewById searches depth first, so this is the first recycler view under the pager,
        // the 新问题 page's list.
        RecyclerView newQuestions = home.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        // 新问题 shows its question, no loading cover over it
        ReplayBbsAnswerListFragment open = StandIns.await(() -> (ReplayBbsAnswerListFragment) home.getSupportFragmentManager()
                .getFragments().stream().filter(ReplayBbsAnswerListFragment.class::isInstance).findFirst().orElse(null));
        // Both conditions are checked in the same poll, so a list drawn while the progress bar is
        // still visible does not pass.
        assertTrue("新问题 stays under its loading cover", StandIns.await(() -> open.progressBar.getVisibility() != View.VISIBLE
                && shows(newQuestions, "【女，35岁】最近一周晚上咳嗽加重，有少量白痰，不发烧，需要去医院吗？")));
        // Tapping the only row starts the detail screen, which is built from that started intent.
        firstItem(newQuestions).performClick();
        FreeQuestionDetailActivity detail = Robolectric.buildActivity(FreeQuestionDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The label is awaited, not read at once, because it changes after the take completes
        // rather than on the click itself.
        assertTrue(StandIns.await(() -> "我要回答".equals(detail.operation2TV.getText().toString())));
        detail.operation2TV.performClick();
        assertTrue(StandIns.await(() -> "提交回答".equals(detail.operation2TV.getText().toString())));
        // refreshCount(2) runs inside every poll so the tab title is rebuilt each time; the lambda
        // gives null until the title ends in ")", so the first counted title of tab 1 is compared,
        // 待回复(1) for the one question taken.
        assertEquals("待回复(1)", StandIns.await(() -> {
            home.refreshCount(2);
            String title = ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).getText().toString();
            return title.endsWith(")") ? title : null;
        }));
        assertEquals("病情分析（不少于20个字）", detail.replyAnalysisET.getHint().toString());
        detail.replyAnalysisET.setText("夜间咳嗽加重伴少量白痰，无发热，多为上呼吸道感染后气道高反应。");
        detail.replySuggestET.setText("多饮温水，避免受凉，一周不缓解请到呼吸科就诊。");
        // Idling the main looper runs whatever the two text changes posted before the submit click
        // reads the fields.
        shadowOf(Looper.getMainLooper()).idle();
        detail.operation2TV.performClick();
        // The detail screen finishing marks a successful submit; only then is bbs-1 expected to
        // hold status 4.
        assertTrue("not answered", StandIns.await(detail::isFinishing));
        assertEquals(4, Backend.state().find("bbsQuestions", "inquiryId", "bbs-1").get("status").getAsInt());

        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(2).select();
        // With tab 2 selected, the home screen's nextRL starts the answer record, which is built
        // from the intent it queued.
        home.findViewById(R.id.nextRL).performClick();
        AnswerRecordActivity record = Robolectric.buildActivity(AnswerRecordActivity.class, StandIns.nextStarted(home)).setup().get();
        // The first record row must carry the question just answered, and the count reads 回答数：1
        // for that single answer.
        View answered = firstItem(record.findViewById(R.id.recyclerView));
        assertEquals("【女，35岁】最近一周晚上咳嗽加重，有少量白痰，不发烧，需要去医院吗？",
                ((TextView) answered.findViewById(com.ralvonia.x5.R.id.contentTV)).getText().toString());
        assertEquals("回答数：1", record.answerNumTV.getText().toString());

        // a further answer on the answered question joins its dialogue
        answered.performClick();
        FreeQuestionDetailActivity again = Robolectric.buildActivity(FreeQuestionDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The dialogue's item count before sending; the lambda gives null while the list is empty,
        // so shown is at least 1.
        int shown = StandIns.await(() -> again.replayRV.getAdapter().getItemCount() > 0 ? again.replayRV.getAdapter().getItemCount() : null);
        again.sendET.setText("按时复查，咳嗽加重请及时就诊。");
        again.findViewById(R.id.sendTV).performClick();
        // Sending through sendTV must add exactly one item, for example 2 before and 3 after.
        assertTrue("the further answer is not shown", StandIns.await(() -> again.replayRV.getAdapter().getItemCount() == shown + 1));

        // 去抢答: the page below comes forward on 新问题 and loads it again (the only question is answered)
        again.findViewById(R.id.nextRL).performClick();
        // assertSame requires that the 去抢答 intent reaches the existing home screen rather than
        // creating a second one, and that the pager is back on page 0, 新问题.
        assertSame(home, StandIns.show(BbsHomeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        // bbs-1 was the only open question, so once it is answered the reloaded page shows only
        // its empty text.
        assertTrue("新问题 still offers the answered question", StandIns.await(() -> shows(home.findViewById(R.id.viewpager), "暂时还没有新问题")));
    }

    /** An answered question whose dialogue holds a system message (send role 0) beside the patient's: its page opens. */
    @Test
    public void dialogueWithASystemMessageOpens() {
        // This test only signs in and opens the detail screen directly; it never goes through the
        // home screen.
        StandIns.signIn();
        // The record is shaped like the ones kept in bbsQuestions; status 4 is the value the first
        // test finds on bbs-1 after answering it, and the record includes an empty image list plus
        // the doctor's analysis and suggestion.
        JsonObject question = new JsonObject();
        question.addProperty("inquiryId", "bbs-2");
        question.addProperty("status", 4);
        question.addProperty("sex", 1);
        question.addProperty("ageStr", "42岁");
        question.addProperty("departmentName", "内科");
        question.addProperty("inquiryCtx", "饭后胃胀，偶尔反酸，要做胃镜吗？");
        question.addProperty("startTime", 1765503000000L);
        question.add("questionImages", new JsonArray());
        question.addProperty("replyAnalysis", "饭后胃胀伴反酸，多为功能性消化不良或胃食管反流，需排除器质性病变。");
        question.addProperty("replySuggest", "少食多餐，症状持续一个月以上请到消化科就诊。");
        question.addProperty("replyTime", 1765506600000L);
        JsonArray dialogue = new JsonArray();
        // Each dialogue entry is stored as a JSON string, not a nested object: sendRole 1 for the
        // patient's thanks and sendRole 0 for the system message.
        dialogue.add("{\"sendRole\":1,\"sendTime\":1765510200000,\"ctxList\":[{\"ctx\":\"谢谢医生\",\"msgType\":1}]}");
        dialogue.add("{\"sendRole\":0,\"sendTime\":1765513800000,\"ctxList\":[{\"ctx\":\"问题已结束\",\"msgType\":1}]}");
        question.add("dialogueList", dialogue);
        // The record must be in place before the screen is built, because the screen looks up
        // bbs-2 through the extra_inquiryid extra.
        Backend.state().add("bbsQuestions", question);

        FreeQuestionDetailActivity detail = Robolectric.buildActivity(FreeQuestionDetailActivity.class,
                new Intent().putExtra("extra_inquiryid", "bbs-2")).setup().get();
        // the answer and the patient's message
        assertEquals(Integer.valueOf(2), StandIns.await(() -> detail.replayRV.getAdapter().getItemCount() > 1
                && StandIns.nextFrame() ? detail.replayRV.getChildCount() : null));
    }

    /**
     * Searches the view tree depth first and returns true at the first child that matches; a
     * ViewGroup that has no match among its children falls through to the TextView test on itself.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // isShown needs the view and every ancestor to be visible, so text on a hidden pager page
        // or under a gone list does not count; contentEquals compares characters against the
        // view's CharSequence.
        return view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText());
    }
}

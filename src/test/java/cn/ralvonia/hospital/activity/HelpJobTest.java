/*
 * Tests the help and feedback screens reached from the Mine tab. openHelp and openFeedback build
 * each screen from the intent the previous one started; each test then submits through nextRL and
 * looks in Backend.state()'s feedbacks records for the one whose question matches its own
 * constant. Because every test uses a different question text, a lookup finds only the record that
 * test sent. The photo test also checks that each uploaded address resolves to a file held by
 * Backend.state(). The static block runs StandIns.up() before any test.
 */
package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.Keyboard;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import lib.media.picker.ImagePickerInfo;

/**
 * Help and feedback: Mine → help → feedback; the stand-in keeps what the doctor wrote and the
 * photos uploaded with it; the help page offers the customer service number.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {

    /**
     * Seven characters, below the 10-character minimum the page reports; the three questions after
     * it are long enough to be sent.
     */
    private static final String SHORT_QUESTION = "无法登录网页版";
    private static final String QUESTION = "处方列表下拉刷新后没有显示最新的处方";
    private static final String PHONE_QUESTION = "换了手机号后收不到患者消息的提醒短信";
    private static final String PHOTO_QUESTION = "上传检查报告照片后页面显示空白，见截图";

    static {
        StandIns.up();
    }

    /** Mine → help and feedback. */
    private static HelpAndFeedbackActivity openHelp() {
        MainActivity main = MainJobTest.openMain();
        // tapTab returns the Mine tab's fragment; its rl_help row starts the help screen, and that
        // intent is taken from the main screen.
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.rl_help).performClick();
        Intent toHelp = StandIns.nextStarted(main);
        return Robolectric.buildActivity(HelpAndFeedbackActivity.class, toHelp).setup().get();
    }

    /** Mine → help and feedback → feedback. */
    private static FeedbackActivity openFeedback() {
        HelpAndFeedbackActivity help = openHelp();
        help.findViewById(R.id.feedbackRL).performClick();
        Intent toFeedback = StandIns.nextStarted(help);
        // buildActivity would construct FeedbackActivity from any intent, so the intent's target
        // is checked first.
        assertEquals(FeedbackActivity.class.getName(), toFeedback.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, toFeedback).setup().get();
    }

    /** Ten characters or fewer are turned back on the page; nothing is sent. */
    @Test
    public void shortFeedbackIsNotSent() {
        FeedbackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.problemDesET)).setText(SHORT_QUESTION);
        // nextRL is resolved from the com.ralvonia.live R class, not the app's own R.
        feedback.findViewById(com.ralvonia.live.R.id.nextRL).performClick();
        // Idling lets the toast posted by the length check appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("问题和意见至少填写10个字", ShadowToast.getTextOfLatestToast());
        // find yields null when no feedbacks record has this question, which proves nothing was
        // sent.
        assertNull(Backend.state().find("feedbacks", "question", SHORT_QUESTION));
    }

    @Test
    public void feedbackReachesTheStandIn() {
        FeedbackActivity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.problemDesET)).setText(QUESTION);
        feedback.findViewById(com.ralvonia.live.R.id.nextRL).performClick();
        JsonObject kept = StandIns.await(() -> Backend.state().find("feedbacks", "question", QUESTION));
        assertNotNull("the stand-in kept no feedback", kept);
        // With the phone field left untouched, the record carries doctorId 1001 and
        // StandIns.PHONE.
        assertEquals("1001", kept.get("doctorId").getAsString());
        assertEquals(StandIns.PHONE, kept.get("phone").getAsString());
        // Waiting until isFinishing is true confirms that the page closes after a successful send.
        StandIns.await(feedback::isFinishing);
    }

    /** A new number typed over the masked one is kept when the keyboard closes, and is the one sent. */
    @Test
    @Config(shadows = {Keyboard.class, Keyboard.Field.class})
    public void newPhoneReachesTheStandIn() {
        // The Keyboard shadows named in @Config are active for this test, and Keyboard.follow is
        // given the feedback screen before the field is touched.
        FeedbackActivity feedback = openFeedback();
        Keyboard.follow(feedback);
        // A down and an up event at the same point, 50 ms apart, make a finger tap on phoneET
        // rather than a performClick.
        long now = SystemClock.uptimeMillis();
        feedback.phoneET.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        feedback.phoneET.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));          // the keyboard opens
        feedback.phoneET.setText("13912345678");
        // Hiding the soft input through the field's window token closes the keyboard; the typed
        // number has to survive that close to be sent.
        feedback.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(feedback.phoneET.getWindowToken(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));          // and closes
        ((EditText) feedback.findViewById(R.id.problemDesET)).setText(PHONE_QUESTION);
        feedback.findViewById(com.ralvonia.live.R.id.nextRL).performClick();
        JsonObject kept = StandIns.await(() -> Backend.state().find("feedbacks", "question", PHONE_QUESTION));
        // The latest toast text is the failure message, so a rejected send says why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), kept);
        assertEquals("13912345678", kept.get("phone").getAsString());
    }

    /** Four photos picked leave room for a fifth (n/5); one is removed; three go to the storage service here; the feedback keeps their addresses. */
    @Test
    public void feedbackWithPhotosReachesTheStandIn() throws IOException {
        FeedbackActivity feedback = openFeedback();
        // Idling lets the grid lay out its first cell before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Layouts.assertShowsWord(feedback.imageGV.getChildAt(0));                    // 添加图片
        // Tapping the add cell's image starts the picker; its intent is kept so the result can be
        // matched to it.
        feedback.imageGV.getChildAt(0).findViewById(R.id.prescriptionIV).performClick();
        Intent toPicker = StandIns.nextStarted(feedback);
        ArrayList<String> photos = new ArrayList<>();
        // Four temp files, each holding its name as text; only their paths travel in the picker
        // result.
        for (String name : new String[]{"screen-1", "screen-2", "screen-3", "screen-4"}) {
            File photo = File.createTempFile(name, ".jpg");
            Files.write(photo.toPath(), name.getBytes(StandardCharsets.UTF_8));
            photos.add(photo.getPath());
        }
        // The picker's result comes back through receiveResult with an ImagePickerInfo carrying
        // the four paths.
        shadowOf(feedback).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putExtra("IMAGE_PICKER_INFO", new ImagePickerInfo(9, photos, null)));
        Layouts.assertReachable(feedback.imageGV);                                 // the grid shows the photos
        // Five cells: four photos plus the trailing add cell, and the counter reads 4 of the 5
        // allowed.
        assertEquals(5, feedback.imageGV.getAdapter().getCount());                 // four photos and 添加图片
        assertEquals("4/5", feedback.imageNumTV.getText().toString());
        // Deleting the photo in the third cell leaves three photos, and the add cell makes four
        // cells.
        feedback.imageGV.getChildAt(2).findViewById(R.id.deleteIV).performClick();
        assertEquals(4, feedback.imageGV.getAdapter().getCount());                 // three photos and 添加图片
        ((EditText) feedback.findViewById(R.id.problemDesET)).setText(PHOTO_QUESTION);
        feedback.findViewById(com.ralvonia.live.R.id.nextRL).performClick();

        JsonObject kept = StandIns.await(() -> Backend.state().find("feedbacks", "question", PHOTO_QUESTION));
        assertNotNull("the stand-in kept no feedback", kept);
        // feedbackPic is one comma-joined string; three addresses remain, one for each photo left
        // after the delete.
        String[] addresses = kept.get("feedbackPic").getAsString().split(",");
        assertEquals(3, addresses.length);
        // The first two addresses differ, so the photos were not all stored under a single
        // address.
        assertNotEquals(addresses[0], addresses[1]);
        for (String address : addresses) {
            assertTrue(address, address.startsWith(Backend.baseUrl()));
            // Removing the baseUrl prefix gives the path the record was stored under; file yields
            // non-null only for a stored upload.
            assertNotNull(address, Backend.state().file(address.substring(Backend.baseUrl().length())));
        }
    }

    /** 客服电话 shows the customer service number and offers to dial it; the help rows show their words. */
    @Test
    public void customerServiceRowOffersTheNumber() {
        HelpAndFeedbackActivity help = openHelp();
        // Each of the five help rows must show a word, checked through Layouts.assertShowsWord.
        for (int row : new int[]{R.id.rl_help, R.id.rl_help_wx, R.id.useTutorialRL, R.id.feedbackRL, R.id.uploadLogRL}) {
            Layouts.assertShowsWord(help.findViewById(row));
        }
        assertEquals("4000000000", help.helpFeedbackTelTV.getText().toString());
        help.findViewById(R.id.rl_help).performClick();
        // Tapping rl_help on the help screen opens a ConfirmDialog whose title names the number.
        ConfirmDialog dial = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否要拨打：4000000000 ？", dial.titleTV.getText().toString());
        StandIns.await(() -> true);                                         // the row's tap settles
        // Confirming starts an intent whose data is the tel: URI for the shown number.
        dial.okBT.performClick();
        assertEquals("tel:4000000000", StandIns.nextStarted(help).getDataString());
    }
}

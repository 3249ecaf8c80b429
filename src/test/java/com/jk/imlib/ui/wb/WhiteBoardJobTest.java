package com.jk.imlib.ui.wb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jk.imlib.ui.view.presenter.JKChatInputViewPresenter;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.RecordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.ralvonia.hospital.ImUsers;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainJobTest;
import im.standin.ImStandIn;

/**
 * Whiteboard micro-lecture: the chat input's whiteboard opens the board, which starts
 * recording once laid out; a stroke drawn goes to the board's pages, "保存图片" puts a picture of
 * the board into the gallery, and "发送图片" sends it to the patient through the older IM client.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteBoardJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void strokeIsSavedAndSentToThePatient() {
        JKChatInputViewPresenter input = chatInput();
        ABCWhiteBoardActivity board = drawOnNewBoard(input);
        RecordView record = board.findViewById(com.norletia.livemeeting.imwblib.R.id.record_view);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        board.findViewById(com.norletia.livemeeting.imwblib.R.id.iv_more).performClick();
        click((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "保存图片");
        assertEquals("图片已保存至系统相册", StandIns.await(ShadowToast::getTextOfLatestToast));

        // the stroke went through the board's pen as drawing commands; the picture went to the gallery
        assertTrue(record.getSketch().getIsEdit());
        File picture = new File(Gallery.added.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(picture.getName().endsWith(".png") && picture.length() > 0);
        assertTrue(StandIns.await(board::isFinishing));

        // a new board, "发送图片": the older IM client, signed in by the app's IM login, hands it to its server for the patient
        ABCWhiteBoardActivity second = drawOnNewBoard(input);
        second.findViewById(com.norletia.livemeeting.imwblib.R.id.iv_more).performClick();
        click((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "发送图片");
        JsonObject sent = StandIns.await(() -> ImStandIn.start().abcIm().messages().stream()
                .filter(m -> "P2001".equals(m.get("conversationId").getAsString())).findFirst().orElse(null));
        assertEquals("ABC:Image", sent.get("objName").getAsString());
        assertEquals(ABCIMClient.getInstance().getCurUid(), sent.get("sender").getAsString());
        assertTrue(StandIns.await(second::isFinishing));
    }

    /**
     * The doctor signs in (the app's IM login signs the older IM client in too); the older chat's input, given the
     * conversation with the patient as its chat screen gives it. Nothing in the app opens that screen (ChatActivityEx)
     * and its whiteboard button first asks the call kit, which the app does not start: the input's own whiteboard
     * call is made.
     */
    private static JKChatInputViewPresenter chatInput() {
        MainJobTest.openMain();
        ImUsers.waitFor(() -> ABCIMClient.getInstance().getConnectState() == ABCConnectState.STATE_CONNECTED);
        JKChatInputViewPresenter input = new JKChatInputViewPresenter(Robolectric.buildActivity(Activity.class).setup().get());
        input.initImMsgSendUtils(new ABCConversation("P2001", ConversationType.PRIVATE),
                ABCIMClient.getInstance().getCurUserInfo(), new ABCUserInfo("P2001", "李华", ""), null);
        return input;
    }

    /** Opens the input's whiteboard and draws a stroke on the board once it records. */
    private static ABCWhiteBoardActivity drawOnNewBoard(JKChatInputViewPresenter input) {
        input.startWhiteBoard();
        Intent toBoard = StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ABCWhiteBoardActivity board = Robolectric.buildActivity(ABCWhiteBoardActivity.class, toBoard).setup().visible().get();
        RecordView record = board.findViewById(com.norletia.livemeeting.imwblib.R.id.record_view);
        StandIns.await(() -> record.isRecording());
        View sketch = record.getSketch();
        long down = SystemClock.uptimeMillis();
        sketch.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 60, 0));
        for (int i = 1; i <= 10; i++) {
            sketch.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, 40 + i * 12, 60 + i * 6, 0));
        }
        sketch.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 160, 120, 0));
        return board;
    }

    /** The system gallery, as far as the board uses it: it keeps the picture added last. */
    public static class Gallery extends ContentProvider {
        static ContentValues added;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { added = values; return Uri.withAppendedPath(uri, "1"); }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void click(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                click((ViewGroup) child, text);
            }
        }
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvonia.imlib.core.JKIMClient;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessageParse;
import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.http.Pretreat;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMAuthTokenRsp;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imlib.socket.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.clinic.UserSession;
import app.im.IMManager;
import cn.ralvonia.hospital.ImUsers;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.router.HospitalRouter;
import im.standin.ImStandIn;

/**
 * Chat: a patient writes to the signed-in doctor through the IM stand-in; the chat page the
 * app's links name opens on that conversation and shows the message; texts the doctor types are listed once
 * each; the doctor's reply (a quick reply he saves and picks), a picture and an article of the teaching
 * materials and a consultation coupon reach the patient, and the patient's
 * answer shows in the chat. The doctor then ends the consultation,
 * finds it among the patient's chat records and reads its history.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorChatJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void doctorAndPatientExchangeMessagesInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainJobTest.openMain();
        // the IM client retries its connection on the clock, which runs as the main looper is idled for a while
        assertTrue("the doctor's IM login failed", awaitOnClock(() -> IMManager.getInstance().isConnected()));
        long doctorMid = JKIMClient.getInstance().getCurMid();

        // the patient is a second user of the IM stand-in, on the code's blocking socket client
        JKIMAuthTokenRsp patient = Pretreat.pretreat(JKIMApiClient.getIMApi()
                .authToken("dev-p", "P2001", String.valueOf(IMManager.AppType.Patient.code), "android").blockingFirst());
        List<String> patientInbox = new CopyOnWriteArrayList<>();
        java.util.concurrent.atomic.AtomicBoolean patientAuthed = new java.util.concurrent.atomic.AtomicBoolean();
        PushClient patientClient = new PushClient(InetAddress.getByName("127.0.0.1"), ImStandIn.start().getTcpPort());
        patientClient.setImListener(new PushClient.IMListener() {
            @Override public void onMessageReply(String content, long msgId) { }
            @Override public void onAuthSuccess() { patientAuthed.set(true); }
            @Override public void onSocketDisconnected() { }
            @Override public void onMessageArrived(String content, long msgId, long timestamp, long fromUserId, long toUserId, int msgType, int chatType) {
                patientInbox.add(content);
            }
        });
        new Thread(patientClient).start();
        JKIMMessageParse login = ImUsers.login(patient);
        assertTrue(StandIns.await(() -> patientClient.write(login)));
        assertTrue("the patient's IM login failed", StandIns.await(patientAuthed::get));

        assertTrue(patientSays(patientClient, patient.getMid(), doctorMid, 9001L, "医生您好，我头疼三天了"));
        assertTrue("no conversation with the patient", awaitOnClock(() -> IMManager.getInstance()
                .findConversation(ConversationType.PRIVATE, "P2001", IMManager.AppType.Patient.code, "") != null));

        HospitalRouter.getInstance().jump("hospitalapp://hospital.example?page=chat&patientId=P2001");
        Intent toChat = StandIns.await(() -> shadowOf(app).getNextStartedActivity());
        assertNotNull("the chat page did not open", toChat);
        assertEquals(DoctorChatActivity.class.getName(), toChat.getComponent().getClassName());
        DoctorChatActivity chat = Robolectric.buildActivity(DoctorChatActivity.class, toChat).setup().get();
        assertTrue("the patient's message is not shown", awaitOnClock(() -> shows(chat, "医生您好，我头疼三天了")));

        // two texts the doctor types are listed once each, though the IM thread, its message store busy, stores
        // them only after the chat has taken them in
        for (String text : new String[]{"现在还疼吗？", "哪里疼？"}) {
            synchronized (com.ralvonia.imlib.db.JKIMMessageDB.getInstance()) {
                chat.getChatInputLayout().getInputEditView().setText(text);
                findButton(chat.getWindow().getDecorView(), "发送").performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertTrue("the text did not reach the patient", awaitOnClock(() -> patientInbox.stream().anyMatch(content -> content.contains(text))));
            shows(chat, text);
            assertEquals(text, 1, count(chat.mChatView, text));
        }

        // the reply, saved as a quick reply ("+" → 快捷回复 → add) and picked from the list, which then lists it;
        // + opens its panel in place of the keyboard
        org.robolectric.shadows.ShadowInputMethodManager keyboard = shadowOf(chat.getSystemService(android.view.inputmethod.InputMethodManager.class));
        find(chat.getWindow().getDecorView(), "+").performClick();
        assertFalse("+ brought the keyboard up with its panel", keyboard.isSoftInputVisible());
        find(chat.getWindow().getDecorView(), "快捷回复").performClick();
        Intent toReplies = StandIns.nextStarted(chat);
        ReplyTemplateActivity replies = Robolectric.buildActivity(ReplyTemplateActivity.class, toReplies).setup().get();
        replies.addTemplateBT.performClick();
        Intent toEdit = StandIns.nextStarted(replies);
        EditReplyTemplateActivity edit = Robolectric.buildActivity(EditReplyTemplateActivity.class, toEdit).setup().get();
        edit.tvReply.setText("请问发烧吗？");
        edit.nextRL.performClick();
        assertTrue(StandIns.await(edit::isFinishing));
        shadowOf(replies).receiveResult(toEdit, android.app.Activity.RESULT_OK, null);
        assertTrue("the saved reply is not listed", StandIns.await(() -> shows(replies.recyclerView, "请问发烧吗？")));
        // its row's 编辑 opens it in the editor; the changed words take its place in the list
        ((View) find(replies.recyclerView, "请问发烧吗？").getParent()).findViewById(com.ralvonia.live.R.id.editLL).performClick();
        Intent toChange = StandIns.nextStarted(replies);
        EditReplyTemplateActivity change = Robolectric.buildActivity(EditReplyTemplateActivity.class, toChange).setup().get();
        assertEquals("请问发烧吗？", change.tvReply.getText().toString());
        change.tvReply.setText("请问有没有发烧？");
        change.nextRL.performClick();
        assertTrue(StandIns.await(change::isFinishing));
        shadowOf(replies).receiveResult(toChange, android.app.Activity.RESULT_OK, null);
        assertTrue("the edited reply is not listed in its place", StandIns.await(() -> shows(replies.recyclerView, "请问有没有发烧？")
                && !shows(replies.recyclerView, "请问发烧吗？")));
        ((View) find(replies.recyclerView, "请问有没有发烧？")).performClick();
        shadowOf(chat).receiveResult(toReplies, android.app.Activity.RESULT_OK, shadowOf(replies).getResultIntent());
        findButton(chat.getWindow().getDecorView(), "发送").performClick();
        assertTrue("the reply did not reach the patient",
                awaitOnClock(() -> patientInbox.stream().anyMatch(content -> content.contains("请问有没有发烧？"))));

        // a picture from the gallery, through the "more" panel: uploaded to the stand-in, its address sent
        java.io.File picture = new java.io.File(app.getCacheDir(), "tongue.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        find(chat.getWindow().getDecorView(), "图片").performClick();     // the "more" panel is still open from 快捷回复
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        assertTrue("the picture did not reach the patient",
                awaitOnClock(() -> patientInbox.stream().anyMatch(content -> content.contains("/files/"))));
        // the link the patient receives serves the picture's own bytes
        String link = patientInbox.stream().filter(content -> content.contains("/files/")).findFirst().get()
                .replaceAll("(?s).*\"(http[^\"]*/files/[^\"]*)\".*", "$1");
        try (java.io.InputStream in = new java.net.URL(link).openStream()) {
            org.junit.Assert.assertArrayEquals("the patient's link does not serve the picture sent",
                    java.nio.file.Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }

        // an article of the teaching materials ("宣教"), read and sent from its page: a teaching-material card
        find(chat.getWindow().getDecorView(), "宣教").performClick();
        Intent toTeaching = StandIns.nextStarted(chat);
        TeachingMaterialsActivity teaching = Robolectric.buildActivity(TeachingMaterialsActivity.class, toTeaching).setup().get();
        androidx.recyclerview.widget.RecyclerView articles = StandIns.await(() -> StandIns.nextFrame() && teaching.viewpager.getCurrentItem() == 1
                ? ((cn.ralvonia.hospital.fragment.TeachingMaterialFragment) ((app.hospital.adapter.TabPagerAdapter) teaching.viewpager
                .getAdapter()).getItem(1)).recyclerView : null);
        StandIns.await(() -> StandIns.nextFrame() && articles.getChildCount() > 0);
        articles.getChildAt(0).performClick();
        Intent toArticle = StandIns.nextStarted(teaching);
        ArticleDetailWithoutWebViewActivity article = Robolectric.buildActivity(ArticleDetailWithoutWebViewActivity.class, toArticle).setup().get();
        StandIns.await(() -> article.getSupportFragmentManager().findFragmentById(R.id.containerFL) != null);
        article.findViewById(R.id.sendTV).performClick();   // 发送
        assertTrue(StandIns.await(article::isFinishing));
        shadowOf(teaching).receiveResult(toArticle, android.app.Activity.RESULT_OK, shadowOf(article).getResultIntent());
        shadowOf(chat).receiveResult(toTeaching, android.app.Activity.RESULT_OK, shadowOf(teaching).getResultIntent());
        assertTrue("the article did not reach the patient", awaitOnClock(() -> patientInbox.stream()
                .anyMatch(content -> content.contains("\"articleCode\":\"art-c-1\""))));
        assertTrue("the article's card does not show what it is", awaitOnClock(() -> shows(chat, "[患教资料]")));
        // a consultation coupon (问诊券): the patient's fee, a type picked in its dialog, confirmed, reaches the patient
        find(chat.getWindow().getDecorView(), "问诊券").performClick();
        assertTrue("the coupon dialog did not open", awaitOnClock(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof cn.ralvonia.hospital.widget.JKDoctorSendAskCouponDialog));
        android.app.Dialog coupon = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        coupon.findViewById(R.id.roundAskRB).performClick();
        StandIns.await(() -> true);
        coupon.findViewById(R.id.okTV).performClick();
        assertTrue("the coupon did not reach the patient",
                awaitOnClock(() -> patientInbox.stream().anyMatch(content -> content.contains("限次问诊券"))));
        // a second + folds the panel and goes back to typing
        find(chat.getWindow().getDecorView(), "+").performClick();
        assertTrue("a second + did not go back to typing", keyboard.isSoftInputVisible()
                && !find(chat.getWindow().getDecorView(), "宣教").isShown());

        assertTrue(patientSays(patientClient, patient.getMid(), doctorMid, 9002L, "没有发烧，只是头疼"));
        assertTrue("the patient's answer is not shown", awaitOnClock(() -> shows(chat, "没有发烧，只是头疼")));

        // the doctor ends the consultation; the chat's records list it, and its history shows the messages
        chat.chatEndView.performClick();
        android.app.Dialog close = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("结束问诊 does not say what it does", ((TextView) close.findViewById(R.id.tv_close_desc)).getText().toString()
                .equals("已解决问题，并结束问诊") && close.findViewById(R.id.tv_close_desc).isShown());
        close.findViewById(R.id.rl_close).performClick();
        assertTrue("the consultation did not end", awaitOnClock(() -> chat.chatEndView.getVisibility() != View.VISIBLE));
        chat.nextRL.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvChatRecord).performClick();
        ChatRecordActivity records = Robolectric.buildActivity(ChatRecordActivity.class, StandIns.nextStarted(chat)).setup().get();
        assertTrue("the ended consultation is not listed", awaitOnClock(() -> shows(records.chatRecordRV, "头疼三天")));
        for (int i = 0; i < records.chatRecordRV.getChildCount(); i++) {
            if (find(records.chatRecordRV.getChildAt(i), "头疼三天") != null) {
                records.chatRecordRV.getChildAt(i).findViewById(R.id.itemLL).performClick();
            }
        }
        DoctorChatHistoryActivity history = Robolectric.buildActivity(DoctorChatHistoryActivity.class,
                StandIns.nextStarted(records)).setup().get();
        View historyView = history.getWindow().getDecorView();
        assertTrue("the history does not show the messages",
                awaitOnClock(() -> shows(historyView, "医生您好，我头疼三天了") && shows(historyView, "请问有没有发烧？")));
        // in the order they were written, the doctor's on his side (the right)
        int[] asked = new int[2], replied = new int[2];
        find(historyView, "医生您好，我头疼三天了").getLocationInWindow(asked);
        find(historyView, "请问有没有发烧？").getLocationInWindow(replied);
        assertTrue("the history is not in the order written", asked[1] < replied[1]);
        assertTrue("the doctor's message is drawn on the patient's side", replied[0] > asked[0]);
        patientClient.close();
    }

    /** The chat with a patient, opened from his page's "发消息" while his consultation is open; he has the patient app. */
    public static DoctorChatActivity openChat(MainActivity main, String name, String patientId) {
        return chatController(main, name, patientId).get();
    }

    /** openChat's chat with its controller, to come back to it (its onResume sends what the screens left for it). */
    static org.robolectric.android.controller.ActivityController<DoctorChatActivity> chatController(MainActivity main, String name, String patientId) {
        // the storage the chat asks for, allowed on an earlier run
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JKIMApiClient.getIMApi().authToken("dev-p", patientId, String.valueOf(IMManager.AppType.Patient.code), "android").blockingFirst();
        PatientDetailWithArchivesActivity detail = PatientDetailJobTest.openPatient(main, name);
        StandIns.await(() -> "发消息".contentEquals(detail.visitTV.getText()));
        detail.visitTV.performClick();
        return Robolectric.buildActivity(DoctorChatActivity.class, StandIns.nextStarted(detail)).setup();
    }

    /** Taps the "more" panel's entry of that name ("开处方" ...). */
    public static void tapMore(DoctorChatActivity chat, String entry) {
        find(chat.getWindow().getDecorView(), "+").performClick();
        find(chat.getWindow().getDecorView(), entry).performClick();
    }

    static boolean awaitOnClock(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    private static boolean patientSays(PushClient client, long patientMid, long doctorMid, long msgId, String text) {
        // as the patient app sends it: the text with its sender's IM user
        JKIMTextMessage content = JKIMTextMessage.obtain(text, "", "");
        content.setUserInfo(new JKIMUserInfo("P2001", "李华", "", IMManager.AppType.Patient.code));
        JKIMMessage message = JKIMMessage.obtain(doctorMid, "", ConversationType.PRIVATE, content);
        message.setFromMid(patientMid);
        message.setMsgId(msgId);
        return client.write(ImUsers.packet(message));
    }

    static boolean shows(DoctorChatActivity chat, String text) {
        return shows(chat.mChatView, text);
    }

    private static boolean shows(View view, String text) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return find(view, text) != null;
    }

    /** How many of the laid-out views show the text. */
    private static int count(View view, String text) {
        int found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Button findButton(View root, String text) {
        View found = find(root, text);
        assertTrue("no " + text + " button", found instanceof Button);
        return (Button) found;
    }
}

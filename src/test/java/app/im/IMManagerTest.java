package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imlib.core.message.system.JKIMAuthenticationToken;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessageParse;
import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.http.Pretreat;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMAuthTokenRsp;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.socket.PushClient;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.imshell.bean.JKIMUserMo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.im.sdk.client.listener.IMCallback;
import app.im.sdk.client.listener.SendCallback;
import cn.ralvonia.hospital.JKApplication;
import im.standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {

    @Test
    public void doctorLogsInAndExchangesMessagesWithPatient() throws Exception {
        ImStandIn server = ImStandIn.start();
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks();
        IMManager im = IMManager.getInstance();

        AtomicReference<Long> doctorMid = new AtomicReference<>();
        im.login("doctor-1", new JKIMUserMo("doctor-1", "Dr. Lin", "", IMManager.AppType.Doctor.code), new IMCallback<Long>() {
            @Override public void onSuccess(Long mid) { doctorMid.set(mid); }
        });
        waitFor(() -> doctorMid.get() != null && im.isConnected());

        // The patient is a second user on the same server, on the code's blocking socket client.
        JKIMAuthTokenRsp patient = Pretreat.pretreat(JKIMApiClient.getIMApi().authToken("dev-p", "patient-1", "1", "android").blockingFirst());
        List<String> patientInbox = new CopyOnWriteArrayList<>();
        PushClient patientClient = new PushClient(InetAddress.getByName("127.0.0.1"), server.getTcpPort());
        patientClient.setImListener(new PushClient.IMListener() {
            @Override public void onMessageReply(String content, long msgId) { }
            @Override public void onAuthSuccess() { }
            @Override public void onSocketDisconnected() { }
            @Override public void onMessageArrived(String content, long msgId, long timestamp, long fromUserId, long toUserId, int msgType, int chatType) {
                patientInbox.add(fromUserId + ":" + content);
            }
        });
        new Thread(patientClient).start();
        JKIMAuthenticationToken auth = new JKIMAuthenticationToken();
        auth.setMid(String.valueOf(patient.getMid()));
        auth.setJwtToken(patient.getToken());
        JKIMMessageParse login = new JKIMMessageParse();
        login.op = 7L;
        login.body = auth;
        waitFor(() -> patientClient.write(login));

        AtomicReference<JKIMMessage> sent = new AtomicReference<>();
        im.sendMessageToTarget(JKIMMessage.obtain("patient-1", "", ConversationType.PRIVATE, JKIMTextMessage.obtain("how are you feeling today", "", "")),
                "patient-1", IMManager.AppType.Patient.code, new SendCallback() {
                    @Override public void onSuccess(JKIMMessage message) { sent.set(message); }
                    @Override public void onFailure(JKIMMessage message, JKIMErrorCode code) { }
                });
        waitFor(() -> sent.get() != null && !patientInbox.isEmpty());
        assertTrue(patientInbox.get(0), patientInbox.get(0).startsWith(doctorMid.get() + ":") && patientInbox.get(0).contains("how are you feeling today"));

        List<JKIMMessage> dispatched = new CopyOnWriteArrayList<>();
        im.addMessageListener(new IMManager.MessageListener() {
            @Override public void onMessageUpdated(JKIMMessage message) { }
            @Override public void onMessageDispatched(JKIMMessage message, boolean isSync) { dispatched.add(message); }
        });
        JKIMMessage reply = JKIMMessage.obtain(doctorMid.get(), "", ConversationType.PRIVATE, JKIMTextMessage.obtain("much better", "", ""));
        reply.setFromMid(patient.getMid());
        reply.setMsgId(77L);
        JKIMMessageParse packet = new JKIMMessageParse();
        packet.op = 4L;
        packet.body = reply;
        assertTrue(patientClient.write(packet));
        waitFor(() -> !dispatched.isEmpty());
        assertEquals("patient-1", dispatched.get(0).getSender());
        assertEquals("much better", ((JKIMTextMessage) dispatched.get(0).getMessageContent()).text);

        AtomicReference<List<JKIMUIConversation>> conversations = new AtomicReference<>();
        im.getAllConversations(new IMCallback<List<JKIMUIConversation>>() {
            @Override public void onSuccess(List<JKIMUIConversation> result) { conversations.set(result); }
        });
        waitFor(() -> conversations.get() != null);
        JKIMUIConversation conversation = conversations.get().get(0);
        assertEquals("patient-1", conversation.getTargetId());
        assertEquals("much better", ((JKIMTextMessage) conversation.getLastDisplayMsg().getMessageContent()).text);
        patientClient.close();

        // Leaves the process-wide IM client logged out for the tests that follow.
        AtomicReference<Long> loggedOut = new AtomicReference<>();
        im.logout(new IMCallback<Long>() {
            @Override public void onSuccess(Long mid) { loggedOut.set(mid); }
        });
        waitFor(() -> loggedOut.get() != null);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

/*
 * Runs the process-wide JKIMClient against a server started once for the class, with the client's
 * own blocking PushClient acting as a second user. Tokens come from the HTTP authToken call passed
 * through Pretreat.pretreat, which yields the mid and token that connectWithToken takes. The tests
 * then poll with waitFor for server-side online state, listener callbacks or the client's own
 * cleanup before they assert. Because one client instance carries over between tests, each test
 * leaves it in a known state: the failed login waits for curMid to return to -1, and the sync test
 * logs out before and after.
 */
package com.ralvonia.imlib.core;

import static cn.ralvonia.hospital.ImUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvonia.imlib.core.listener.JKIMConnectionStatusListener;
import com.ralvonia.imlib.core.listener.JKIMISendMessageCallback;
import com.ralvonia.imlib.core.listener.JKIMOnReceiveMessageListener;
import com.ralvonia.imlib.core.listener.JKIMResultCallback;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMRoomMessage;
import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.http.Pretreat;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMAuthTokenRsp;
import com.ralvonia.imlib.model.JKIMConnectState;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.socket.PushClient;
import com.ralvonia.imlib.utils.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cn.ralvonia.hospital.ImUsers;
import im.standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
public class JKIMClientTest {

    /**
     * isOnline tells when a login has really completed, and getTcpPort lets the second user
     * connect to the same server.
     */
    private static ImStandIn server;

    @BeforeClass
    public static void startServer() {
        server = ImStandIn.start();
    }

    @Test
    public void messageReachesOtherUserAndIsStoredInConversation() throws Exception {
        JKIMClient client = initClient();
        // Both users get real tokens the same way; the third argument is "2" for the doctor and
        // "1" for the patient.
        JKIMAuthTokenRsp doctor = Pretreat.pretreat(JKIMApiClient.getIMApi().authToken("dev-a", "doctor-1", "2", "android").blockingFirst());
        JKIMAuthTokenRsp patient = Pretreat.pretreat(JKIMApiClient.getIMApi().authToken("dev-b", "patient-1", "1", "android").blockingFirst());
        // Listener callbacks append to this list while the test's polling loop reads it, so a
        // copy-on-write list lets both sides use it without locking.
        List<JKIMMessage> received = new CopyOnWriteArrayList<>();
        client.registerOnReceiveListener(new ReceiveListener(received));
        client.connectWithToken(RuntimeEnvironment.getApplication(), doctor.getMid(), doctor.getToken(), "dev-a");
        // Signed in, not just connected: the client reports CONNECTED before it writes its login, and the
        // state another test's closed connection left behind reads CONNECTED too.
        waitFor(() -> server.isOnline(doctor.getMid()));

        // The patient is a second client on the same server: the code's blocking socket client.
        List<String> patientInbox = new CopyOnWriteArrayList<>();
        // Each message delivered to the patient lands in patientInbox as a string that starts with
        // the sender's mid and a colon, as the assert below checks.
        PushClient patientClient = ImUsers.signIn(patient, server.getTcpPort(), patientInbox);

        AtomicReference<JKIMMessage> sent = new AtomicReference<>();
        client.sendMessage(JKIMMessage.obtain(patient.getMid(), "", ConversationType.PRIVATE, JKIMTextMessage.obtain("how are you feeling today", "", "")),
                new JKIMISendMessageCallback() {
                    @Override public void onSuccess(JKIMMessage message) { sent.set(message); }
                    @Override public void onError(JKIMMessage message, JKIMErrorCode code) { }
                });
        // Success alone does not prove arrival, so the test also waits for the patient's socket to
        // receive the message.
        waitFor(() -> sent.get() != null && !patientInbox.isEmpty());
        // The inbox line is the failure message, so a mismatch shows what actually arrived.
        assertTrue(patientInbox.get(0), patientInbox.get(0).startsWith(doctor.getMid() + ":") && patientInbox.get(0).contains("how are you feeling today"));

        JKIMMessage reply = JKIMMessage.obtain(doctor.getMid(), "", ConversationType.PRIVATE, JKIMTextMessage.obtain("much better", "", ""));
        // The sender and id are set by hand because this packet goes out raw through the patient's
        // socket.
        reply.setFromMid(patient.getMid());
        reply.setMsgId(77L);
        // write reports through its boolean whether the packet went out.
        assertTrue(patientClient.write(ImUsers.packet(reply)));
        // The reply reaches the doctor's client through the ReceiveListener registered earlier.
        waitFor(() -> !received.isEmpty());
        assertEquals("much better", ((JKIMTextMessage) received.get(0).getMessageContent()).text);

        AtomicReference<List<JKIMConversation>> conversations = new AtomicReference<>();
        client.getAllConversion(new JKIMResultCallback<List<JKIMConversation>>() {
            @Override public void onSuccess(List<JKIMConversation> result) { conversations.set(result); }
            @Override public void onError(JKIMErrorCode code) { }
        });
        waitFor(() -> conversations.get() != null);
        JKIMConversation conversation = conversations.get().get(0);
        assertEquals(patient.getMid(), conversation.getToMid());
        assertEquals("much better", ((JKIMTextMessage) conversation.getLastDisplayMsg().getMessageContent()).text);
        // One unread, the incoming reply; the doctor's own sent message does not add to it.
        assertEquals(1, conversation.getUnreadCount());
        // Closes the second user's socket so it does not outlive the test.
        patientClient.close();
    }

    @Test
    public void loginWithUnknownUserFailsAsTokenExpired() {
        JKIMClient client = initClient();
        // 0 means no failure has been reported yet.
        AtomicInteger failure = new AtomicInteger();
        client.registerOnConnectListener(new JKIMConnectionStatusListener() {
            @Override public void onConnectStatusChange(JKIMConnectState connectStatus) { }
            @Override public void onFail(int status) { failure.set(status); }
        });
        // The mid never received a token, so the server rejects the login.
        client.connectWithToken(RuntimeEnvironment.getApplication(), 424242L, "not-issued", "dev-x");
        // The failure is reported before the client closes the connection and its database and cleans
        // itself (curMid -1) on its IM thread; waiting for that keeps it from running into the next test.
        waitFor(() -> failure.get() != 0 && client.getCurMid() == -1L);
        // A login with a token that was never issued is reported as TOKEN_EXPIRED.
        assertEquals(JKIMConnectionStatusListener.TOKEN_EXPIRED, failure.get());
    }

    @Test
    public void loginSyncEndReachesTheReceiveListener() throws Exception {
        JKIMClient client = initClient();
        // Another test may have left the process-wide client signed in; this login has to connect and sync anew.
        logOut(client);
        JKIMAuthTokenRsp doctor = Pretreat.pretreat(JKIMApiClient.getIMApi().authToken("dev-c", "doctor-2", "2", "android").blockingFirst());
        // A counter rather than a flag, so a second sync end would fail the exact check below.
        AtomicInteger syncEnds = new AtomicInteger();
        // Overrides only onSyncEnd; the received list passed in is never read.
        client.registerOnReceiveListener(new ReceiveListener(new CopyOnWriteArrayList<>()) {
            @Override public void onSyncEnd() { syncEnds.incrementAndGet(); }
        });
        client.connectWithToken(RuntimeEnvironment.getApplication(), doctor.getMid(), doctor.getToken(), "dev-c");
        waitFor(() -> server.isOnline(doctor.getMid()));
        // The first login of a mid syncs over HTTP from 0; its end is told to the listeners on the main thread.
        waitFor(() -> syncEnds.get() > 0);
        // Exactly one sync end for one fresh login.
        assertEquals(1, syncEnds.get());
        // Leaves the shared client signed out for whichever test runs next.
        logOut(client);
    }

    private static void logOut(JKIMClient client) {
        // Stays null until the callback runs; onError is ignored, so a failed logout leaves
        // waitFor polling.
        AtomicReference<Boolean> loggedOut = new AtomicReference<>();
        client.loginOut(new JKIMResultCallback<Boolean>() {
            @Override public void onSuccess(Boolean result) { loggedOut.set(result); }
            @Override public void onError(JKIMErrorCode code) { }
        });
        waitFor(() -> loggedOut.get() != null);
    }

    private static JKIMClient initClient() {
        JKIMClient client = JKIMClient.getInstance();
        // Every test gets the same singleton, initialised again against the DEV host environment.
        client.init(RuntimeEnvironment.getApplication(), Hosts.Env.DEV, true, 2, null);
        return client;
    }

    /**
     * Records every message passed to onReceived, whether from a sync or live; room messages and
     * sync end do nothing unless a subclass overrides them.
     */
    private static class ReceiveListener implements JKIMOnReceiveMessageListener {
        private final List<JKIMMessage> received;

        ReceiveListener(List<JKIMMessage> received) {
            this.received = received;
        }

        @Override public void onReceived(JKIMMessage message, boolean fromSync) { received.add(message); }
        @Override public void onReceivedRoomMsg(JKIMRoomMessage roomMessage) { }
        @Override public void onSyncEnd() { }
    }
}

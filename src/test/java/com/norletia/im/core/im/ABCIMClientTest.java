/*
 * Drives the process-wide ABCIMClient through a send-then-sync path and a rejected login, against
 * one server started for the whole class, under Robolectric so the client gets an Android
 * application context. Each test takes the singleton from getInstance, runs init again, and
 * connects with a token the server issued or one it never issued. Results arrive through callbacks
 * and connection state rather than as return values, so the tests poll with waitFor before
 * asserting.
 */
package com.norletia.im.core.im;

import static cn.ralvonia.hospital.ImUsers.waitFor;
import static org.junit.Assert.assertEquals;

import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.util.ABCErrorCode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import im.standin.AbcImStandIn;
import im.standin.ImStandIn;

@RunWith(RobolectricTestRunner.class)
public class ABCIMClientTest {

    /**
     * Shared by both tests; its issueToken supplies the tokens that a login must present.
     */
    private static AbcImStandIn server;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so both tests' logins go to this same server.
        server = ImStandIn.start().abcIm();
    }

    /** The doctor sends while the patient is away; the patient's next login syncs it into the doctor's conversation. */
    @Test
    public void textMessageReachesOtherUserAndIsStoredInConversation() {
        ABCIMClient client = initClient();
        client.connectWithToken(RuntimeEnvironment.getApplication(), "doctor-1", server.issueToken("doctor-1"), "dev-a");
        // The send below is issued only after the client reports STATE_CONNECTED.
        waitFor(() -> client.getConnectState() == ABCConnectState.STATE_CONNECTED);

        AtomicReference<ABCMessage> sent = new AtomicReference<>();
        // Only onSuccess records anything and errors are ignored, so the test moves on only once
        // the send has succeeded.
        client.sendMessage(ABCMessage.obtain("patient-1", ConversationType.PRIVATE, ABCTextMessage.obtain("how are you feeling today")),
                new ABCISendMessageCallback() {
                    @Override public void onAttached(ABCMessage message) { }
                    @Override public void onSuccess(ABCMessage message) { sent.set(message); }
                    @Override public void onError(ABCMessage message, ABCErrorCode errorCode) { }
                });
        waitFor(() -> sent.get() != null);

        // The same singleton signs in again as the recipient on another device id, with no logout
        // in between.
        client.connectWithToken(RuntimeEnvironment.getApplication(), "patient-1", server.issueToken("patient-1"), "dev-b");
        // Polled because the conversation keyed by the other party stays null until the login's
        // sync has stored it.
        waitFor(() -> client.getConversationSync(ConversationType.PRIVATE, "doctor-1") != null);
        ABCConversation conversation = client.getConversationSync(ConversationType.PRIVATE, "doctor-1");
        assertEquals("how are you feeling today", ((ABCTextMessage) conversation.getMessageContent()).getText());
        assertEquals("doctor-1", conversation.getMessage().getSender());
        // One unread: the single synced message, which nothing has marked read.
        assertEquals(1, conversation.getUnreadMessageCount());
    }

    @Test
    public void loginWithUnknownUserFailsAsTokenIncorrect() {
        ABCIMClient client = initClient();
        // Starts at 0, so any nonzero value means onFail ran; this relies on the failure code
        // being nonzero.
        AtomicInteger failure = new AtomicInteger();
        client.registerOnConnectListener(new ABCConnectionStatusListener() {
            @Override public void onConnectStatusChange(ABCConnectState state) { }
            @Override public void onFail(int errorCode) { failure.set(errorCode); }
        });
        client.connectWithToken(RuntimeEnvironment.getApplication(), "nobody-1", "not-issued", "dev-x");
        waitFor(() -> failure.get() != 0);
        assertEquals(ABCErrorCode.TOKEN_INCORRECT.getCode(), failure.get());
        // The rejection shows in the client's state as well as in the callback.
        assertEquals(ABCConnectState.STATE_TOKEN_INCORRECT, client.getConnectState());
    }

    private static ABCIMClient initClient() {
        // getInstance returns the shared client, and init runs again on it for each test.
        ABCIMClient client = ABCIMClient.getInstance();
        client.init(RuntimeEnvironment.getApplication());
        return client;
    }
}

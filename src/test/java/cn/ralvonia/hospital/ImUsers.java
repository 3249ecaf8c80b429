package cn.ralvonia.hospital;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvonia.imlib.core.message.system.JKIMAuthenticationToken;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessageParse;
import com.ralvonia.imlib.model.JKIMAuthTokenRsp;
import com.ralvonia.imlib.socket.PushClient;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * For IM tests: a wait on the IM clients' clock, and a patient as a second user of the IM stand-in, on the
 * code's blocking socket client.
 */
public final class ImUsers {

    private ImUsers() {
    }

    /** Runs the main looper's clock, 100 ms a step, until the condition holds; fails after twenty seconds. */
    public static void waitFor(BooleanSupplier condition) {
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

    /**
     * The patient's socket to the IM stand-in's TCP port, logged in with the patient's token answer (returned
     * once the stand-in accepted the login); what arrives goes to the inbox as "fromUserId:content".
     */
    public static PushClient signIn(JKIMAuthTokenRsp patient, int tcpPort, List<String> inbox) throws IOException {
        PushClient patientClient = new PushClient(InetAddress.getByName("127.0.0.1"), tcpPort);
        AtomicBoolean signedIn = new AtomicBoolean();
        patientClient.setImListener(new PushClient.IMListener() {
            @Override public void onMessageReply(String content, long msgId) { }
            @Override public void onAuthSuccess() { signedIn.set(true); }
            @Override public void onSocketDisconnected() { }
            @Override public void onMessageArrived(String content, long msgId, long timestamp, long fromUserId, long toUserId, int msgType, int chatType) {
                inbox.add(fromUserId + ":" + content);
            }
        });
        new Thread(patientClient).start();
        JKIMMessageParse login = login(patient);
        waitFor(() -> patientClient.write(login));
        // A message the stand-in takes before it has taken this login is not relayed to the patient.
        waitFor(signedIn::get);
        return patientClient;
    }

    /** The login packet (op 7) of the user the token answer names. */
    public static JKIMMessageParse login(JKIMAuthTokenRsp user) {
        JKIMAuthenticationToken auth = new JKIMAuthenticationToken();
        auth.setMid(String.valueOf(user.getMid()));
        auth.setJwtToken(user.getToken());
        JKIMMessageParse login = new JKIMMessageParse();
        login.op = 7L;
        login.body = auth;
        return login;
    }

    /** The packet (op 4) that sends the message. */
    public static JKIMMessageParse packet(JKIMMessage message) {
        JKIMMessageParse packet = new JKIMMessageParse();
        packet.op = 4L;
        packet.body = message;
        return packet;
    }
}

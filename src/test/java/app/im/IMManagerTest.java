/*
 * Starts a local IM server with ImStandIn, initialises the app's SDKs and logs the doctor in
 * through IMManager. It signs a patient in as a second user over a PushClient socket. It then
 * checks that a doctor message reaches the patient's inbox, that a patient packet is dispatched to
 * the doctor's listener, the conversation list, and logout. Callback results are kept in
 * AtomicReference holders or copy-on-write lists and awaited with ImUsers.waitFor.
 */
package app.im;

import static cn.ralvonia.hospital.ImUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.im.sdk.client.listener.IMCallback;
import app.im.sdk.client.listener.SendCallback;
import cn.ralvonia.hospital.ImUsers;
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
        // The login callback gives the doctor's mid, which is later checked as the prefix of the
        // patient's inbox entry. The wait needs both that mid and a connected client.
        im.login("doctor-1", new JKIMUserMo("doctor-1", "Dr. Lin", "", IMManager.AppType.Doctor.code), new IMCallback<Long>() {
            @Override public void onSuccess(Long mid) { doctorMid.set(mid); }
        });
        waitFor(() -> doctorMid.get() != null && im.isConnected());

        // The patient is a second user on the same server, on the code's blocking socket client.
        JKIMAuthTokenRsp patient = Pretreat.pretreat(JKIMApiClient.getIMApi().authToken("dev-p", "patient-1", "1", "android").blockingFirst());
        // A copy-on-write list can be read by the polling thread while entries are added to it
        // from elsewhere.
        List<String> patientInbox = new CopyOnWriteArrayList<>();
        PushClient patientClient = ImUsers.signIn(patient, server.getTcpPort(), patientInbox);

        AtomicReference<JKIMMessage> sent = new AtomicReference<>();
        // Sends to patient-1 with the Patient app type. The wait needs both the send callback and
        // the first inbox entry.
        im.sendMessageToTarget(JKIMMessage.obtain("patient-1", "", ConversationType.PRIVATE, JKIMTextMessage.obtain("how are you feeling today", "", "")),
                "patient-1", IMManager.AppType.Patient.code, new SendCallback() {
                    @Override public void onSuccess(JKIMMessage message) { sent.set(message); }
                    @Override public void onFailure(JKIMMessage message, JKIMErrorCode code) { }
                });
        waitFor(() -> sent.get() != null && !patientInbox.isEmpty());
        // The entry must start with the doctor's mid and a colon and contain the text. The entry
        // itself is the assertion message, so a failure shows what arrived.
        assertTrue(patientInbox.get(0), patientInbox.get(0).startsWith(doctorMid.get() + ":") && patientInbox.get(0).contains("how are you feeling today"));

        List<JKIMMessage> dispatched = new CopyOnWriteArrayList<>();
        im.addMessageListener(new IMManager.MessageListener() {
            @Override public void onMessageUpdated(JKIMMessage message) { }
            @Override public void onMessageDispatched(JKIMMessage message, boolean isSync) { dispatched.add(message); }
        });
        // The reply is addressed to the doctor's mid, with fromMid set to the patient's mid and a
        // fixed msgId of 77. It is then written as a raw packet on the patient's socket, and write
        // must return true.
        JKIMMessage reply = JKIMMessage.obtain(doctorMid.get(), "", ConversationType.PRIVATE, JKIMTextMessage.obtain("much better", "", ""));
        reply.setFromMid(patient.getMid());
        reply.setMsgId(77L);
        assertTrue(patientClient.write(ImUsers.packet(reply)));
        waitFor(() -> !dispatched.isEmpty());
        // The dispatched sender is the patient's user id, patient-1, not the numeric mid set
        // above.
        assertEquals("patient-1", dispatched.get(0).getSender());
        assertEquals("much better", ((JKIMTextMessage) dispatched.get(0).getMessageContent()).text);

        AtomicReference<List<JKIMUIConversation>> conversations = new AtomicReference<>();
        im.getAllConversations(new IMCallback<List<JKIMUIConversation>>() {
            @Override public void onSuccess(List<JKIMUIConversation> result) { conversations.set(result); }
        });
        waitFor(() -> conversations.get() != null);
        // The first conversation must be with patient-1, and its last displayed message must be
        // the reply just received.
        JKIMUIConversation conversation = conversations.get().get(0);
        assertEquals("patient-1", conversation.getTargetId());
        assertEquals("much better", ((JKIMTextMessage) conversation.getLastDisplayMsg().getMessageContent()).text);
        // Closes the patient's socket before logout so no second connection is left open.
        patientClient.close();

        // Leaves the process-wide IM client logged out for the tests that follow.
        AtomicReference<Long> loggedOut = new AtomicReference<>();
        // Logout is awaited through its callback, so the next test starts with the shared client
        // logged out.
        im.logout(new IMCallback<Long>() {
            @Override public void onSuccess(Long mid) { loggedOut.set(mid); }
        });
        waitFor(() -> loggedOut.get() != null);
    }
}

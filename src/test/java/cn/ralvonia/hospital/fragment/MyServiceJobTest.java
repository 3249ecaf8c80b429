package cn.ralvonia.hospital.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.ralvonia.imlib.core.JKIMClient;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.http.Pretreat;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMAuthTokenRsp;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imlib.socket.PushClient;
import com.ralvonia.imshell.extmsg.model.JKIMStatusChangeMessage;
import com.ralvonia.imshell.bean.JKIMUIConversation;

import java.util.concurrent.CopyOnWriteArrayList;

import app.hospital.common.HomeTabHelper;
import app.im.IMManager;
import backend.Backend;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import cn.ralvonia.hospital.ImUsers;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.MainJobTest;
import cn.ralvonia.hospital.activity.MessageCenterActivity;
import im.standin.ImStandIn;

/**
 * Home workbench: the service tab shows the scan entry to a doctor the remote constants
 * list (scanDoctorIds), its 消息 entry marks unread notices, its patient-message entry leads to the my-patients tab, its 医生头条 and 我的助理
 * entries follow the doctor's switches, its banner shows the stand-in's pictures, and 待接诊 counts the conversations
 * waiting for the doctor.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the IM connects in a class's first test only (its client's threads end with it): the count's test comes first
public class MyServiceJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void serviceTabShowsScanAndLeadsToPatients() {
        MainActivity main = MainJobTest.openMain();
        MyServiceFragment service = main.getServiceFragment();
        // the remote constants come in behind the first showing; the doctor pulls the page down
        StandIns.await(() -> RemoteConstantFactory.getInstance().isInitSuccess().toBlocking().first());
        service.smartRefreshLayout.autoRefresh();
        assertEquals(View.VISIBLE, (int) StandIns.await(() -> service.qrLoginView.getVisibility() == View.VISIBLE ? View.VISIBLE : null));
        assertEquals(View.VISIBLE, service.bbsLL.getVisibility());       // 1001's switches: bbs and assistant
        assertEquals(View.VISIBLE, service.myassistLL.getVisibility());
        // 1001's unread notice (5001) marks the 消息 entry
        assertEquals(View.VISIBLE, (int) StandIns.await(() -> service.messageUnreadIV.getVisibility() == View.VISIBLE ? View.VISIBLE : null));

        assertEquals("待接诊", ((TextView) service.getView().findViewById(R.id.unreceptionNameTV)).getText().toString());
        service.getView().findViewById(R.id.imMsgRL).performClick();
        String patients = HomeTabHelper.TabType.TB_MY_PATIENT.getName();
        assertEquals(patients, StandIns.await(() -> patients.equals(main.tabItems.getSelectedTabName()) ? patients : null));
    }

    /**
     * A patient asks: his question and his consultation's status (asked, 1) reach the doctor through the IM
     * stand-in; pulled down, the tab counts that conversation under 待接诊 and marks it. Another asks while the
     * doctor is in the message centre: back on the tab, 待接诊 counts him too and 患者消息 his question.
     */
    @Test
    public void serviceTabCountsTheConversationsWaitingForReception() throws Exception {
        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks();
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, StandIns.signIn()).setup();
        MyServiceFragment service = StandIns.await(() -> mainScreen.get().getServiceFragment());
        ImUsers.waitFor(() -> IMManager.getInstance().isConnected());
        PushClient patientClient = asks("P2001", "李华", "7003");
        ImUsers.waitFor(() -> {
            service.smartRefreshLayout.autoRefresh();
            return "1".contentEquals(service.unreceptionTV.getText()) && service.unreceptionTV.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, service.unreceptionRedIV.getVisibility());
        int unread = Integer.parseInt(service.imMsgTV.getText().toString());

        service.messageRL.performClick();    // the doctor opens 消息中心 from the tab; a second patient asks meanwhile
        mainScreen.pause().stop();
        Robolectric.buildActivity(MessageCenterActivity.class, StandIns.nextStarted(mainScreen.get())).setup();
        PushClient secondClient = asks("P2002", "张丽", "7002");
        ImUsers.waitFor(() -> {
            JKIMUIConversation asking = IMManager.getInstance().findConversation(ConversationType.PRIVATE, "P2002", IMManager.AppType.Patient.code, "");
            return asking != null && asking.getConversationOuterExt() != null;
        });
        mainScreen.restart().start().resume();
        ImUsers.waitFor(() -> "2".contentEquals(service.unreceptionTV.getText()) && String.valueOf(unread + 1).contentEquals(service.imMsgTV.getText()));
        patientClient.close();
        secondClient.close();
    }

    /** The patient signs in to the IM stand-in and asks the doctor: his question, then his consultation's status (asked, 1). */
    private static PushClient asks(String patientId, String name, String askId) throws Exception {
        JKIMAuthTokenRsp patient = Pretreat.pretreat(JKIMApiClient.getIMApi()
                .authToken("dev-p", patientId, String.valueOf(IMManager.AppType.Patient.code), "android").blockingFirst());
        PushClient patientClient = ImUsers.signIn(patient, ImStandIn.start().getTcpPort(), new CopyOnWriteArrayList<>());
        JKIMStatusChangeMessage asked = new JKIMStatusChangeMessage();
        asked.setExtra("{\"askId\":\"" + askId + "\",\"conversationStatus\":1}");
        for (JKIMMessageContent content : new JKIMMessageContent[]{JKIMTextMessage.obtain("医生您好，我头疼三天了", "", ""), asked}) {
            content.setUserInfo(new JKIMUserInfo(patientId, name, "", IMManager.AppType.Patient.code));
            JKIMMessage message = JKIMMessage.obtain(JKIMClient.getInstance().getCurMid(), "", ConversationType.PRIVATE, content);
            message.setFromMid(patient.getMid());
            assertTrue(patientClient.write(ImUsers.packet(message)));
        }
        return patientClient;
    }

    /** A doctor without the bbs and assistant switches (1061) gets no 医生头条/我的助理 entries. */
    @Test
    public void serviceTabLeavesOutBbsAndAssistantWithoutTheirSwitches() {
        MyServiceFragment service = MainJobTest.openMain("13800000061").getServiceFragment();
        assertEquals(View.GONE, service.bbsAssistView.getVisibility());
    }

    /** The banner slot at the top shows the stand-in's homepageTop pictures. */
    @Test
    public void serviceTabShowsTheTopBanner() {
        MyServiceFragment service = MainJobTest.openMain().getServiceFragment();
        RecyclerView pages = (RecyclerView) service.adsBannerHead.getChildAt(0);
        assertEquals(1, (int) StandIns.await(() -> pages.getAdapter().getItemCount() == 1 ? 1 : null));
        assertEquals(View.VISIBLE, service.adsBannerHead.getVisibility());
        assertEquals("homepageTop", Backend.lastRequest("base/banner/list").param("positionCode"));
    }
}

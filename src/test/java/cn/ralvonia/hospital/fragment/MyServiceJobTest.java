package cn.ralvonia.hospital.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.MainJobTest;

/**
 * Job 9, home workbench: the service tab shows the scan entry to a doctor the remote constants
 * list (scanDoctorIds), its 消息 entry marks unread notices, its patient-message entry leads to the my-patients tab, its 医生头条 and 我的助理
 * entries follow the doctor's switches, and its banner shows the stand-in's pictures.
 */
@RunWith(RobolectricTestRunner.class)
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

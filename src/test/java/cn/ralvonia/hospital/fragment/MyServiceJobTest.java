package cn.ralvonia.hospital.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.hospital.common.HomeTabHelper;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.MainJobTest;

/**
 * Job 9, home workbench: the service tab shows the scan entry to a doctor the remote constants
 * list (scanDoctorIds), and its patient-message entry leads to the my-patients tab.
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

        service.getView().findViewById(R.id.imMsgRL).performClick();
        String patients = HomeTabHelper.TabType.TB_MY_PATIENT.getName();
        assertEquals(patients, StandIns.await(() -> patients.equals(main.tabItems.getSelectedTabName()) ? patients : null));
    }
}

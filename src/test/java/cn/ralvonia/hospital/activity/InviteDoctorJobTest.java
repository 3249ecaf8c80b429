package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/**
 * Invite doctors: the home grid's "邀请医生" opens InviteActivity, whose card shows the QR code
 * of the signed-in doctor's invite and shares it. (A class of its own: the app keeps its first
 * Application for good, so one test a class opens screens through the app's router.)
 */
@RunWith(RobolectricTestRunner.class)
public class InviteDoctorJobTest {

    static {
        StandIns.up();
    }

    /** The home grid's 邀请医生: the doctor-invite card shows its QR code and shares the invite. */
    @Test
    public void inviteDoctorShowsItsQrCodeAndShares() throws Exception {
        RecyclerView grid = MainJobTest.openMain().getServiceFragment().operationRV;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();      // 邀请医生
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, opened).setup().get();

        assertEquals("微信扫一扫", StandIns.await(() -> {                 // the card's label once the QR code shows
            TextView label = invite.findViewById(R.id.labelTV);
            return label != null && "微信扫一扫".contentEquals(label.getText()) ? "微信扫一扫" : null;
        }));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.llShare).getVisibility());
        assertEquals("5", Backend.lastRequest("user/api/myUser/getInviteQrcode").param("picType"));
        assertEquals(Backend.baseUrl() + "h5/invite/doctor?doctorId=1001&type=5",
                InvitePatientJobTest.qrCodeAt(Backend.baseUrl() + "user/invite/qr/doctor/1001/5.png"));
        Layouts.assertShowsWord(invite.findViewById(com.ralvonia.live.R.id.shareTV));
        invite.findViewById(com.ralvonia.live.R.id.shareTV).performClick();
        assertEquals("1", StandIns.await(() -> Backend.lastRequest("core/api/doctor/inviteCodeShare")).param("type"));
    }
}

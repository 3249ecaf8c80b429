package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.security.realidentity.RPVerify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hospital.common.HomeTabHelper;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/**
 * Job 7, real-name check: from the Mine tab's certification page the doctor opens the real-name row, the
 * guide and the ID-card face check; the verification SDK gets the token the stand-in issued. Past the
 * stand-in's limit of face checks the app offers the ID-card upload instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void faceCheckStartsWithTheIssuedTokenUntilTheLimit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = MainJobTest.openMain();
        MainJobTest.tapTab(main, HomeTabHelper.TabType.TB_MINE).getView().findViewById(R.id.personalInfoFL).performClick();
        DoctorCertificationActivity certification = open(DoctorCertificationActivity.class, StandIns.nextStarted(main));
        RecyclerView rows = certification.findViewById(R.id.pictureItemRV);
        StandIns.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 4000);
        assertTrue(click(rows, "实名认证"));
        AuthGuideActivity guide = open(AuthGuideActivity.class, StandIns.nextStarted(certification));
        guide.findViewById(R.id.startAuthBT).performClick();
        AuthSelectActivity select = open(AuthSelectActivity.class, StandIns.nextStarted(guide));

        int before = RPVerify.startedTokens.size();
        for (int attempt = 1; attempt <= 3; attempt++) {
            int asked = before + attempt;
            StandIns.await(() -> true);
            select.findViewById(R.id.idCardTv).performClick();
            assertTrue(StandIns.await(() -> RPVerify.startedTokens.size() == asked));
            String token = RPVerify.startedTokens.get(asked - 1);
            assertEquals("d1001", Backend.state().find("faceVerifications", "verifyToken", token).get("doctorId").getAsString());
        }
        StandIns.await(() -> true);
        select.findViewById(R.id.idCardTv).performClick();
        assertEquals(AuthOverLimitActivity.class.getName(), StandIns.nextStarted(select).getComponent().getClassName());
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view showing text, or the nearest of its parents that takes clicks. */
    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View view = root; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                if (view.hasOnClickListeners()) {
                    return view.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.InviteQrFragment;
import backend.Backend;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.router.HospitalRouter;

/**
 * Invite patients by QR code: the home grid's "邀请患者" link opens InviteNewActivity, which
 * asks the backend for the signed-in doctor's invite codes and shows one tab per template, its QR code
 * and share row, whose copy link gives a short link of the invite.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitePatientJobTest {

    static {
        // Runs once when the class loads, before either test method.
        StandIns.up();
    }

    @Test
    public void inviteLinkShowsTheDoctorsInviteCodes() throws Exception {
        MainJobTest.openMain();
        // Clears Intents left from openMain, so the next one read below is the one the router
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // jump returns true when the router handled the link.
        assertTrue(HospitalRouter.getInstance().jump("hospitalapp://hospital.example?page=invitepatient"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InviteNewActivity invite = Robolectric.buildActivity(InviteNewActivity.class, opened).setup().get();

        // The pager adapter stays null until the config response arrives, so await polls for it.
        assertNotNull(StandIns.await(() -> invite.getPagerAdapter()));
        assertEquals("1001", Backend.lastRequest("user/api/myUser/getInvestPatientQrcodeSuportConfig").param("doctorId"));
        TabLayout tabs = invite.findViewById(R.id.inviteTL);
        assertEquals(2, tabs.getTabCount());
        assertEquals("二维码名片", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertTrue(invite.getPagerAdapter().getItem(0) instanceof InviteQrFragment);

        // the shown card: the QR code of the invite link, and the share row with what a share carries
        InviteQrFragment card = StandIns.await(() -> {
            // Advancing a frame on each poll lets the pager attach its pages; a page without a
            // view yet is skipped, and null keeps polling.
            StandIns.nextFrame();
            for (Fragment page : invite.getSupportFragmentManager().getFragments()) {
                if (page instanceof InviteQrFragment && page.getView() != null) {
                    return (InviteQrFragment) page;
                }
            }
            return null;
        });
        assertEquals(View.VISIBLE, card.requireView().findViewById(R.id.ll_share).getVisibility());
        String link = card.getTemplate().getInvitePatientsQrCodeShareVO().getShareUrl();
        // The decoded QR text must equal the template's share URL.
        assertEquals(link, qrCodeAt(card.getTemplate().getQrCodeImageUrl()));

        card.requireView().findViewById(R.id.sendCopyLinkTV).performClick();  // 复制链接: a short link of the invite
        JsonObject shortened = StandIns.await(() -> Backend.state().find("shortUrls", "longUrl", link));
        assertNotNull("the invite link was not shortened", shortened);
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // hasPrimaryClip guards the read, and a null result keeps the await polling.
        assertEquals(shortened.get("shortUrl").getAsString(), StandIns.await(() -> clipboard.hasPrimaryClip()
                ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null));
    }

    /** The text of the QR code the stand-in serves at an address. */
    static String qrCodeAt(String address) throws Exception {
        byte[] png = Backend.state().file(address.substring(Backend.baseUrl().length()));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        // getRGB fills packed ARGB values row by row, with the image width as the scan size that
        // RGBLuminanceSource expects.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // PURE_BARCODE tells the reader the image holds only the code; decode throws if no code is
        // found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}

/*
 * Drives the PC QR login end to end: a waiting login record is seeded in the backend state, the
 * doctor signs in, the remote constants are awaited and read, and the main screen is built. The
 * service tab's scan view leads to QrLoginActivity and then CaptureActivity, which is handed a PNG
 * of the code as a gallery pick. Robolectric builds each activity on its own, so every result is
 * passed back by hand through the shadows: capture to rescan, rescan to the service fragment,
 * confirm to the service fragment. The record's status moves from waiting to scanned to confirmed,
 * read off the object the test added.
 */
package cn.ralvonia.hospital.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.qrcode.QrCodeUtil;
import backend.Backend;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.QrLoginActivity;
import cn.ralvonia.hospital.zxing.activity.CaptureActivity;

/**
 * QR login on the PC: from the service tab's scan button, a code the PC shows is picked as an
 * image in the scanner, decoded, sent to the QR service, confirmed on QrLoginActivity, and the PC login
 * shows on the scan button, which then offers the logout sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrLoginJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void scannedPcCodeIsConfirmedAndPcShowsLoggedIn() throws Exception {
        // Its id matches the id parameter in the code below, so decoding and sending that code
        // reaches this record; waiting is its state before any scan.
        JsonObject pcLogin = new JsonObject();
        pcLogin.addProperty("id", "42");
        pcLogin.addProperty("status", "waiting");
        Backend.state().add("qrLogins", pcLogin);
        String code = "http://link.example/qrcode?id=42&deviceUuid=9";

        ((JKApplication) RuntimeEnvironment.getApplication()).initSdks(); // as SplashActivity does after consent
        Intent toMain = StandIns.signIn();
        // Blocks until the app's startup has requested the constants path, then until the factory
        // reports its init, giving up after 30 seconds.
        StandIns.await(() -> Backend.lastRequest(RemoteConstantFactory.CONSTANTS_PATH)); // the config the start loads
        RemoteConstantFactory.getInstance().isInitSuccess().timeout(30, java.util.concurrent.TimeUnit.SECONDS).toBlocking().first(); // and read
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        MyServiceFragment service = main.getServiceFragment();
        View scan = service.qrLoginView;
        Layouts.assertReachable(scan);                                        // 扫码登录 on the tab's first showing
        scan.performClick();

        Intent toQr = StandIns.nextStarted(main);
        QrLoginActivity rescan = Robolectric.buildActivity(QrLoginActivity.class, toQr).setup().get();
        // Granted before the tap that leads to the scanner, so the camera permission is already
        // held when CaptureActivity is reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        rescan.findViewById(R.id.loginBtn).performClick();

        Intent toCapture = StandIns.nextStarted(rescan);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture).setup().get();
        File shown = new File(capture.getCacheDir(), "pc-code.png");
        try (FileOutputStream out = new FileOutputStream(shown)) {
            // Native graphics mode makes this bitmap real pixels, so the scanner can decode the
            // 300 by 300 code drawn at the origin over white.
            Bitmap screen = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888); // the PC shows the code on white
            Canvas canvas = new Canvas(screen);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(QrCodeUtil.encodeQrCode(code, 300), 0, 0, null);
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.fromFile(shown);
        ViewGroup scanner = capture.findViewById(android.R.id.content);
        ((ViewGroup) scanner.getChildAt(0)).getChildAt(2).performClick(); // 相册
        // The start that the album tap made is answered with RESULT_OK and the file's Uri as data,
        // as a picked image would be.
        shadowOf(capture).receiveResult(StandIns.nextStarted(capture), Activity.RESULT_OK, new Intent().setData(picked));
        StandIns.await(capture::isFinishing);
        assertEquals(CaptureActivity.RESULT_SCANNED, shadowOf(capture).getResultCode());

        // The capture's result goes back under the intent that started it; rescan's own result
        // then goes to the service fragment, which starts the confirm screen from main.
        shadowOf(rescan).receiveResult(toCapture, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        service.onActivityResult(288, shadowOf(rescan).getResultCode(), shadowOf(rescan).getResultIntent());
        Intent toConfirm = StandIns.nextStarted(main);
        assertEquals("scanned", pcLogin.get("status").getAsString());

        QrLoginActivity confirm = Robolectric.buildActivity(QrLoginActivity.class, toConfirm).setup().get();
        confirm.findViewById(R.id.loginBtn).performClick();
        StandIns.await(confirm::isFinishing);
        assertEquals("confirmed", pcLogin.get("status").getAsString());
        // Confirming finishes the screen; its result reaching the fragment marks the scan view
        // selected, which the next tap reads as logged in.
        service.onActivityResult(288, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(scan.isSelected());

        scan.performClick();                                                  // logged in on the PC: the logout sheet
        QrLoginActivity logout = Robolectric.buildActivity(QrLoginActivity.class, StandIns.nextStarted(main)).setup().get();
        logout.findViewById(R.id.loginBtn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Both buttons of the logout sheet must show text.
        Layouts.assertShowsWord(sheet.findViewById(R.id.loginOutTV));
        Layouts.assertShowsWord(sheet.findViewById(R.id.cancelTV));
    }
}

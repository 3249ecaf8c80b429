package cn.ralvonia.hospital.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import backend.Backend;
import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.StandIns;

/**
 * Web pages with the JS bridge: WebviewActivity runs on the served X5 WebView, loads the page,
 * and a callNative call the page sends through the bridge's native object reaches BridgeComponentImpl's
 * handler, which opens the class-name link it names and answers the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest {

    static {
        StandIns.up();
    }

    @Test
    public void pageCallNativeOpensTheLinkedPage() throws Exception {
        MainActivity main = MainJobTest.openMain();
        String page = Backend.baseUrl() + "h5/help.html";
        WebviewActivity.start(main, page, "帮助");
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, StandIns.nextStarted(main)).setup().get();
        TbsBridgeWebView webView = web.findViewById(R.id.webView);
        Layouts.assertReachable(webView);                                   // the page has the room under the title bar
        android.webkit.WebView engine = (android.webkit.WebView) webView.getView();
        assertEquals(page + "?userId=1001", shadowOf(engine).getLastLoadedUrl()); // the bridge adds the signed-in doctor

        Object nativeObject = shadowOf(engine).getJavascriptInterface(TbsBridgeWebView.NATIVE_OBJECT_NAME);
        assertNotNull(nativeObject);
        Method send = nativeObject.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(nativeObject, "{\"handlerName\":\"callNative\",\"callbackId\":\"cb_1\","
                + "\"data\":\"{\\\"url\\\":\\\"jiankehospital://cn.ralvonia.hospital.activity.InviteNewActivity\\\"}\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent opened = StandIns.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(InviteNewActivity.class.getName(), opened.getComponent().getClassName());
        webView.onBridgePageFinished(); // the page's load ends: the bridge script goes in, then the queued answer
        assertTrue(shadowOf(engine).getLastLoadedUrl().contains("cb_1"));
    }
}

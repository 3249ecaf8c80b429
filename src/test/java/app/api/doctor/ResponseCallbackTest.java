/*
 * Calls DoctorApi.getDoctorSwitch against Backend and records whichever listener callback fires in
 * a shared two-slot array. It then polls that array while idling the Robolectric main looper so
 * callbacks posted there get run.
 */
package app.api.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Collections;
import java.util.List;

import backend.Backend;
import cn.ralvonia.hospital.StandIns;
import common.network.core.api.client.HttpClientHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DoctorApi calls answered by the backend stand-in: the envelope's data reaches onSuccess parsed by
 * ResponseParser, a business error reaches onError with its code and info, and the token-expired code is
 * taken over by DoctorForbiddenUtils (no listener call).
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    /**
     * Slot 0 holds the success data and slot 1 the error, and await() stops once either is set.
     * When both stay null, neither callback ran.
     */
    private final Object[] result = new Object[2];

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onError(ApiException error, Object tag, ApiEndpoint action) {
            result[1] = error;
        }

        @Override
        public void onSuccess(Object data, Object tag, ApiEndpoint action) {
            result[0] = data;
        }
    };

    static {
        // Runs once when the class loads, so StandIns is up before the first request of any test.
        StandIns.up();
    }

    @After
    public void dropHeaders() {
        // The header source is static, so a token set by one test would otherwise reach the next,
        // and tokenExpiryGoesToForbiddenHandling depends on sending none.
        HttpClientHolder.setHeaderSource(null);
    }

    /** Waits until the backend got the call and the main looper ran the callback (or 5 s passed). */
    private void await() throws InterruptedException {
        // At most 100 rounds of 50 ms, so about 5 s. Each round idles the main looper, because
        // callbacks posted to it do not run otherwise.
        for (int i = 0; i < 100 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void successDataIsParsed() throws Exception {
        String token = Backend.state().openSession("1001");
        HttpClientHolder.setHeaderSource(() -> Collections.singletonMap("token", token));
        DoctorApi.getDoctorSwitch("11", listener);
        await();
        assertEquals(1, ((List<?>) result[0]).size());
    }

    @Test
    public void businessErrorCarriesCodeAndInfo() throws Exception {
        String token = Backend.state().openSession("1001");
        HttpClientHolder.setHeaderSource(() -> Collections.singletonMap("token", token));
        // Unlike the numeric "11" above, this switch type is expected to bring back the
        // bad-request code with a message naming switchType.
        DoctorApi.getDoctorSwitch("x", listener);
        await();
        ApiException error = (ApiException) result[1];
        assertEquals(Backend.CODE_BAD_REQUEST, error.getCode());
        assertTrue(error.getMessage().contains("switchType"));
    }

    @Test
    public void tokenExpiryGoesToForbiddenHandling() throws Exception {
        // No header source is set here, so the request goes out without a token.
        DoctorApi.getDoctorSwitch("11", listener);
        for (int i = 0; i < 40 && Backend.lastRequest("user/api/hospitalUser/findDoctorSwitchList") == null; i++) {
            Thread.sleep(50);
        }
        // After Backend logged the request (polled for up to about 2 s), this extra wait and idle
        // give any callback time to arrive. Both slots staying null then shows the listener was
        // never called.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result[0]);
        assertNull(result[1]);
    }
}

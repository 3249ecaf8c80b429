/*
 * Calls ApiFactory's host and main APIs synchronously with RxJava's toBlocking().single() and maps
 * each envelope through ResponseMapper. It then checks both the parsed result and Backend's record
 * of the request.
 */
package app.clinic.request.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.ralvonia.bj.network.exception.ResponseException;

import java.util.Collections;
import java.util.List;

import backend.Backend;
import cn.ralvonia.hospital.StandIns;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.ProtocolVersion;
import common.network.core.api.client.HttpClientHolder;
import lib.common.network.support.callback.ResponseMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests made through ApiFactory reach the backend stand-in and come back unwrapped from the envelope;
 * a call without a valid session token fails with the token-expired code.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiFactoryBackendTest {

    static {
        // Runs once when the class loads, so StandIns is up before either test.
        StandIns.up();
    }

    @After
    public void dropHeaders() {
        // Resets the static header source so a token opened in one test does not reach the next.
        HttpClientHolder.setHeaderSource(null);
    }

    @Test
    public void protocolVersionComesBackParsed() {
        ProtocolVersion version = ApiFactory.getHostApi().queryProtocolVersion(1, 1)
                .map(ResponseMapper::handle).toBlocking().single();
        assertEquals(3, version.getVersions().getPrivacyVersion());
        assertEquals(1, version.getVisibleType());
        // The first argument of queryProtocolVersion(1, 1) is checked to arrive as the
        // privacyVersion query parameter, read from Backend's last request at that path.
        assertEquals("1", Backend.lastRequest("customization/api/privacyAgreement/version").query.get("privacyVersion"));
    }

    @Test
    public void sessionTokenIsSentAndExpiryIsReported() {
        // With no header source, no token is sent and unwrap throws ResponseException carrying the
        // token-expired status. Reaching fail() means the call passed without a token.
        try {
            ApiFactory.getApi().getDoctorSwitches("8,11").map(ResponseMapper::unwrap).toBlocking().single();
            fail("no token must not pass");
        } catch (ResponseException e) {
            assertEquals(Backend.CODE_TOKEN_EXPIRED, e.getStatus().getCode());
        }
        // openSession opens a session for user 1001 and returns its token, which the header source
        // then adds to each later request.
        String token = Backend.state().openSession("1001");
        // JKApplication sets the session's headers the same way (from UserSession)
        HttpClientHolder.setHeaderSource(() -> Collections.singletonMap("token", token));
        List<DoctorSwitch> switches = ApiFactory.getApi().getDoctorSwitches("8,11")
                .map(ResponseMapper::unwrap).toBlocking().single();
        assertNotNull(switches);
        assertEquals(2, switches.size());
        // Backend's record proves the token header itself was sent, not just that the call
        // succeeded.
        assertEquals(token, Backend.lastRequest("user/api/hospitalUser/findDoctorSwitchList").token());
    }
}

package app.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    private UserSession session;

    @Before
    public void setUp() {
        session = UserSession.getInstance();
        session.clear();
    }

    /** LoginActivity stores the user and token; SplashActivity then reads the token as a valid login. */
    @Test
    public void loginTokenMakesTheSessionLoggedIn() {
        assertFalse(session.isLoggedIn());
        session.setUserId("1001");
        session.setUserPhone("13800000000");
        session.setUserToken("token-1");

        assertTrue(session.isLoggedIn());
        assertEquals("token-1", session.getAccessToken());
        assertEquals("1001", session.getDoctorId());
    }

    /** Logout (clear) drops the user but keeps the privacy consent and the account for the login page. */
    @Test
    public void logoutClearsTheUserButKeepsConsentAndAccount() {
        session.setPrivacyAgreed(true);
        session.setUserId("1001");
        session.setUserPhone("13800000000");
        session.setUserToken("token-1");

        session.clear();

        assertFalse(session.isLoggedIn());
        assertEquals("", session.getUserId());
        assertEquals("", session.getToken());
        assertEquals("13800000000", session.getLoginAccount());
        assertTrue(session.isPrivacyAgreed());
    }
}

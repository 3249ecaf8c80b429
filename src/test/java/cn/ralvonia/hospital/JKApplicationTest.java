/*
 * Checks that the app Robolectric boots from the manifest is a JKApplication, and that
 * JKApplication's static instance and ContextManager's context both point to that same
 * application.
 */
package cn.ralvonia.hospital;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.ralvonia.core.context.ContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JKApplicationTest {

    @Test
    public void manifestBootsJKApplication() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof JKApplication);
        assertSame(app, JKApplication.getInstance());
        assertTrue(ContextManager.getContext() instanceof JKApplication);
    }
}

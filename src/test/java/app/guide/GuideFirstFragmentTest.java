/*
 * Hosts GuideFirstFragment in a bare FragmentActivity and checks the view tree its base class
 * builds. The fragment's root view must be the status layout, the page's own layout its first
 * child, and a session must be set.
 */
package app.guide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideFirstFragmentTest {

    /** GuideActivity's first page opens through app.fragment.BaseFragment: its layout inside the base's status layout. */
    @Test
    public void guidePageOpensInsideTheBaseStatusLayout() {
        // setup() takes the activity to resumed, and commitNow adds the fragment at once, so
        // getView() is ready when the asserts run.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuideFirstFragment fragment = new GuideFirstFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertSame(fragment.statusLayout, fragment.getView());
        assertSame(fragment.rootView, fragment.statusLayout.getChildAt(0));
        assertNotNull(fragment.session);
    }
}

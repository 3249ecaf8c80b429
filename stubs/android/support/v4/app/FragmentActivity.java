// Stand-in for the support library's FragmentActivity (Google's repository is not reachable): lets Glide 3's with(...) overloads resolve; the app's screens use androidx.
package android.support.v4.app;

import android.app.Activity;

/**
 * Activity base of the old support library. No screen of the app extends it, so Glide's
 * with(Context) never takes the support-fragment path.
 */
public class FragmentActivity extends Activity {
}

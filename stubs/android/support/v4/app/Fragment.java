// Stand-in for the support library's Fragment (Google's repository is not reachable): lets Glide 3's with(...) overloads resolve; the app's fragments use androidx.
package android.support.v4.app;

/**
 * Fragment of the old support library; nothing in the app creates one.
 */
public class Fragment {
}

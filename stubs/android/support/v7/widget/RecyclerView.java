// Stand-in for the support library's RecyclerView (Google's repository is not reachable): lets material-dialogs 0.9's Builder overloads resolve; the app's lists use androidx.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * List view of the old support library. No screen of the app creates one; material-dialogs names
 * it in its Builder's adapter(...) overload.
 */
public class RecyclerView extends ViewGroup {

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    public abstract static class ViewHolder {
    }

    public abstract static class Adapter<VH extends ViewHolder> {
    }

    public abstract static class LayoutManager {
    }
}

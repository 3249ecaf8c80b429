/*
 * Fragment that only supplies the live end layout, keeping the base class's no-op setup.
 */
package live.ui;

import com.ralvonia.live.R;

public class LiveEndFragment extends BaseLiveFragment {

    public static LiveEndFragment newInstance() {
        LiveEndFragment fragment = new LiveEndFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_layout_live_end;
    }
}

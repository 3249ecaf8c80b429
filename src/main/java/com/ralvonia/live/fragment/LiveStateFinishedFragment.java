/*
 * Supplies the live-ended layout and inherits the empty setup and null presenter of
 * BaseLiveFragment, so it adds no behavior of its own.
 */
package com.ralvonia.live.fragment;

import com.ralvonia.live.R;

public class LiveStateFinishedFragment extends BaseLiveFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_live_end;
    }

    public static LiveStateFinishedFragment newInstance() {
        LiveStateFinishedFragment stateFinishedFragment = new LiveStateFinishedFragment();
        return stateFinishedFragment;
    }
}

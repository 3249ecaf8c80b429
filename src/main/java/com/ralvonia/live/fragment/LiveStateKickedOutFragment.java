package com.ralvonia.live.fragment;

import com.ralvonia.live.R;

/**
 * Static screen shown when the live room was closed by the platform; it has only a layout.
 */
public class LiveStateKickedOutFragment extends BaseLiveFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_live_kicked_out;
    }

    public static LiveStateKickedOutFragment newInstance() {
        return new LiveStateKickedOutFragment();
    }
}

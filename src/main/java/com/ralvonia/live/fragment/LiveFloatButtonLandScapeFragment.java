/*
 * Uses the landscape layout and, after the shared setup, sends taps on the config button to a
 * landscape popup that lists the live model's discoveries.
 */
package com.ralvonia.live.fragment;

import android.view.View;

import com.ralvonia.live.R;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.window.LiveLandscapeConfigPopupWindow;

import java.util.List;

/**
 * 横屏直播的浮动按钮层：与竖屏相同的控件，聊天列表较窄，配置列表用横屏弹窗
 */
public class LiveFloatButtonLandScapeFragment extends LiveFloatButtonFragment {

    @Override
    public int getLayoutId() {
        return R.layout.live_fragment_float_button_landscape;
    }

    @Override
    public void initView() {
        super.initView();
        // This runs after super.initView(), so this handler replaces any click listener already
        // set on configIV.
        configIV.setOnClickListener(this::showConfigWindow);
    }

    public void showConfigWindow(View anchor) {
        List<LiveModel.LiveDiscovery> discoveries = LiveFloatButtonPortraitFragment.discoveries(liveModel);
        // With nothing to list, no popup is shown.
        if (discoveries.isEmpty()) {
            return;
        }
        new LiveLandscapeConfigPopupWindow(getActivity(), discoveries).show(anchor);
    }
}

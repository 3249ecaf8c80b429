/*
 * Portrait variant of the float-button layer: it supplies its own layout and, after the base view
 * setup, wires the config button to a popup listing the live's discovery entries. The static
 * discoveries helper filters those entries out of the model's mixed configs list. showConfigWindow
 * opens the popup only when at least one entry exists.
 */
package com.ralvonia.live.fragment;

import android.view.View;

import com.ralvonia.live.R;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.window.LivePortraitConfigPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖屏直播的浮动按钮层：顶部信息条、聊天列表、点赞动画、配置与分享按钮
 */
public class LiveFloatButtonPortraitFragment extends LiveFloatButtonFragment {

    @Override
    public int getLayoutId() {
        return R.layout.live_fragment_float_button_portrait;
    }

    @Override
    public void initView() {
        super.initView();
        configIV.setOnClickListener(this::showConfigWindow);
    }

    /**
     * 直播配置（发现）列表，弹窗显示在配置按钮处
     */
    public void showConfigWindow(View anchor) {
        List<LiveModel.LiveDiscovery> discoveries = discoveries(liveModel);
        // An empty list means no popup, so a tap on the config button then does nothing.
        if (discoveries.isEmpty()) {
            return;
        }
        new LivePortraitConfigPopupWindow(getActivity(), discoveries).show(anchor);
    }

    /**
     * Always returns a new list, never null, and empty when the model or its configs are null;
     * configs holds objects of mixed types, and only LiveDiscovery instances are kept, in their
     * original order.
     */
    static List<LiveModel.LiveDiscovery> discoveries(LiveModel liveModel) {
        List<LiveModel.LiveDiscovery> discoveries = new ArrayList<>();
        if (liveModel == null || liveModel.getConfigs() == null) {
            return discoveries;
        }
        for (Object config : liveModel.getConfigs()) {
            if (config instanceof LiveModel.LiveDiscovery) {
                discoveries.add((LiveModel.LiveDiscovery) config);
            }
        }
        return discoveries;
    }
}

/*
 * Hospital landscape variant of the live float button fragment, routed through ARouter: after
 * parent setup, the header shows the followed state and loses its avatar click listener.
 */
package com.ralvonia.live.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 医院使用的横屏直播浮动按钮
 */
@Route(
        group = "hospital",
        path = "/landscape/liveButtonFragment"
)
public class HospitalLiveFloatButtonLandscapeFragment extends LiveFloatButtonLandScapeFragment {

    @Override
    public void initView() {
        super.initView();
        // 按已关注状态显示
        liveHeaderView.followSuccess();
        // 取消监听
        liveHeaderView.setDoctorAvatarListener(null);
    }
}

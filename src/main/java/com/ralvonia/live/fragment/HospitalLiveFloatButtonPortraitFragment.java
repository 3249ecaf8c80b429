/*
 * Hospital portrait variant of the live float button fragment, routed through ARouter: after
 * parent setup, the header shows followed and its avatar listener is cleared.
 */
package com.ralvonia.live.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(
        group = "hospital",
        path = "/portrait/liveButtonFragment"
)
public class HospitalLiveFloatButtonPortraitFragment extends LiveFloatButtonPortraitFragment {

    @Override
    public void initView() {
        super.initView();
        // 按已关注状态显示
        liveHeaderView.followSuccess();
        // 取消监听
        liveHeaderView.setDoctorAvatarListener(null);
    }
}

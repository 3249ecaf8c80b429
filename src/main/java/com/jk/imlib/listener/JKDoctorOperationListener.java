/*
 * Callbacks from the doctor-side input bar: one per item of its extra-functions panel, plus a
 * notice when that panel is shown or hidden.
 */
package com.jk.imlib.listener;

/**
 * 医生端输入栏 "更多" 面板中各功能的点击
 */
public interface JKDoctorOperationListener {
    void onPhotoClick();

    void onVideoClick();

    void onVoiceClick();

    void onChatMedicalRecordClick();

    void onChatMsgClick();

    void onChatRecommendClick();

    void onmanualControlClick();

    void onEducatingPatientMaterialClick();

    void onMoreFunctionViewChanged(boolean isShow);
}

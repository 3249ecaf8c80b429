/*
 * Declares the calls for a live video push screen. The presenter starts, pauses, resumes and
 * releases capture, starts and stops pushing to a stream URL, and sets stream, video, camera,
 * flash, mute and title options. The view reports push state, status, messages and network errors.
 */
package app.contract;

import app.chat.model.ChatMessage;

import com.vhall.push.VHVideoCaptureView;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface VideoCaptureContract {
    interface Presenter extends BasePresenter {
        void startCapture();

        void stopCapture();

        void startPush(String propertyRstmpurl);

        void stopPush();

        void configureStream(String propertyRstmpurl, String name);

        void setVideoParams(String propertyVideoresolution, int parseInt);

        void setFrontCamera();

        void setRoomTitle(String title);

        void pauseCapture();

        void resumeCapture();

        void toggleFlash();

        void toggleMute();

        boolean isLive();

        void onPause();

        void onResume();

        void releaseCapture();
    }

    interface View extends BaseView {
        void setFilter(ChatMessage filter);

        void showMessage(String propertyRemark);

        void showStatus(int propertyIsconfig);

        void showFinished();

        void setMuted(boolean isChecked);

        void onPushStopped();

        void onPushStarted();

        /**
         * This is the one member here that hands a UI object, the vhall VHVideoCaptureView widget,
         * back to the presenter side.
         */
        VHVideoCaptureView getCaptureView();

        void showNetworkError();

        void hideLoading();

        void setTitle(CharSequence title);
    }

}

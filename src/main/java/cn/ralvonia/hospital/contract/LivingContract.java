/*
 * Drives a live broadcast screen. The view supplies the VHVideoCaptureView camera surface and
 * receives chat messages, online counts, audio state and start or end signals. The presenter
 * handles setup, broadcast start and stop, lifecycle hooks, camera and audio switching, and the
 * live end status.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.live.chat.LiveMessage;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;
import com.vhall.push.VHVideoCaptureView;

public interface LivingContract {
    interface View extends IBaseView {
        VHVideoCaptureView getCameraView();
        void netError();
        void showMsg(String msg);

        void notifyDataChangedChat(LiveMessage liveMessage);

        void onLineChangePV(int onLineCount);

        void setLivingUI();

        void setAudioBtnImage(boolean audioOn);
        void liveStart();
        void liveEnd();
    }

    interface Presenter extends BasePresenter {
        void init(String liveId);
        void initBroadcast(String waid, String id);
        void onstartBtnClick();
        void startBroadcast();
        void stopBroadcast();
        void destroyBroadcast();
        void onPause();
        void onResume();
        void onDestory();
        void changeAudio();
        void initPush();
        void getLiveDetail(String liveId);
        void setFrontCamera();
        void changeCamera();

        void changeEndLiveState(String liveId, int status);

        /**
         * A query rather than a command, letting the view read whether a broadcast is currently
         * running.
         */
        boolean isLivingState();
    }
}

/*
 * Groups the MVP interfaces of the live-playback screen. Presenter takes a LiveModel, may start
 * the player and handles follow actions, and LiveView shows state and receives the VHLivePlayer.
 * MessageView and MessagePresenter form the chat pair: the view is handed to the presenter through
 * bindMessageView and gets its MessagePresenter through bindMessagePresenter.
 */
package com.ralvonia.live.contract;

import android.view.ViewGroup;

import cn.ralvonia.hospital.live.chat.LiveMessage;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.model.LiveStatus;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.progressbar.interfaces.IProgressView;
import com.vhall.lss.play.VHLivePlayer;

public class LiveActivityContract {

    /**
     * setLiveModel and init both take a LiveModel; the follow methods report back through
     * MessageView.onFollowDoctor and onUnFollowDoctor.
     */
    public interface Presenter extends BasePresenter {

        void init(LiveModel liveModel);

        boolean startPlayerIfNeed();

        void bindMessageView(MessageView view);

        void setLiveModel(LiveModel model);

        void followDoctor(String doctorId);

        void unFollowDoctor(String doctorId);
    }


    /**
     * Chat-side view that receives people counts, like counts, incoming messages and follow
     * results.
     */
    public interface MessageView {
        // 人数
        void showPeopleCount(int count);

        // 赠送的点赞数量
        void playLikeAnim(int count);

        // 接收到的消息
        void receiveMessage(LiveMessage liveMessage);

        void onFollowDoctor(boolean success);

        void onUnFollowDoctor(boolean success);

        void disableChat(boolean disable);

        void bindMessagePresenter(MessagePresenter presenter);

        void showRefresh(boolean needShow);
    }

    /**
     * Chat actions the view calls back into once bound.
     */
    public interface MessagePresenter {
        void unbind();

        void sendMessage(String content);

        void sendHeart(int heartCount);

        void refresh();
    }

    /**
     * Besides IProgressView states, it supplies the container and takes the player instance.
     */
    public interface LiveView extends IProgressView {

        /**
         * 更新直播状态
         */
        void adapterState(LiveStatus liveStatus);

        /**
         * 内容容器是否显示
         */
        boolean visible();

        ViewGroup getLiveContainer();

        void setPlayer(VHLivePlayer vhLivePlayer);


    }

    public interface StateInterface {

    }
}

package app.module.live.presenter;

import android.view.ViewGroup;

import cn.ralvonia.api.utils.LogUtils;

import cn.ralvonia.hospital.live.chat.LiveMessage;
import com.ralvonia.live.contract.LiveActivityContract;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.model.LiveStatus;
import com.ralvonia.live.presenter.LiveActivityPresenter;
import com.vhall.lss.play.VHLivePlayer;

import live.contract.LiveRoomContract;

/**
 * Presenter of the live room screen: the room, the player, the chat and the follow button run in
 * {@link LiveActivityPresenter}; this class joins it to the screen's player view and to the chat
 * view of the button fragment, and serves as that fragment's chat presenter.
 */
public class LiveDetailPresenter implements LiveRoomContract.LiveDetailView, LiveRoomContract.LiveListView {

    private final LiveActivityPresenter roomPresenter;
    /** App side the room runs in: 2 hospital, 1 patient. */
    private int appSide;
    private String doctorId;

    public LiveDetailPresenter(final LiveRoomContract.LivePlayerView playerView) {
        roomPresenter = new LiveActivityPresenter(new PlayerViewAdapter(playerView));
    }

    /** Enters the room of the live and starts its player. */
    @Override
    public void showLiveDetail(LiveModel liveModel) {
        roomPresenter.init(liveModel);
    }

    /** Follows the live's doctor (after a login when nobody is logged in). */
    @Override
    public void showLiveInfo(int liveStatus, LiveModel liveModel) {
        appSide = liveStatus;
        roomPresenter.followDoctor(liveModel.getDoctorId());
    }

    /** Keeps the model of a live that has already ended; no room is entered. */
    @Override
    public void showLiveStatus(LiveModel liveModel) {
        roomPresenter.setLiveModel(liveModel);
    }

    /** The screen passes its app side (2 hospital, 1 patient) and the live's doctor id on start. */
    @Override
    public void onLoadError(int errorCode, String errorMsg) {
        appSide = errorCode;
        doctorId = errorMsg;
    }

    /** No follow-state request exists; registration failures are only kept out of the screen. */
    @Override
    public void onRegisterError(int errorCode, String errorMsg) {
        LogUtils.e("live register error " + errorCode + " " + errorMsg + " side " + appSide + " doctor " + doctorId);
    }

    /**
     * Starts the player that was built while the screen was hidden; true when it did, and the
     * screen then skips its own resume.
     */
    @Override
    public boolean isFullScreen() {
        return roomPresenter.startPlayerIfNeed();
    }

    @Override
    public void bindChatView(final LiveRoomContract.LiveChatView chatView) {
        roomPresenter.bindMessageView(new ChatViewAdapter(chatView, this));
    }

    @Override
    public void onUnSubscribe() {
        roomPresenter.onUnSubscribe();
    }

    // chat presenter of the button fragment

    /** Resumes or restarts the player. */
    @Override
    public void refresh() {
        roomPresenter.refresh();
    }

    /** The chat view goes away: room messages stop reaching it. */
    @Override
    public void showLoading() {
        roomPresenter.unbind();
    }

    /** Sends the hearts the user tapped. */
    @Override
    public void showPage(int pageNum) {
        roomPresenter.sendHeart(pageNum);
    }

    /** Sends a chat message. */
    @Override
    public void showListError(String errorMessage) {
        roomPresenter.sendMessage(errorMessage);
    }

    private static class PlayerViewAdapter implements LiveActivityContract.LiveView {
        private final LiveRoomContract.LivePlayerView view;

        PlayerViewAdapter(LiveRoomContract.LivePlayerView view) {
            this.view = view;
        }

        @Override
        public void adapterState(LiveStatus liveStatus) {
            view.showStatus(liveStatus);
        }

        @Override
        public boolean visible() {
            return view.isPlayerReady();
        }

        @Override
        public ViewGroup getLiveContainer() {
            return view.getPlayerContainer();
        }

        @Override
        public void setPlayer(VHLivePlayer vhLivePlayer) {
            view.bindPlayer(vhLivePlayer);
        }

        @Override
        public void loadSuccess() {
            view.release();
        }

        @Override
        public boolean startOnlyOnce() {
            return view.tryStartLoading();
        }

        @Override
        public void error(Throwable e) {
            view.onError(e);
        }

        @Override
        public void loadEmpty() {
            view.loadEmpty();
        }

        @Override
        public void loadEmpty(String message) {
            view.loadEmpty(message);
        }

        @Override
        public void loadEmpty(String message, int iconResId) {
            view.loadEmpty(message, iconResId);
        }

        @Override
        public void loadEmpty(String message, String subMessage, int iconResId) {
            view.loadEmpty(message, subMessage, iconResId);
        }

        @Override
        public void error() {
            view.error();
        }

        @Override
        public void error(String message) {
            view.error(message);
        }

        @Override
        public void error(String message, int iconResId) {
            view.error(message, iconResId);
        }

        @Override
        public void error(String message, String subMessage, int iconResId) {
            view.error(message, subMessage, iconResId);
        }

        @Override
        public void startLoading() {
            view.startLoading();
        }

        @Override
        public void noNet() {
            view.noNet();
        }
    }

    private static class ChatViewAdapter implements LiveActivityContract.MessageView {
        private final LiveRoomContract.LiveChatView view;
        private final LiveRoomContract.LiveListView chatPresenter;

        ChatViewAdapter(LiveRoomContract.LiveChatView view, LiveRoomContract.LiveListView chatPresenter) {
            this.view = view;
            this.chatPresenter = chatPresenter;
        }

        @Override
        public void showPeopleCount(int count) {
            view.setOnlineCount(count);
        }

        @Override
        public void playLikeAnim(int count) {
            view.setLikeCount(count);
        }

        @Override
        public void receiveMessage(LiveMessage liveMessage) {
            view.appendMessage(liveMessage);
        }

        @Override
        public void onFollowDoctor(boolean success) {
            view.setLoading(success);
        }

        @Override
        public void onUnFollowDoctor(boolean success) {
            view.setChatEnabled(success);
        }

        @Override
        public void disableChat(boolean disable) {
            view.setMuted(disable);
        }

        @Override
        public void bindMessagePresenter(LiveActivityContract.MessagePresenter presenter) {
            view.bindChatPresenter(chatPresenter);
        }

        @Override
        public void showRefresh(boolean needShow) {
            view.setChatVisible(needShow);
        }
    }
}

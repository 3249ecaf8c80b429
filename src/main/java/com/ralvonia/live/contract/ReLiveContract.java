/*
 * Contract of the replay screen, implemented by ReLivePresenter. The presenter drives an
 * AliVideoView through lifecycle, play, seek and reload calls and handles follow actions. The view
 * supplies the player view and seek bar and shows play state, elapsed time and loading timeouts.
 */
package com.ralvonia.live.contract;

import android.widget.SeekBar;

import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.view.AliVideoView;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface ReLiveContract {

    interface IPresenter extends BasePresenter {
        void init(LiveModel liveModel);

        void onResume();

        void onPause();

        void onDestroy();

        void clickPlay();

        void startPlay();

        void reload();

        /**
         * Position uses the same scale as the seek bar, whose max ReLivePresenter sets from the
         * player duration.
         */
        void playerSeekTo(long currentPosition);

        void followDoctor(String anchorId);

        void unFollowDoctor(String anchorId);
    }

    interface IView extends IBaseView {
        void onFollowDoctor(boolean success);

        void onUnFollowDoctor(boolean success);

        AliVideoView getPlayerView();

        SeekBar getSeekBar();

        void showPlayOrStop(boolean isPlay);

        void setTimeTV(long curPosition, long duration);

        void onVideoLoadingTimeout();
    }
}

/*
 * Contract between a live video player presenter and its control view. The presenter follows the
 * screen lifecycle through onResume, onPause and onDestroy, receives player events for start,
 * warning, error and pause, and loads, updates, reloads and seeks the stream. The control view
 * exposes its AliVideoView and SeekBar and takes loading, permission, play-allowed and progress
 * updates.
 */
package live.contract;

import android.widget.SeekBar;

import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.view.AliVideoView;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

import java.util.Map;

public interface LivePlayerContract {
    interface LivePlayerPresenter extends BasePresenter {

        void loadLive(LiveModel liveModel);

        void updateLive(int liveStatus, LiveModel liveModel);

        void seekTo(long timeMs);

        void onDestroy();

        void reload();

        void onResume();

        void onPause();

        void onPlayStarted();

        void onPlayWarning(int errorCode, String errorMsg);

        void onPlayError(int errorCode, String errorMsg);

        void onPlayPaused();
    }

    interface LivePlayerControlView extends BaseView {
        void hideControls();

        void setControlsEnabled(boolean isEnable);

        void setLoading(boolean isLoading);

        void updatePermissions(Map<String, Boolean> permissionMap);

        void setPlayAllowed(boolean isAllowPlay);

        AliVideoView getVideoView();

        void updateProgress(long currentPosition, long totalDuration);

        SeekBar getSeekBar();

        /**
         * Shown while the video loads or buffers; a screen without a progress dialog keeps its own
         * loading view and ignores it.
         */
        default void showProgress(String message) {
        }

        void hideLoading();
    }
}

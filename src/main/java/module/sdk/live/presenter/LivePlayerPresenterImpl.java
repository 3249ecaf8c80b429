/*
 * Plays the replay of a live lecture and lets the user follow its doctor. loadLive binds the
 * view's video player to the playback URL and routes its error, buffering, prepared and completion
 * events back to the view. A Timer posts a message every 150 ms to a handler that copies the
 * player position to the seek bar and time text; start, resume and seek start the timer, and
 * pause, completion and destroy stop it. The app side sent with a follow comes from updateLive or
 * from onPlayError called before any replay is loaded. onDestroy releases the player and clears
 * requests, after which the player calls do nothing.
 */
package module.sdk.live.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.WeakHandler;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.svc.ApiClient;
import com.ralvonia.live.utils.LiveObservableUtils;
import com.ralvonia.live.view.AliVideoView;

import java.util.Timer;
import java.util.TimerTask;

import live.contract.LivePlayerContract;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Plays the replay of a live lecture from its playback URL and follows its doctor. While playing,
 * the seek bar and time text are updated from the player every 150 ms.
 */
public class LivePlayerPresenterImpl implements LivePlayerContract.LivePlayerPresenter {

    /**
     * The only message the progress handler acts on.
     */
    private static final int MSG_PROGRESS = 0x00;

    /**
     * Follow requests in flight; cleared by onUnSubscribe and onDestroy.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final LivePlayerContract.LivePlayerControlView view;

    /**
     * Null until loadLive gets a playback URL and again after onDestroy; most methods check it
     * first.
     */
    private AliVideoView playerView;
    private LiveModel liveModel;
    private Timer progressTimer;
    /** App side the replay runs in: 2 hospital, 1 patient (sent as the follow's business source). */
    private int appSide = 2;

    /**
     * The handler runs the progress update off the Timer thread and only while the player is
     * playing, so a tick that arrives after a pause changes nothing.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS && playerView != null && playerView.isPlaying()) {
                long position = playerView.getCurrentPosition();
                // The seek bar max is the duration in milliseconds (set in onPrepared), so the
                // position is used as progress directly: a 125000 ms replay at 30000 ms shows
                // 30000 of 125000.
                view.getSeekBar().setProgress((int) position);
                view.updateProgress(position, playerView.getDuration());
                return true;
            }
            return false;
        }
    });

    public LivePlayerPresenterImpl(LivePlayerContract.LivePlayerControlView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void loadLive(LiveModel liveModel) {
        this.liveModel = liveModel;
        // The loading state is shown first and hidden on every early exit, so the view never stays
        // stuck loading.
        view.showProgress(null);
        // Without a playback URL no player is bound, so start, pause and seek stay no-ops unless
        // an earlier loadLive bound one.
        if (TextUtils.isEmpty(liveModel.getPlaybackUrl())) {
            LogUtils.e("没有拿到回放视频地址");
            view.hideLoading();
            return;
        }
        // The view owns the player; this presenter only configures it and releases it in
        // onDestroy.
        playerView = view.getVideoView();
        playerView.setMediaSource(liveModel.getPlaybackUrl());
        playerView.setOnErrorListener(new AliVideoView.OnErrorListener() {
            @Override
            public void onError(int code, String message) {
                onPlayError(code, message);
            }

            @Override
            public void onLoadingTimeout() {
                // A loading timeout hides both the loading state and the controls.
                view.hideLoading();
                view.hideControls();
            }
        });
        playerView.setOnBufferListener(new AliVideoView.OnBufferListener() {
            @Override
            public void onBufferStart() {
                view.showProgress(null);
            }

            @Override
            public void onBufferDone() {
                view.hideLoading();
            }
        });
        playerView.setOnPreparedListener(this::onPrepared);
        playerView.setOnCompletionListener(this::onCompletion);
    }

    /**
     * The duration is only known once prepared, so the seek bar range is set here.
     */
    private void onPrepared() {
        view.hideLoading();
        view.getSeekBar().setMax((int) playerView.getDuration());
    }

    /**
     * The timer stops first so no late tick moves the seek bar back, then progress is pinned to
     * the end and the play button is enabled.
     */
    private void onCompletion() {
        stopProgressTimer();
        if (playerView != null) {
            view.getSeekBar().setProgress((int) playerView.getDuration());
            view.updateProgress(playerView.getDuration(), playerView.getDuration());
        }
        view.setPlayAllowed(true);
    }

    /** Follows the replay's doctor, after a login when nobody is logged in. */
    @Override
    public void updateLive(int liveStatus, LiveModel liveModel) {
        // The status becomes the app side sent with the follow.
        this.liveModel = liveModel;
        appSide = liveStatus;
        // The follow runs in the login result callback, so it only fires once a user is known.
        KernelLoginUtils.startLoginForResult(user -> followDoctor(liveModel.getDoctorId(), user));
    }

    private void followDoctor(String doctorId, UserInfo user) {
        // The user is registered with the live module before the follow request.
        LiveObservableUtils.registerUser();
        // The follow carries the doctor id, user id and app side as text; Pretreat.check runs on
        // each response before onNext.
        Subscription s = ApiClient.getLiveApi().followDoctor(doctorId, user.getUserid(), String.valueOf(appSide))
                .doOnNext(Pretreat::check)
                .subscribe(new CallBack<BaseResponse<Void>>() {
                    @Override
                    public void onNext(BaseResponse<Void> response) {
                        view.setLoading(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The loading flag is reset when the follow request fails.
                        view.setLoading(false);
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void seekTo(long timeMs) {
        // A stopped or completed replay is started before the seek, so seeking also resumes
        // playback.
        if (playerView != null && !playerView.isPlaying()) {
            startPlay();
        }
        if (playerView != null) {
            playerView.seekTo(timeMs);
        }
    }

    /**
     * The timer stops before the player is released so no tick reads a released player; nulling
     * the player makes later calls no-ops.
     */
    @Override
    public void onDestroy() {
        stopProgressTimer();
        subscriptions.clear();
        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
    }

    @Override
    public void reload() {
        if (playerView != null) {
            playerView.reload();
        }
    }

    /**
     * Resuming restarts playback and the timer and disables the play button; with no player
     * nothing changes.
     */
    @Override
    public void onResume() {
        if (playerView != null) {
            playerView.start();
            startProgressTimer();
            view.setPlayAllowed(false);
        }
    }

    /**
     * The play button is enabled even when no player exists.
     */
    @Override
    public void onPause() {
        stopProgressTimer();
        if (playerView != null) {
            playerView.pause();
        }
        view.setPlayAllowed(true);
    }

    /** The play button: pauses a playing replay, otherwise plays it. */
    @Override
    public void onPlayStarted() {
        // With no player bound the button press is ignored.
        if (playerView == null) {
            return;
        }
        if (playerView.isPlaying()) {
            playerView.pause();
            // Pausing by hand goes through onPlayPaused so the timer stops and the play button
            // returns.
            onPlayPaused();
        } else {
            startPlay();
        }
    }

    /**
     * Callers check playerView first; liveModel is needed only when the replay has completed.
     */
    private void startPlay() {
        view.setPlayAllowed(false);
        // A completed replay is played again by setting its source anew; otherwise the player
        // continues from where it is.
        if (playerView.isCompleted()) {
            playerView.setMediaSource(liveModel.getPlaybackUrl());
        } else {
            playerView.start();
        }
        startProgressTimer();
    }

    @Override
    public void onPlayWarning(int errorCode, String errorMsg) {
        // Warnings are only logged.
        LogUtils.w("player warning " + errorCode + " " + errorMsg);
    }

    /**
     * Called by the player on an error. The replay screens also call it on start with their app
     * side (2 hospital, 1 patient) and the doctor id, which only sets the app side.
     */
    @Override
    public void onPlayError(int errorCode, String errorMsg) {
        // Before loadLive has set a replay, the error code is taken as the app side and nothing is
        // logged; once a replay is set, calls are logged only.
        if (liveModel == null) {
            appSide = errorCode;
            return;
        }
        LogUtils.e("player onError " + errorCode + " " + errorMsg);
    }

    @Override
    public void onPlayPaused() {
        // The timer stops and the play button is enabled again.
        stopProgressTimer();
        view.setPlayAllowed(true);
    }

    private void startProgressTimer() {
        // Any running timer is cancelled first, so repeated starts never leave two timers posting
        // ticks.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts a message; the handler does the view work.
                handler.sendEmptyMessage(MSG_PROGRESS);
            }
        }, 150, 150);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is cleared and
            // startProgressTimer makes a new one.
            progressTimer.cancel();
            progressTimer = null;
        }
    }
}

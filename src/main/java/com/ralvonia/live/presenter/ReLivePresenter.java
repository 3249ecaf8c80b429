/*
 * Drives replay of a recorded live session in an AliVideoView. init stores the LiveModel and shows
 * loading; when a playback URL exists it sets the player source and hooks error, buffer, prepared
 * and completion listeners. Without a URL the player view is never fetched, so player calls are
 * skipped by their null checks. While playing, a Timer ticks every 150 ms and posts MSG_PROGRESS
 * to a handler that copies the position to the seek bar and time label. Follow and unfollow first
 * run the login flow, then call the follow API for the returned user.
 */
package com.ralvonia.live.presenter;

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
import com.ralvonia.live.contract.ReLiveContract;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.svc.ApiClient;
import com.ralvonia.live.utils.LiveObservableUtils;
import com.ralvonia.live.view.AliVideoView;

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReLivePresenter implements ReLiveContract.IPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ReLiveContract.IView view;

    private AliVideoView playerView;
    private LiveModel liveModel;
    /**
     * Last position read on a progress tick or requested by a seek, on the same scale as the seek
     * bar, whose max is the duration.
     */
    private long position;// 当前 记录播放位置

    /**
     * Schedules the progress ticks; startProgressTimer cancels any earlier one before building a
     * new one.
     */
    Timer progressTimer;
    static final int MSG_PROGRESS = 0x00;

    /**
     * Timer tasks run on the Timer's own thread, so ticks reach the views through this handler; a
     * tick updates only while the player is playing, otherwise it returns false and leaves the
     * message unhandled.
     */
    public WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            if (msg.what == MSG_PROGRESS && playerView != null && playerView.isPlaying()) {
                position = playerView.getCurrentPosition();
                view.getSeekBar().setProgress((int) position);
                view.setTimeTV(position, playerView.getDuration());
                return true;
            }
            return false;
        }
    });

    public ReLivePresenter(ReLiveContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    /**
     * Loading is dismissed by prepare, by buffer done, by the timeout, or at once without a
     * playback URL.
     */
    @Override
    public void init(LiveModel liveModel) {
        this.liveModel = liveModel;

        // Loading is dismissed by prepare, by buffer done, by the timeout, or at once without a
        // playback URL.
        view.showLoading(null);

        // TextUtils.isEmpty also treats a null URL as empty, so a missing URL stops here and the
        // listeners below are never set.
        if (TextUtils.isEmpty(liveModel.getPlaybackUrl())) {
            LogUtils.e("没有拿到回放视频地址");
            view.dismissLoading();
        } else {
            playerView = view.getPlayerView();
            playerView.setMediaSource(liveModel.getPlaybackUrl());

            //播出错误监听
            playerView.setOnErrorListener(new AliVideoView.OnErrorListener() {
                @Override
                public void onError(int i, @Nullable String s) {
                    LogUtils.e("player onError " + s);
                }

                // A loading timeout ends the loading state and then hands control to the view's
                // timeout handler.
                @Override
                public void onLoadingTimeout() {
                    if (null != view) {
                        view.dismissLoading();
                        view.onVideoLoadingTimeout();
                    }
                }
            });

            //监听播放缓存事件
            playerView.setOnBufferListener(new AliVideoView.OnBufferListener() {
                // Rebuffering during playback shows the same loading indicator as the first load.
                @Override
                public void onBufferStart() {
                    view.showLoading(null);
                }

                @Override
                public void onBufferDone() {
                    view.dismissLoading();
                }
            });

            playerView.setOnPreparedListener(this::onPrepared);
            playerView.setOnCompletionListener(this::onCompletion);
            // Size changes are only logged.
            playerView.setOnVideoSizeChangedListener(ReLivePresenter::onVideoSizeChanged);

        }
    }

    /**
     * Seek bar max is the full duration, so tick progress and seekTo positions share one scale.
     */
    private void onPrepared() {
        view.dismissLoading();
        view.getSeekBar().setMax((int) playerView.getDuration());
    }

    /**
     * Stops the ticks and pins the seek bar and time label to the duration, so a 60000 duration
     * shows 60000 of 60000 rather than the last tick's value.
     */
    private void onCompletion() {
        // 播放完毕
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (playerView != null) {
            view.getSeekBar().setProgress((int) playerView.getDuration());
            view.setTimeTV(playerView.getDuration(), playerView.getDuration());
        }
        //播放结束，显示播放按钮
        view.showPlayOrStop(true);
    }

    private static void onVideoSizeChanged(int width, int height) {
        LogUtils.d("player onVideoSizeChanged");
    }

    /**
     * Starts playback whenever the screen resumes, whether or not it was playing before the pause.
     */
    @Override
    public void onResume() {
        if (playerView != null) {
            playerView.start();
            startProgressTimer();
            //播放时，隐藏播放按钮
            view.showPlayOrStop(false);
        }
    }

    @Override
    public void onPause() {
        // The cancelled Timer stays in the field; startProgressTimer cancels it again and builds a
        // new one on the next start.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (playerView != null) {
            playerView.pause();
        }
        //触发了onPause，不管当前是否播放状态，都把按钮设置成停止状态。
        view.showPlayOrStop(true);
    }

    /**
     * Releasing and nulling the player makes later calls, including queued progress ticks, find no
     * player and do nothing.
     */
    @Override
    public void onDestroy() {
        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
    }

    /**
     * A playing video pauses and shows the play button; any other state goes through startPlay.
     */
    @Override
    public void clickPlay() {
        if (playerView != null) {
            if (playerView.isPlaying()) {
                playerView.pause();
                view.showPlayOrStop(true);
            } else {
                startPlay();
            }
        }
    }

    /**
     * Three cases: a paused player resumes, a completed one has its playback URL set again as the
     * source, and otherwise start is called; each path restarts the progress ticks.
     */
    @Override
    public void startPlay() {
        view.showPlayOrStop(false);

        if (playerView != null && playerView.isPaused()) {
            playerView.start();
            startProgressTimer();
        } else if (playerView != null && playerView.isCompleted()) {
            playerView.setMediaSource(liveModel.getPlaybackUrl());
            startProgressTimer();
        } else {
            if (playerView != null) {
                playerView.start();
            }
            startProgressTimer();
        }
    }

    @Override
    public void reload() {
        if (playerView != null) {
            playerView.reload();
        }
    }

    /**
     * A player that is not playing is started before the seek, so seeking while paused also
     * resumes playback.
     */
    @Override
    public void playerSeekTo(long currentPosition) {
        this.position = currentPosition;
        if (playerView != null && !playerView.isPlaying()) {
            startPlay();
        }
        if (playerView != null) {
            playerView.seekTo(position);
        }
    }

    /**
     * The follow runs only inside the login callback, so the request carries that user's id as
     * patientId.
     */
    @Override
    public void followDoctor(String anchorId) {
        KernelLoginUtils.startLoginForResult(
                user -> {
                    doFollowDoctor(anchorId, user);
                }
        );
    }

    /**
     * Calls LiveObservableUtils.registerUser, then posts the follow with businessSource "2";
     * Pretreat.check runs on each response before onNext, and the view hears true from onNext or
     * false from onError.
     */
    private void doFollowDoctor(String anchorId, UserInfo userInfo) {
        LiveObservableUtils.registerUser();
        Subscription s = ApiClient.getLiveApi().followDoctor(anchorId, userInfo.getUserid(), "2")
                .doOnNext(Pretreat::check).subscribe(new CallBack<BaseResponse<Void>>() {
                    @Override
                    public void onNext(BaseResponse<Void> response) {
                        view.onFollowDoctor(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onFollowDoctor(false);
                    }

                });
        subscriptions.add(s);
    }

    /**
     * Same flow as doFollowDoctor, but without the registerUser call or a business source.
     */
    private void doUnFollowDoctor(String anchorId, UserInfo user) {
        Subscription s = ApiClient.getLiveApi().unFollowDoctor(anchorId, user.getUserid())
                .doOnNext(Pretreat::check).subscribe(new CallBack<BaseResponse<Void>>() {
                    @Override
                    public void onNext(BaseResponse<Void> response) {
                        view.onUnFollowDoctor(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onUnFollowDoctor(false);
                    }

                });
        subscriptions.add(s);
    }

    @Override
    public void unFollowDoctor(String anchorId) {
        KernelLoginUtils.startLoginForResult(
                user -> {
                    doUnFollowDoctor(anchorId, user);
                }
        );
    }


    /**
     * Cancels any earlier timer first so two timers from this method never tick at once, then
     * posts MSG_PROGRESS after 150 ms and every 150 ms after, about 6 to 7 updates per second.
     */
    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_PROGRESS);
            }
        }, 150, 150);
    }
}

/*
 * Live room screen that reads a LiveModel from the intent and hands it to a LiveDetailPresenter.
 * It switches the UI among the waiting, living, ended and disabled states by swapping fragments in
 * a state container and a float-button container, and sets the orientation and keep-screen-on to
 * match. State changes arrive through showStatus and a player through bindPlayer. Play statistics
 * come from the player's state changes, and room entry is reported on resume. The status field
 * holds the current state, so repeated showStatus calls for the same state do nothing, and resumed
 * tracks whether the screen is between onResume and onStop.
 */
package com.ralvonia.live.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.live.LiveSdk;
import com.ralvonia.live.R;
import com.ralvonia.live.fragment.LiveFloatButtonFragment;
import com.ralvonia.live.fragment.LiveFloatButtonLandScapeFragment;
import com.ralvonia.live.fragment.LiveFloatButtonPortraitFragment;
import com.ralvonia.live.fragment.LiveStateKickedOutFragment;
import com.ralvonia.live.fragment.LiveStateWaitingFragment;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.model.LiveStatus;
import com.ralvonia.mvp.ui.BaseProgressViewActivity;
import com.vhall.lss.play.VHLivePlayer;
import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;

import androidx.fragment.app.FragmentTransaction;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.ToastUtils;

import app.live2.AppGroup;

import lib.base.core.context.AppContextHolder;

import app.module.live.presenter.LiveDetailPresenter;
import app.core.live.util.LiveStatistics;

import app.progress.DefaultProgressViewProvider;
import app.progress.ProgressStatusView;

import live.chat.ChatMessageAdapter;
import live.contract.LiveRoomContract;
import live.ui.LiveEndFragment;

import java.util.HashMap;

import vhall.com.vss.module.room.VssRoomManger;

public class LiveActivity extends BaseProgressViewActivity<LiveRoomContract.LiveDetailView> implements LiveRoomContract.LivePlayerView {
    public static final String FROM_TYPE_PAGE_KEY = "from_type_page";
    @BindView(2525)
    public FrameLayout surfaceContainer;
    @BindView(2116)
    public FrameLayout buttonContainer;
    @BindView(2513)
    public FrameLayout stateContainer;
    /**
     * Stays null only when the intent lacked the extra; the activity then finishes and initData
     * does nothing.
     */
    private LiveModel liveModel;
    private boolean resumed = false;
    /**
     * Id returned by LiveStatistics.startPlay on the first START event and passed to the later
     * resume, pause and end reports; null until then.
     */
    private String statisticsId = null;
    /**
     * True until the first START event; it decides between starting and resuming a statistics
     * session.
     */
    private boolean firstStart = true;
    private LiveFloatButtonFragment floatButtonFragment;
    /**
     * Last state applied by the state handlers; it is null at first, so the first call of any
     * handler always takes effect.
     */
    private LiveStatus status;
    private VHLivePlayer player;

    @Override
    public boolean isPlayerReady() {
        return resumed;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.bj_live_activity_live;
    }

    @Override
    public ViewGroup getPlayerContainer() {
        return surfaceContainer;
    }

    @Override
    public void initViews() {
        liveModel = (LiveModel) getIntent().getSerializableExtra("LIVE_MODEL");
        if (liveModel == null) {
            ToastUtils.show(AppContextHolder.getContext(), "直播异常");
            LogUtils.e("LiveDetailBean cannot be null");
            finish();
        }
    }

    @Override
    public void initData() {
        if (liveModel == null) {
            return;
        }
        // Hospital builds pass 2 and patient builds pass 1, along with the doctor id; any other
        // group makes no call.
        if (LiveSdk.getInstance().getProject() == AppGroup.HOSPITAL) {
            presenter.onLoadError(2, liveModel.getDoctorId());
        } else if (LiveSdk.getInstance().getProject() == AppGroup.PATIENT) {
            presenter.onLoadError(1, liveModel.getDoctorId());
        }
        // A vhStatus of 3 goes straight to the ended state. Otherwise the detail is loaded and the
        // float button uses the model's screen type only when vhStatus is 1; for example, vhStatus
        // 2 with screen type "0" still gets the portrait button "1".
        if (liveModel.getVhStatus() == 3) {
            this.presenter.showLiveStatus(liveModel);
            showStatus(LiveStatus.LIVE_END);
        } else {
            presenter.showLiveDetail(liveModel);
            String screenType = liveModel.getScreenType();
            showFloatButton(liveModel.getVhStatus() == 1 ? screenType : "1");
        }
    }

    @Override
    public void initProgressView(ViewGroup container) {
        // Progress overlay placed in the given container with no top margin.
        progressDelegate = new ProgressStatusView(new DefaultProgressViewProvider(this, container) {
            @Override
            public int getTopMargin() {
                return 0;
            }
        });
    }

    @Override
    public void bindPlayer(VHLivePlayer livePlayer) {
        this.player = livePlayer;
        // A null player is stored but gets no listener, so no play statistics are reported for it.
        if (this.player == null) {
            return;
        }
        this.player.setListener(new VHPlayerListener() {
            @Override
            public void onEvent(int eventCode, String msg) {

            }

            @Override
            public void onError(int code, int extra, String msg) {

            }


            @Override
            public void onStateChanged(Constants.State state) {
                switch (state) {
                    case START:
                        // The first START opens a statistics session under an event id chosen by
                        // doctor or patient build; later STARTs resume that same session.
                        if (firstStart) {
                            firstStart = false;
                            String eventId = LiveSdk.getInstance().isRunInDoctor() ? "app_doctor_watchvideo" : "health_doctor_watchvideo";
                            statisticsId = LiveStatistics.startPlay(eventId);
                        } else {
                            LiveStatistics.resumePlay(statisticsId);
                        }
                        break;
                    case STOP:
                    case PAUSE:
                        LiveStatistics.pausePlay(statisticsId);
                        break;
                    case END:
                        // END closes the session with the video type, source and live id attached;
                        // onDestroy sends the same report whenever a model is present.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("videotype", "直播");
                        params.put("videosource", "方舟医聊");
                        params.put("liveid", liveModel.getLiveId());
                        LiveStatistics.endPlay(statisticsId, params);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void showStatus(LiveStatus status) {
        // Each handler returns early when status already matches, so repeated calls with one state
        // take effect only once.
        switch (status) {
            case LIVE_BEFORE:
                showWaitingState();
                break;
            case LIVING:
                onLiveStarted();
                break;
            case LIVE_END:
                onLiveEnded();
                break;
            case LIVE_DISABLE:
                onLiveDisabled();
                break;
            default:
                break;
        }
    }

    public void dispatchEvent(LiveRoomContract.LiveChatView chatView) {
        presenter.bindChatView(chatView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate runs the base setup.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        if (liveModel != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("videotype", "直播");
            params.put("videosource", "方舟医聊");
            params.put("liveid", liveModel.getLiveId());
            LiveStatistics.endPlay(statisticsId, params);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the full-screen check, so isPlayerReady is true even when the early return
        // skips resuming and reporting.
        resumed = true;
        // While the presenter reports full screen, neither the player resume nor the room-entry
        // report runs.
        if (presenter.isFullScreen()) {
            return;
        }
        if (player != null) {
            // Only a player that says it can resume is resumed; otherwise playback stays as it
            // was.
            if (player.resumeAble()) {
                player.resume();
            }
        }
        // Room entry is reported on every resume that passes the full-screen check, through the
        // hospital or patient variant according to the app group.
        if (LiveSdk.getInstance().getProject() == AppGroup.HOSPITAL) {
            LiveStatistics.reportEnterRoom("app_live_streaming_room", "直播间页面-APP", liveModel.getLiveId());
        } else if (LiveSdk.getInstance().getProject() == AppGroup.PATIENT) {
            LiveStatistics.reportEnterRoomPatient("app_live_streaming_room", "直播间页面-APP", liveModel.getLiveId());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing resumed makes isPlayerReady false, and a player that is playing is stopped.
        resumed = false;
        if (player != null && player.isPlaying()) {
            player.stop();
        }

    }

    public void reportEnterRoom() {
        // Uses the same group codes as initData: 2 for hospital, 1 for patient, and nothing for
        // any other group.
        if (LiveSdk.getInstance().getProject() == AppGroup.HOSPITAL) {
            presenter.showLiveInfo(2, liveModel);
        } else if (LiveSdk.getInstance().getProject() == AppGroup.PATIENT) {
            presenter.showLiveInfo(1, liveModel);
        }
    }

    @Override
    public LiveRoomContract.LiveDetailView createPresenter() {
        return new LiveDetailPresenter(this);
    }

    private void onLiveDisabled() {
        if (status == LiveStatus.LIVE_DISABLE) {
            return;
        }
        status = LiveStatus.LIVE_DISABLE;
        // The float buttons are removed, screen-on is released, the player is stopped and the room
        // is left before the surface is hidden and the kicked-out view is shown.
        removeFragment(R.id.button_container);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (player != null) {
            player.stop();
        }
        VssRoomManger.leaveRoom();
        surfaceContainer.setVisibility(View.GONE);
        // When landscape was requested, the switch to portrait is requested first and the
        // kicked-out fragment is posted to the surface container's queue, so it is added after the
        // current message; in portrait it is shown at once.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            surfaceContainer.post(() -> showKickedOutState());
        } else {
            showKickedOutState();
        }
    }

    private void onLiveEnded() {
        if (status == LiveStatus.LIVE_END) {
            return;
        }
        status = LiveStatus.LIVE_END;
        // Forces the portrait float button and portrait orientation whatever the stream's screen
        // type.
        showFloatButton("1");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (player != null) {
            player.stop();
        }
        // Hides the soft keyboard before the end fragment replaces the state view.
        AppProcessUtils.hideSoftInput(this);
        LiveEndFragment fragment = LiveEndFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.state_container, fragment);
        fragmentTransaction.commit();
        if (floatButtonFragment != null) {
            floatButtonFragment.stopHeaderAnimationDelayed();
        }
    }

    private void removeFragment(int viewId) {
        // Does nothing when the container holds no fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(viewId);
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }

    private void showKickedOutState() {
        LiveStateKickedOutFragment fragment = LiveStateKickedOutFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.state_container, fragment);
        fragmentTransaction.commit();
    }

    private void showWaitingState() {
        if (status == LiveStatus.LIVE_BEFORE) {
            return;
        }
        status = LiveStatus.LIVE_BEFORE;
        // Uses the same portrait float button and orientation as the ended state; the waiting
        // fragment is built from the model.
        showFloatButton("1");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LiveStateWaitingFragment fragment = LiveStateWaitingFragment.newInstance(liveModel);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.state_container, fragment);
        fragmentTransaction.commit();
        if (floatButtonFragment != null) {
            floatButtonFragment.showWaitingDelayed();
        }
    }

    public void showFloatButton(String screenType) {
        // Screen type "0" maps to the landscape fragment and "1" to the portrait one, and a
        // current fragment that already matches is kept. Any other value always builds a new
        // fragment.
        if (floatButtonFragment != null && "0".equals(screenType) && floatButtonFragment instanceof LiveFloatButtonLandScapeFragment) {
            return;
        }

        if (floatButtonFragment != null && "1".equals(screenType) && floatButtonFragment instanceof LiveFloatButtonPortraitFragment) {
            return;
        }

        // The chat adapter of the fragment being replaced is handed to the new one, so the same
        // adapter carries over; it stays null for the first fragment.
        ChatMessageAdapter adapter = null;
        if (floatButtonFragment != null && floatButtonFragment.getAdapter() != null) {
            adapter = floatButtonFragment.getAdapter();
        }
        // The page-origin extra is passed through unchanged and may be null.
        floatButtonFragment = LiveFloatButtonFragment.newInstance(liveModel, screenType, getIntent().getStringExtra(FROM_TYPE_PAGE_KEY));
        floatButtonFragment.setAdapter(adapter);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.button_container, floatButtonFragment);
        ft.commit();

    }

    public void onLiveStarted() {
        if (status == LiveStatus.LIVING) {
            return;
        }
        status = LiveStatus.LIVING;
        showFloatButton(liveModel.getScreenType());
        // Landscape only for screen type "0"; keep-screen-on is held until the ended or disabled
        // state clears it.
        setRequestedOrientation("0".equals(liveModel.getScreenType()) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Removes any waiting, ended or kicked-out fragment from the state container.
        removeFragment(R.id.state_container);
        if (floatButtonFragment != null) {
            floatButtonFragment.startHeaderAnimationDelayed();
        }

    }
}

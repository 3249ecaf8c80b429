/*
 * Plays back a recorded live broadcast and reports viewing to analytics. The LiveModel from the
 * launching intent is handed to a LivePlayerPresenterImpl, which drives the AliVideoView and
 * SeekBar and calls back through the LivePlayerControlView methods here to update the play icon,
 * time label, follow button and failure panel. Follow state is kept in step with other screens
 * through AttentionStateBean events on EventBus, registered in onCreate and unregistered in
 * onDestroy. A playback id created when the video is prepared links the resume, pause and end
 * tracking calls made from lifecycle and player callbacks.
 */
package com.ralvonia.live.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.shortvideo.net.model.AttentionStateBean;
import com.ralvonia.live.LiveSdk;
import com.ralvonia.live.R;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.model.LiveShareConfig;
import com.ralvonia.live.view.AliVideoView;
import com.ralvonia.live.view.LiveHeaderView;
import com.ralvonia.live.view.heartanim.HeartLayout;
import com.ralvonia.live.window.LiveSharePopupWindow;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.Nullable;

import app.core.common.util.ToastUtils;
import app.core.common.util.NetworkUtils;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import com.ralvonia.core.account.AccountService;
import lib.base.core.context.AppContextHolder;
import live.contract.LivePlayerContract;
import app.live2.AppGroup;
import module.sdk.live.presenter.LivePlayerPresenterImpl;
import app.core.live.util.LiveStatistics;
import app.hospital.common.TimeFormatUtils;
import live.api.LiveShareConfigService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播在线回放
 */
public class ReLiveActivity extends JkApiBaseActivity<LivePlayerContract.LivePlayerPresenter>
    implements LivePlayerContract.LivePlayerControlView, HeartLayout.HeartEventListener, AliVideoView.OnPreparedListener, AliVideoView.OnCompletionListener {

    /**
     * Key of an intent extra that is read from the incoming intent and forwarded unchanged to the
     * doctor detail routes.
     */
    public static final String FROM_TYPE_PAGE_KEY = "from_type_page";
    /**
     * Remote share settings; the share button is shown only when this is non-null with a non-empty
     * share URL, and that URL is passed to the share popup.
     */
    private LiveShareConfig shareConfig;

    @BindView(R.id.replayPV)
    public AliVideoView replayPV;
    @BindView(R.id.liveHeaderView)
    public LiveHeaderView liveHeaderView;
    @BindView(R.id.playIV)
    public ImageView playIV;
    @BindView(R.id.btnShare)
    public View shareIV;
    @BindView(R.id.heartLayout)
    public HeartLayout heartLayout;
    @BindView(R.id.seekBar)
    public SeekBar seekBar;
    @BindView(R.id.timeTV)
    public TextView timeTV;
    @BindView(R.id.loadFailFL)
    public FrameLayout loadFailFL;
    @BindView(R.id.controlRL)
    public RelativeLayout controlRL;

    /**
     * Set from the "LIVE_MODEL" extra in initData; it stays null only when that extra is missing,
     * in which case the activity finishes at once.
     */
    private LiveModel liveModel;
    /**
     * Created on the first share tap and reused for later taps.
     */
    private LiveSharePopupWindow sharePopupWindow;
    /**
     * Stays null until the first onPrepared, so any resume or pause tracking before then passes
     * null.
     */
    private String playbackId  = null;

    @Override
    public int getLayoutId2() {
        return R.layout.bj_live_activity_relive;
    }

    @Override
    public void initViews() {
        super.initViews();
        shareConfig = RemoteConstantFactory.getInstance().getService(LiveShareConfigService.class).getLiveShareConfig();
    }

    @Override
    public void initData() {
        // Keeps the screen on for the whole time this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        liveModel = (LiveModel) getIntent().getSerializableExtra("LIVE_MODEL");
        // Without a model nothing can be played, so the user gets a toast and the method returns
        // before any listener or presenter call.
        if (liveModel == null){
            ToastUtils.show(AppContextHolder.getContext(),getString(R.string.live_relive_loadfail));
            LogUtils.e("LiveDetailBean cannot be null");
            finish();
            return;
        }
        // Hospital builds pass 2 and patient builds pass 1 with the doctor id; any other project
        // group makes no call.
        if (LiveSdk.getInstance().getProject() == AppGroup.HOSPITAL) {
            presenter.onPlayError(2,liveModel.getDoctorId());
        } else if (LiveSdk.getInstance().getProject() == AppGroup.PATIENT) {
            presenter.onPlayError(1,liveModel.getDoctorId());
        }
        // A screen type of "0" gives landscape; any other value, null included, gives portrait.
        setRequestedOrientation("0".equals(liveModel.getScreenType()) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        presenter.loadLive(liveModel);
        replayPV.setOnPreparedListener(this);
        replayPV.setOnCompletionListener(this);
        liveHeaderView.setLiveModel(liveModel);
        liveHeaderView.setCloseListener(this::finish);
        liveHeaderView.setDoctorAvatarListener(this::openDoctorDetail);
        liveHeaderView.setFollowListener(this::followDoctor);

        // onProgressChanged fires for user drags and for programmatic updates alike, so the time
        // label follows both; for example progress 120 of max 600 shows
        // formatDuration(120)/formatDuration(600). The presenter seeks only when the finger is
        // lifted, so one drag causes a single seek.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateProgress(progress, seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.seekTo(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // Hides the share button when there is no usable share URL, which also keeps onClick from
        // reaching a null shareConfig.
        if (shareConfig != null && !TextUtils.isEmpty(shareConfig.getShareUrl()))
            shareIV.setVisibility(View.VISIBLE);
        else
            shareIV.setVisibility(View.GONE);

        heartLayout.setHeartEventListener(this);

        liveHeaderView.setDynamicsLogo(liveModel.getWatermarkImgUrl());
    }

    @Override
    public void updatePermissions(Map<String, Boolean> permits) {
        // Follow state is only shown for a logged-in user; the map is keyed by doctor id, and a
        // missing entry leaves the header unchanged.
        if (!AccountService.getInstance().isLogin()) {
            return;
        }
        Boolean permit = permits.get(liveModel.getDoctorId());
        if (permit == null)
            return;
        if (permit)
            liveHeaderView.followSuccess();
        else
            liveHeaderView.unFollowSuccess();
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        // With true, an unfollowed event is broadcast to every EventBus subscriber, this
        // activity's onMessageEvent included while registered, and the header is switched to
        // unfollowed; with false nothing changes.
        if (enabled){
            EventBus.getDefault().post(new AttentionStateBean(liveModel.getDoctorId(),false));
        }
        handleUnfollowState(enabled);
    }

    @Override
    public void setPlayAllowed(boolean allow) {
        // playIV is cleared when the bindings are unbound, hence the null check; true shows the
        // play image and tracks a resume, false shows the pause image and tracks a pause.
        if (playIV != null) {
            if (allow) {
                playIV.setImageResource(R.mipmap.live_btn_play);
                LiveStatistics.trackPlaybackResume(playbackId);
            } else {
                playIV.setImageResource(R.mipmap.live_btn_pause);
                LiveStatistics.trackPlaybackPause(playbackId);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Same pattern as setControlsEnabled but for the followed state: true broadcasts a
        // followed event, then shows the success toast and header state; false does nothing.
        if (loading){
            EventBus.getDefault().post(new AttentionStateBean(liveModel.getDoctorId(),true));
        }
        handleFollowState(loading);
    }

    @Override
    public void updateProgress(long position, long duration) {
        timeTV.setText(String.format("%s/%s", TimeFormatUtils.formatDuration(position), TimeFormatUtils.formatDuration(duration)));
    }

    @Override
    public void showProgress(String message) {
        ShowProgressDialog.show(activity, message, "");
    }

    @Override
    public void hideLoading() {
        ShowProgressDialog.dismiss();
    }

    @Override
    public void hideControls() {
        // Swaps the control bar for the failure panel; the reload button swaps them back.
        loadFailFL.setVisibility(View.VISIBLE);
        controlRL.setVisibility(View.GONE);
    }

    @Override
    public AliVideoView getVideoView() {
        return replayPV;
    }

    @Override
    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    public LivePlayerContract.LivePlayerPresenter createPresenter() {
        return new LivePlayerPresenterImpl(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Full-screen flag is added before super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page-enter event under the matching project group, then a resume for the
        // current playback id.
        presenter.onResume();
        if (LiveSdk.getInstance().getProject() == AppGroup.HOSPITAL) {
            LiveStatistics.trackPageEnterHospital("app_live_fzstreaming_room","直播间回放页面-APP",liveModel.getLiveId());
        } else if (LiveSdk.getInstance().getProject() == AppGroup.PATIENT) {
            LiveStatistics.trackPageEnterPatient("app_live_fzstreaming_room","直播间回放页面-APP",liveModel.getLiveId());
        }
        LiveStatistics.trackPlaybackResume(playbackId);
    }

    @Override
    public void onPause() {
        // Presenter and tracking are paused before the base class pause.
        presenter.onPause();
        LiveStatistics.trackPlaybackPause(playbackId);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
        // liveModel is null when initData finished early, so end tracking is skipped in that case.
        if (liveModel != null) {
            HashMap<String, String> owerMap = new HashMap<>();
            owerMap.put("videotype", "回放");
            owerMap.put("videosource", "示例诊室");
            owerMap.put("liveid", liveModel.getLiveId());
            LiveStatistics.trackPlaybackEnd(playbackId, owerMap);
        }
        super.onDestroy();
    }

    @OnClick(value = {R.id.playIV, R.id.btnShare, R.id.reloadBtn})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // The icon is not changed here; it comes back through setPlayAllowed once the presenter
        // reacts.
        if (id == R.id.playIV) {
            presenter.onPlayStarted();
        } else if (id == R.id.btnShare) {
            // shareConfig is non-null at this point because the button is only visible when it is.
            if (sharePopupWindow == null)
                sharePopupWindow = LiveSharePopupWindow.newInstance(this, liveModel, shareConfig.getShareUrl());
            sharePopupWindow.showAtBottom(liveHeaderView);
            LiveStatistics.trackEvent(this,getResources().getString(R.string.app_share_replay),liveModel.getLiveId());
        } else if (id == R.id.reloadBtn) {
            // The toast appears only when both network checks fail; otherwise the presenter
            // reloads, the controls come back and a progress dialog stays up until onPrepared or
            // hideLoading dismisses it.
            if (!NetworkUtils.isNetworkAvailable(this) && !NetworkUtils.isMobileConnected(this)) {
                ToastUtils.show(this, "当前网络不可用，请确认网络连接正常后重试");
            } else {
                presenter.reload();
                loadFailFL.setVisibility(View.GONE);
                controlRL.setVisibility(View.VISIBLE);
                showProgress("");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AttentionStateBean event) {
        // Events for other doctors, or while logged out, are ignored.
        if (!AccountService.getInstance().isLogin()) {
            return;
        }
        if (!TextUtils.equals(liveModel.getDoctorId(),event.getDoctorId()))
            return;
        if (event.isAttention())
            handleFollowState(true);
        else
            handleUnfollowState(true);
    }

    /**
     * 处理关注成功事件
     */
    private void handleFollowState(boolean loading) {
        // A false flag does nothing, so callers must pass true for the toast and header update.
        if (loading) {
            ToastUtils.show(activity, "关注成功");
            liveHeaderView.followSuccess();
        }
    }

    /**
     * 处理取消关注事件
     */
    private void handleUnfollowState(boolean loading) {
        if (loading) {
            liveHeaderView.unFollowSuccess();
        }
    }

    /**
     * 跳转到医生详情
     */
    private void openDoctorDetail() {
        // Hospital builds use one route with a flag for open user type 1; other builds pick the
        // route from that type, so type 1 goes to the third-party page and any other type to the
        // regular one.
        String url;
        if (LiveSdk.getInstance().getProject() == AppGroup.HOSPITAL) {
            ARouter.getInstance().build("/doctor/ThirdDoctorDetail")
                    .withString("EXTRA_DOCTOR_ID", liveModel.getDoctorId())
                    .withBoolean("EXTRA_ISTHIRD",liveModel.getOpenUserType() == 1)
                    .withString(FROM_TYPE_PAGE_KEY, getIntent().getStringExtra(FROM_TYPE_PAGE_KEY))
                    .navigation();
        } else {
            url = liveModel.getOpenUserType() == 1 ? "/medicalinterrogationshell/ThirdDoctorDetail" : "/medicalinterrogationshell/DoctorDetail";
            ARouter.getInstance().build(url)
                    .withString(FROM_TYPE_PAGE_KEY, getIntent().getStringExtra(FROM_TYPE_PAGE_KEY))
                    .withString("doctorId", liveModel.getDoctorId())
                    .navigation();
        }
        LiveStatistics.trackEvent(this,getResources().getString(R.string.app_doctor_replay),liveModel.getLiveId());
    }

    /**
     * 关注医生
     */
    private void followDoctor(LiveModel liveModel) {
        // The lambda argument is not used; the activity's own model is sent with 2 for hospital or
        // 1 for patient builds, and other groups do nothing.
        if (LiveSdk.getInstance().getProject() == AppGroup.HOSPITAL) {
            presenter.updateLive(2,this.liveModel);
        } else if (LiveSdk.getInstance().getProject() == AppGroup.PATIENT) {
            presenter.updateLive(1,this.liveModel);
        }
    }

    /**
     * Overridden without calling super, so the back key does nothing; the header close action is
     * the way out.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onHeartsSubmitted(int hearts) {
        // One tracking event per heart, so 3 hearts send 3 identical events and 0 sends none.
        for (int i = 0; i < hearts; i++) {
            LiveStatistics.trackEvent(this,getResources().getString(R.string.app_like_replay),liveModel.getLiveId());
        }
    }

    @Override
    public void onPrepared() {
        // 视频统计
        playbackId = LiveStatistics.createPlaybackId(LiveSdk.getInstance().isRunInDoctor() ?
                "app_doctor_watchvideo" : "health_doctor_watchvideo");
        ShowProgressDialog.dismiss();
    }

    @Override
    public void onCompletion() {
        // Playback end is tracked here with these properties, and again with the same ones in
        // onDestroy.
        HashMap<String, String> owerMap = new HashMap<>();
        owerMap.put("videotype", "回放");
        owerMap.put("videosource", "示例诊室");
        owerMap.put("liveid", liveModel.getLiveId());
        LiveStatistics.trackPlaybackEnd(playbackId, owerMap);
    }
}

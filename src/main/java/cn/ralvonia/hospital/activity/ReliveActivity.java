/*
 * Shows a full-screen, portrait-only playback screen for a recorded live session. start passes the
 * session model in an intent extra, and initData reads it back, hands it to the presenter and sets
 * the title. The presenter drives the video view and seek bar, which it obtains through
 * getVideoView and getSeekBar, and reports back through the control-view callbacks that update the
 * time label, the play icon and the failure layer. Pause, resume and destroy are forwarded to the
 * presenter after the base class handles them.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.view.AliVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

import app.hospital.common.LiveShareUtils;
import app.hospital.common.TimeFormatUtils;

import lib.base.core.context.AppContextHolder;

import live.contract.LivePlayerContract;

import module.sdk.live.presenter.LivePlayerPresenterImpl;

import java.util.Map;

public class ReliveActivity extends BaseMVPActivity<LivePlayerContract.LivePlayerPresenter>
    implements LivePlayerContract.LivePlayerControlView {
  /**
   * Key that start uses to write the model; initData reads it back with getSerializableExtra.
   */
  public static final String EXTRA_LIVE_BEAN = "extra_live_bean";
  @BindView(R.id.rootView)
  public View rootView;
  @BindView(R.id.loadFailFL)
  public View loadFailFL;
  @BindView(R.id.bottomControlRL)
  public View bottomControlRL;
  @BindView(R.id.replayPV)
  public AliVideoView replayPV;
  @BindView(R.id.liveTitleTV)
  public TextView liveTitleTV;
  @BindView(R.id.playIV)
  public ImageView playIV;
  @BindView(R.id.seekBar)
  public SeekBar seekBar;
  @BindView(R.id.timeTV)
  public TextView timeTV;
  private LiveModel liveModel;

  public static void start(Activity activity, @NonNull LiveModel liveBean) {
    Intent intent = new Intent(activity, ReliveActivity.class);
    intent.putExtra(EXTRA_LIVE_BEAN, liveBean);
    activity.startActivity(intent);
  }

  @Override
  public int getLayoutId2() {
    return R.layout.activity_live_reply;
  }

  /**
   * Empty override: the back key does nothing here, so the close button is the way out of the
   * screen.
   */
  @Override
  public void onBackPressed() {

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    //全屏显示
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    //不能横屏观看
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    super.onCreate(savedInstanceState);
  }

  @Override
  public void initData() {
    // Keeps the display awake while this window is shown, so playback is not interrupted by the
    // screen timing out.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    liveModel = (LiveModel) getIntent().getSerializableExtra(EXTRA_LIVE_BEAN);
    // Without a model there is nothing to play: the user sees a toast, the error is logged, and
    // the early return keeps the seek bar listener and the presenter from running on a null model.
    if (liveModel == null) {
      ToastUtils.show(AppContextHolder.getContext(), "回放异常");
      LogUtils.e("liveBean cannot be null");
      finish();
      return;
    }
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for progress set from code, so the time label follows both;
        // progress and max are passed as the current and total values.
        updateProgress(progress, seekBar.getMax());
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      @SensorsDataInstrumented
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only when the finger is lifted, so one drag gives one seek rather than
        // one per progress step.
        presenter.seekTo(seekBar.getProgress());
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
      }
    });
    presenter.loadLive(liveModel);
    liveTitleTV.setText(liveModel.getLiveTitle());
  }

  @Override
  public LivePlayerContract.LivePlayerPresenter createPresenter() {
    return new LivePlayerPresenterImpl(this);
  }

  @Override
  public void updateProgress(long current, long max) {
    // Formats both values with TimeFormatUtils.formatDuration and joins them as current/total.
    timeTV.setText(String.format("%s/%s", TimeFormatUtils.formatDuration(current), TimeFormatUtils.formatDuration(max)));
  }

  @Override
  public void hideControls() {
    // Shows the failure layer and hides the bottom controls; the reload branch of onClick reverses
    // both.
    loadFailFL.setVisibility(View.VISIBLE);
    bottomControlRL.setVisibility(View.GONE);
  }

  @Override
  public void updatePermissions(Map<String, Boolean> map) {

  }

  @Override
  public void setPlayAllowed(boolean mute) {
    if (mute) {
      playIV.setImageResource(R.mipmap.live_btn_play);
    } else {
      playIV.setImageResource(R.mipmap.live_btn_pause);
    }
  }

  @Override
  public AliVideoView getVideoView() {
    return replayPV;
  }

  @Override
  public void setLoading(boolean loading) {

  }

  @Override
  public SeekBar getSeekBar() {
    return seekBar;
  }

  @Override
  public void setControlsEnabled(boolean controlsEnable) {
  }

  @OnClick({R.id.playIV, R.id.close, R.id.noLiveShare, R.id.reloadBtn})
  @SensorsDataInstrumented
  public void onClick(View view) {
    // Every branch falls through to the single tracking call at the end, so each handled click is
    // tracked once.
    switch (view.getId()) {
      case R.id.close:
        finish();
        break;
      case R.id.playIV:
        presenter.onPlayStarted();
        break;
      case R.id.noLiveShare:
        share();
        break;
      case R.id.reloadBtn:
        // Reloads when either network check passes; otherwise only a toast is shown and the
        // failure layer stays visible.
        if (NetworkUtils.isNetworkAvailable(this) || NetworkUtils.isNetworkConnected(this)) {
          presenter.reload();
          // The layers are switched back before loading starts, so the controls reappear while the
          // reload is in progress.
          loadFailFL.setVisibility(View.GONE);
          bottomControlRL.setVisibility(View.VISIBLE);
          startLoading();
        } else {
          ToastUtils.show(this, "当前网络不可用，请确认网络连接正常后重试");
        }
        break;
      default:
        break;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDestroy();
  }

  private void share() {
    // Shares the current session's model, with rootView passed as the view the share helper uses.
    LiveShareUtils.shareLive(activity, rootView, liveModel);
  }

}

/*
 * Runs the broadcaster's live-room screen: it reads a LiveModel from the launching intent,
 * requests camera and microphone permissions, and once they are granted builds a
 * VHVideoCaptureView inside cameraviewContainer. User actions such as starting, ending and sharing
 * the live, and opening the beauty panel, either go through confirm dialogs or go straight to
 * VideoCapturePresenter. The presenter answers through the VideoCaptureContract.View methods at
 * the end of the class. When the presenter reports that the push started, a java.util.Timer adds
 * one second to elapsedMillis on each tick and posts a message to tickHandler, which updates
 * lastTimeTV on the main thread. Lifecycle callbacks pass pause and resume on to the presenter and
 * cancel the timer on destroy.
 */
package cn.ralvonia.hospital.live.broadcast;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.BaseMVPActivity;
import cn.ralvonia.hospital.adapter.LivingChatAdapter;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ConfirmWithTitleDialog;
import cn.ralvonia.hospital.widget.LiveErrorDialog;

import com.ralvonia.live.model.LiveModel;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vhall.push.VHLivePushConfig;
import com.vhall.push.VHVideoCaptureView;

import app.core.common.util.ToastUtils;
import app.base.common.util.ViewState;
import cn.ralvonia.api.utils.DateUtils;
import app.core.common.util.DensityUtils;
import app.hospital.presenter.VideoCapturePresenter;
import app.hospital.common.LiveShareUtils;
import app.hospital.common.PermissionHelper;
import app.contract.VideoCaptureContract;
import app.live.LiveConfig;
import app.chat.model.ChatMessage;
import lib.base.core.context.AppContextHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Function:直播间
 */
public class LivingActivity extends BaseMVPActivity<VideoCapturePresenter> implements VideoCaptureContract.View {
    @BindView(R.id.cameraviewContainer)
    public FrameLayout cameraviewContainer;//用于显示摄像头视图

    @BindView(R.id.btn_changeCamera)
    public ImageView btn_changeCamera;
    @BindView(R.id.btn_changeFilter)
    public ImageView btn_changeFilter;
    @BindView(R.id.btn_changeAudio)
    public ImageView btn_changeAudio;
    @BindView(R.id.liveTitleTV)
    public TextView liveTitleTV;
    @BindView(R.id.lastTimeTV)
    public TextView lastTimeTV;
    @BindView(R.id.rv_message_container)
    public RecyclerView rv_message_container;
    @BindView(R.id.noLiveStateRL)
    public View noLiveStateRL;
    @BindView(R.id.livingRL)
    public View livingRL;
    @BindView(R.id.onLinePV)
    public TextView onLinePV;
    @BindView(R.id.rootView)
    public View rootView;

    @BindView(R.id.exit) public View exit;

    //美颜
    @BindView(R.id.rb_level_one) public RadioButton rbLevelOne;
    @BindView(R.id.rb_level_two) public RadioButton rbLevelTwo;
    @BindView(R.id.rb_level_three) public RadioButton rbLevelThree;
    @BindView(R.id.rb_level_four) public RadioButton rbLevelFour;
    @BindView(R.id.rb_level_five) public RadioButton rbLevelFive;
    @BindView(R.id.in_beauty_layout) public View inBeautyLayout;
    @BindView(R.id.livingBeautyRG) public RadioGroup livingBeautyRG;

    /**
     * Created in initData; setFilter appends incoming chat messages here, which is why setFilter
     * checks it for null.
     */
    private LivingChatAdapter chatAdapter;
    private LiveModel liveModel;
    /**
     * Built once in setupCamera after permissions are granted and null before that, so
     * getCaptureView can return null and onResume only reads it once it is set.
     */
    private VHVideoCaptureView captureView;
    /**
     * Kept so showNetworkError can tell whether an error dialog is already on screen.
     */
    private LiveErrorDialog errorDialog;
    /**
     * Starts true and is refreshed from captureView.isEnabled() in onResume once the view exists;
     * startLiveTV only opens the start confirmation while it is true.
     */
    public boolean cameraEnabled = true;//手机的摄像头是否可用
    // 是否美颜模块显示
    public boolean beautyPanelVisible = false;

    private Timer timer;            //计时器
    private TimerTask timerTask;    //计时器任务
    /**
     * Taken from the intent's LiveModel in initViews; it stays null when no model was passed and
     * is handed as is to the presenter for the title, push and end calls.
     */
    private String liveId;
    private long elapsedMillis = 0; //台上直播的已播时间

    /**
     * 只需要申请两个权限
     */
    public final int sourceType = 1;
    /**
     * The two runtime permissions requested in checkPermissions; a denial of either one closes the
     * screen.
     */
    public String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    //初始化
    @Override
    public void initViews() {
        super.initViews();
        // Reads the model serialized under EXTRA_LIVEBEAN; a missing intent or extra leaves both
        // liveModel and liveId null.
        Intent intent = getIntent();
        if (intent!=null) {
            liveModel = (LiveModel) intent.getSerializableExtra("EXTRA_LIVEBEAN");
            if (liveModel!=null)
                liveId = liveModel.getLiveId();
        }
    }

    /**
     * 获取授权
     */
    private void checkPermissions() {
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean isSuccess, List<String> deniedPermissions) {
                // finish() is called at the first required permission found in the denied list,
                // and the flag then keeps setupCamera from running on an activity that is closing.
                boolean hasDenyPermission = false;
                for (String permission : permissions) {
                    if (deniedPermissions.contains(permission)) {
                        finish();
                        hasDenyPermission = true;
                        break;
                    }
                }
                if (!hasDenyPermission) {
                    setupCamera();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                setupCamera();
            }
        }, permissions);
    }

    @Override
    public void initData() {
        // Permissions are requested first and the camera view is only built from that callback, so
        // nothing below may rely on captureView yet.
        checkPermissions();
        rv_message_container.setLayoutManager(new LinearLayoutManager(this));
        //itemView之间添加间隔
        rv_message_container.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every row except the first gets a 2dp top gap: rows at positions 1 and 2 each
                // sit 2dp below the row before them, while row 0 stays flush with the top.
                if (parent.getChildLayoutPosition(view)!=0) outRect.top = DensityUtils.dp2px(AppContextHolder.getContext(), 2);
            }
        });

        //聊天列表
        chatAdapter = new LivingChatAdapter(this);
        rv_message_container.setAdapter(chatAdapter);
        rv_message_container.setItemAnimator(null);
        //监听有新的聊天信息时，自动滑动到底部
        chatAdapter.setListener(() -> scrollToBottom());

        setupLiveUi();
        //创建播放计时器
        createTimerTask();

        presenter.setRoomTitle(liveId);
    }

    /**
     * 从父类获取的布局资源
     */
    @Override
    public int getLayoutId2() {
        // The window keeps the screen on for as long as this layout is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_liveing;
    }

    @OnClick({R.id.exit, R.id.close, R.id.startLiveTV, R.id.btn_changeFilter, R.id.btn_changeAudio
            , R.id.btn_changeCamera, R.id.noLiveShare})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.exit:
                finish();
                break;
            case R.id.noLiveShare://分享
                shareLive();
                break;
            case R.id.close: //停播
                showEndLiveConfirm();
                break;
            case R.id.startLiveTV://开启直播
                // Starting is only offered while the camera is usable; otherwise a short toast is
                // shown and nothing is sent to the presenter.
                if (cameraEnabled) {
                    showStartConfirm();
                } else {
                    Toast.makeText(activity, "camera is not available...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_changeCamera://切换摄像头
                presenter.pauseCapture();
                break;
            case R.id.btn_changeFilter: // 设置美颜滤镜
                // The icon and panel visibility are set from the old flag value before it is
                // flipped: when the flag is off, the panel is shown with the on icon, and when it
                // is on, the panel is hidden.
                if (beautyPanelVisible){
                    btn_changeFilter.setBackgroundResource(R.mipmap.btn_beauty_off);
                    inBeautyLayout.setVisibility(View.GONE);
                }else {
                    btn_changeFilter.setBackgroundResource(R.mipmap.btn_beauty_on);
                    inBeautyLayout.setVisibility(View.VISIBLE);
                }
                beautyPanelVisible = !beautyPanelVisible;
                break;
            case R.id.btn_changeAudio:
                presenter.releaseCapture();
                break;
        }
    }


    /**
     * 分享直播间
     */
    private void shareLive() {
        LiveShareUtils.shareLive(activity, rootView, liveModel);
    }

    //提示立马开播
    private void showStartConfirm() {
        String startTimeStr = "";
        // The start time is shown only when it is positive; with no model, a zero time or a null
        // format result, an empty string goes into the live_start_confirm text.
        if (liveModel != null && liveModel.getStartTime()>0) {
            String timeTmp = DateUtils.format(liveModel.getStartTime(), "yyyy年MM月dd日HH:mm");
            if (timeTmp != null) {
                startTimeStr = timeTmp;
            }
        }
        String msg = String.format(getResources().getString(R.string.live_start_confirm), startTimeStr);
        new ConfirmDialog(this, msg, "暂不开播", "立即开播"){
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                // The push starts only from this confirm callback.
                presenter.startPush(liveId);
            }
        }.show();
    }

    @Override
    public VideoCapturePresenter createPresenter() {
        return new VideoCapturePresenter(this);
    }

    /**
     * 初始化摄像头，需要获取系统权限之后才可以创建
     */
    private void setupCamera() {
        // The null check creates the view, its config and its container entry once, even if this
        // method runs again; the filter and beauty settings after the block are applied again on
        // every call.
        if (captureView==null) {
            //1.1 创建摄像头视图
            captureView = new VHVideoCaptureView(this);
            //1.2 配置相机的源数据
            LiveConfig build = new LiveConfig();
            VHLivePushConfig config = new VHLivePushConfig(build.channels);
            config.screenOri = build.keyFrameInterval;
            config.videoFrameRate = build.frameRate;
            config.videoBitrate = build.bitrate;
            // The config is applied before the view is added to its container and before capture
            // is started.
            captureView.init(config);

            //1.3 显示相机视图
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            cameraviewContainer.addView(captureView, layoutParams);
            //1.4重启视图
            presenter.pauseCapture();
            captureView.setCameraDrawMode(2);

            //1.5 显示视图
            presenter.startCapture();
        }
        captureView.setFilterEnable(true);
        // Level 2 is what the rb_level_three choice sets in applyBeautyLevel, so the camera starts
        // at the third of the five beauty steps.
        captureView.setBeautyLevel(2);
    }

    /**
     * 创建已播时间计时任务
     */
    private void createTimerTask() {
        // Only builds the task, which is not scheduled until onPushStarted; it is built again here
        // after cancelTimers sets it to null, since a cancelled TimerTask cannot be scheduled
        // again.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so the text update is handed to tickHandler with
                    // message code 1 instead of touching lastTimeTV here.
                    elapsedMillis += 1000;
                    tickHandler.sendEmptyMessage(1);
                }
            };
        }
    }

    /**
     * 退出
     */
    @Override
    public void onBackPressed() {
        // A confirmation is only shown while the presenter reports a live push; otherwise back
        // behaves as usual.
        if (presenter!=null&&presenter.isLive()) {
            new ConfirmDialog(this, "确认退出直播间？", "确认", "留下") {
                @Override
                public void onOk(Dialog dialog) {
                    // onOk only closes the dialog and keeps the room open; leaving happens in
                    // onCancel, which finishes the activity.
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    super.onCancel(dialog);
                    finish();
                }
            }.show();
        } else super.onBackPressed();
    }

    //-----------------------以下是生命周期方法

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before setupCamera has run, cameraEnabled keeps its previous value, which starts as
        // true, and the presenter is only resumed while that value is true.
        if (captureView != null) {
            cameraEnabled = captureView.isEnabled();
        }
        if (cameraEnabled && presenter!=null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticking so that no queued or future tick message updates lastTimeTV after
        // destroy.
        cancelTimers();
        if (presenter!=null) {
            presenter.resumeCapture();
        }
    }

    private void cancelTimers() {
        // Pending code 1 messages are removed first, then the task and the timer are cancelled and
        // nulled, so a later onPushStarted builds new ones.
        if (tickHandler != null) tickHandler.removeMessages(1);
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 请求权限结果
     *
     * @param requestCode
     * @param per
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] per,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, per, grantResults);
        // Passes the results to PermissionHelper so the callback registered in checkPermissions
        // can be delivered.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, per, grantResults);
    }

    /**
     * 请求权限返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to PermissionHelper as well, so it can finish a permission flow
        // that went through another screen.
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    //--------------------------------------------------------------------------
    //  业务处理
    //--------------------------------------------------------------------------

    /**
     * 创建handle，进行时钟控制
     */
    private ViewState tickHandler = new ViewState(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only code 1, which the timer task sends, is handled.
            if (msg.what==1) {
                // The zero branch writes a literal zero time; the first scheduled tick already
                // adds 1000 before posting, so the first value shown is for 1000 ms.
                if (elapsedMillis == 0) {
                    lastTimeTV.setText("已播时间：00:00:00");
                } else {
                    lastTimeTV.setText("已播时间：" + formatTime(elapsedMillis));
                }
            }
            return false;
        }
    });

    /**
     * 显示直播标题，设置美颜档位监听
     */
    private void setupLiveUi() {
        if (liveModel != null) {
            liveTitleTV.setText(liveModel.getLiveTitle());
        }
        // Each change applies the group's currently checked button and then reports the change to
        // the Sensors Data tracker.
        livingBeautyRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                applyBeautyLevel(group.getCheckedRadioButtonId());
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    /**
     * Maps the five radio buttons to capture settings: the first turns the filter off, and the
     * other four turn it on with beauty levels 1 to 4 in order. It calls captureView directly, so
     * setupCamera must already have run, and an unknown id changes nothing.
     */
    public void applyBeautyLevel(int checkedId) {
        switch (checkedId){
            case R.id.rb_level_one: //一档
                captureView.setFilterEnable(false);
                break;
            case R.id.rb_level_two: //二档
                captureView.setFilterEnable(true);
                captureView.setBeautyLevel(1);
                break;
            case R.id.rb_level_three: //三档
                captureView.setFilterEnable(true);
                captureView.setBeautyLevel(2);
                break;
            case R.id.rb_level_four: //四档
                captureView.setFilterEnable(true);
                captureView.setBeautyLevel(3);
                break;
            case R.id.rb_level_five: //五档
                captureView.setFilterEnable(true);
                captureView.setBeautyLevel(4);
                break;
        }
    }

    /**
     * 结束直播
     */
    private void showEndLiveConfirm() {
        new ConfirmWithTitleDialog(LivingActivity.this, "结束直播",
                "直播结束后将无法再次开启，确定结束当前直播？", "继续直播", "结束直播"){
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                presenter.setVideoParams(liveId, 2);
            }
        }.show();
    }

    /**
     * 毫秒转化为时分秒：00:00:00
     *
     * @param millis
     * @return
     */
    private String formatTime(long millis) {
        // A new formatter is built on each call and set to GMT, so an elapsed count is formatted
        // as a clock time without the device's offset: for example, 3,725,000 ms is 1 hour, 2
        // minutes and 5 seconds past midnight and is printed that way through
        // DateUtils.PATTERN_TIME.
        SimpleDateFormat formatter = new SimpleDateFormat(DateUtils.PATTERN_TIME);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(millis);
    }

    /**
     * 滑动到底部
     */
    private void scrollToBottom() {
        if (rv_message_container!=null) {
            // The target position is the current item count, so the list moves to its end each
            // time the adapter listener set in initData fires.
            rv_message_container.smoothScrollToPosition(chatAdapter.getItemCount());
        }
    }



    //-------------------------------------------------------------------------------
    // VideoCaptureContract.View methods
    //-------------------------------------------------------------------------------
    @Override
    public VHVideoCaptureView getCaptureView() {
        // Returns null until permissions are granted and setupCamera has run.
        return captureView;
    }

    @Override
    public void onPushStopped() {
        finish();
    }

    /**
     * 关闭进度弹窗并开始计时
     */
    @Override
    public void onPushStarted() {
        // The timer is created only when none exists, so a repeated start callback, such as one
        // after the retry in showNetworkError, does not schedule a second ticking task; the first
        // tick runs at once and then every 1000 ms.
        if (ShowProgressDialog.isShowing()) ShowProgressDialog.dismiss();
        if (timer==null){
            timer = new Timer();
            createTimerTask();
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * 弹窗提示直播异常
     */
    @Override
    public void showNetworkError(){
        // A new dialog is only built when none exists or the last one is closed, so repeated
        // errors do not stack dialogs.
        if (errorDialog==null || !errorDialog.isShowing()) {
            errorDialog = new LiveErrorDialog(this){
                @Override public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    // Confirming retries the push with the same liveId; dismissing the dialog
                    // closes the room.
                    presenter.startPush(liveId);
                }

                @Override
                public void dismissDialog(Dialog dialog) {
                    super.dismissDialog(dialog);
                    finish();
                }
            };
            errorDialog.show();
        }
    }
    /**
     * 弹窗提示信息
     */
    @Override
    public void showMessage(String msg) {
        ToastUtils.show(this, msg);
    }

    /**
     * 显示观看人数
     */
    @Override
    public void showStatus(int usercount) {
        // For example, a count of 12 shows "12人观看".
        onLinePV.setText(usercount + "人" + "观看");
    }

    @Override
    public void showFinished() {
        // Swaps the pre-live layout for the live one.
        noLiveStateRL.setVisibility(View.GONE);
        livingRL.setVisibility(View.VISIBLE);
    }

    /**
     * 静音按钮状态
     */
    @Override
    public void setMuted(boolean isSuc) {
        if (isSuc) {
            btn_changeAudio.setBackgroundResource(R.mipmap.btn_mute_off);
        } else {
            btn_changeAudio.setBackgroundResource(R.mipmap.btn_mute_on);
        }
    }

    @Override
    public void setFilter(ChatMessage msg) {
        // Appends the incoming chat message; the null check covers calls that arrive before
        // initData has created the adapter.
        if (chatAdapter != null) chatAdapter.addMessage(msg);
    }

}

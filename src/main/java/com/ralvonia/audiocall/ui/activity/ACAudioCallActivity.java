package com.ralvonia.audiocall.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.audiocall.R;
import com.ralvonia.audiocall.model.AcState;
import com.ralvonia.audiocall.model.AudioCallInfo;
import com.ralvonia.audiocall.model.Project;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imshell.extmsg.model.JKIMAudioCallBackgroundControlMessage;

import java.util.HashMap;
import java.util.Locale;

import app.audiocall.contract.AudioCallView;
import app.audiocall.manager.AudioCallManager;
import app.audiocall.presenter.AudioCallPresenter;

/**
 * Base of the voice call screens (the doctor's outgoing call, the patient's incoming call). It
 * holds the call's details from the intent, the call in {@link AudioCallManager} with its RTC
 * engine, the presenter, the call-time ticker and the mute, speaker, hang-up, answer and refuse
 * buttons, and hands engine events and call control messages to the screen.
 */
public abstract class ACAudioCallActivity extends AppCompatActivity {

    public static final String EXTRA_AUDIO_CALL_INFO = "EXTRA_AUDIO_CALL_INFO";
    public static final String EXTRA_CONVERSATION_TARGET = "EXTRA_CONVERSATION_TARGET";
    public static final String EXTRA_CONVERSATION_TYPE = "EXTRA_CONVERSATION_TYPE";

    /** What the doctor-tip hide timer sends (see sendDelayedMessage). */
    private static final int MSG_DOCTOR_TIP = 100;
    private static final long DEFAULT_TOAST_DURATION = 2000L;

    public Activity activity;
    public AudioCallPresenter presenter;
    /** Timers of the call states; the screens clear it on every state change. */
    public Handler uiHandler;

    private final Handler timeHandler = new Handler(Looper.getMainLooper());
    private AudioCallInfo audioCallInfo;
    private String conversationTarget;
    private ConversationType conversationType;
    private boolean speakerOn = true;
    private boolean muted;
    private long connectedAt;

    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            int seconds = (int) ((System.currentTimeMillis() - connectedAt) / 1000);
            onAcTimeChanged(seconds, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            timeHandler.postDelayed(this, 1000);
        }
    };

    private final AudioCallManager.EngineListener engineListener = new AudioCallManager.EngineListener() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            runOnUiThread(() -> ACAudioCallActivity.this.onJoinChannelSuccess(channel, uid, elapsed));
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            runOnUiThread(() -> ACAudioCallActivity.this.onUserJoined(uid, elapsed));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(() -> onRemoteUserOffline(uid, reason));
        }

        @Override
        public void onError(int err) {
            runOnUiThread(() -> ACAudioCallActivity.this.onError(err));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.ac_audio_call);
        uiHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == MSG_DOCTOR_TIP) {
                onDoctorTipTimeout();
                return true;
            }
            return false;
        });
        audioCallInfo = getIntent().getParcelableExtra(EXTRA_AUDIO_CALL_INFO);
        conversationTarget = getIntent().getStringExtra(EXTRA_CONVERSATION_TARGET);
        conversationType = ConversationType.setValue(getIntent().getIntExtra(EXTRA_CONVERSATION_TYPE, 0));
        presenter = new AudioCallPresenter(this);

        Project project = audioCallInfo != null && audioCallInfo.getCallType() == 1 ? Project.HOSPITAL : Project.PATIENT;
        AudioCallManager.CallSession session = AudioCallManager.instance.startSession(this, project);
        session.engine.setListener(engineListener);
        AudioCallManager.instance.setMessageListener(this);

        findViewById(R.id.acMuteTV).setOnClickListener(v -> toggleMute());
        findViewById(R.id.acSpeakerTV).setOnClickListener(v -> applySpeakerState(!speakerOn));
        findViewById(R.id.acCancelTV).setOnClickListener(v -> onCancelClicked());
        findViewById(R.id.acAnswerTV).setOnClickListener(v -> onAnswerClicked());
        findViewById(R.id.acRefuseTV).setOnClickListener(v -> onRefuseClicked());

        setupViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        timeHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        AcState state = AudioCallManager.instance.getState();
        if (state == AcState.CONNECTING || state == AcState.CONNECTED) {
            onCallEnded();
        }
        AudioCallManager.instance.removeMessageListener(this);
        super.onDestroy();
    }

    // region what the screens fill in

    /** Shows who is called. */
    public abstract void setupViews();

    /** Starts the call's flow; the base sets the speaker on and the microphone open. */
    public void initData() {
        applySpeakerState(speakerOn);
        setMuteEnabled(false);
    }

    public void setAcState(AcState state, String msg) {
        setCallState(state, msg);
    }

    public void setAcState(AcState state) {
        setAcState(state, null);
    }

    public void setCallState(AcState state, String msg) {
        AudioCallManager.instance.setState(state);
    }

    public void setCallState(AcState state) {
        setCallState(state, null);
    }

    public void onMessage(JKIMMessage message, boolean isSync) {
        onMessageReceived(message, isSync);
    }

    /** A call control message of the other side (refused, busy, hung up ...). */
    public void onMessageReceived(JKIMMessage message, boolean isSync) {
        LogUtils.i(AudioCallManager.getTag(), "call message " + message);
    }

    /** The call's allowed minutes arrived. */
    public void onLimitTimeReceived(String limitTime) {
        LogUtils.i(AudioCallManager.getTag(), "limit time " + limitTime);
    }

    /** The tip shown to the doctor timed out. */
    public void onDoctorTipTimeout() {
        findViewById(R.id.acDoctorTipTV).setVisibility(View.GONE);
    }

    /** The call ended while it was still going (the screen closed). */
    public void onCallEnded() {
        finishCurrentCall();
    }

    /** Ends the call's media and prompts before the screen closes. */
    public void endCall() {
        presenter.stopPrompt();
        presenter.release();
    }

    // endregion

    // region tokens and the channel

    /** Called by the presenter with the channel's token. */
    public void onTokenArrived(String channelName, String token) {
        if (this instanceof AudioCallView) {
            ((AudioCallView) this).onTokenReceived(channelName, token);
        } else if (token == null || token.isEmpty()) {
            onTokenFailed();
        } else {
            joinChannel(channelName, token);
        }
    }

    public void onTokenFailed() {
        showErrorMessage("获取token失败");
    }

    /** Joins the channel with its token under an engine-chosen uid. */
    public void joinChannel(String channelName, String token) {
        joinChannel(channelName, token, 0);
    }

    public void joinChannel(String channelName, String token, int uid) {
        AudioCallManager.CallSession session = AudioCallManager.instance.current;
        if (session != null) {
            session.engine.join(channelName, token, uid);
        }
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        onJoinChannel(channel, uid, elapsed);
    }

    public void onJoinChannel(String channel, int uid, int elapsed) {
        LogUtils.i(AudioCallManager.getTag(), "joined " + channel + " as " + uid);
    }

    /** The other side joined: the call time starts. */
    public void onUserJoined(int uid, int elapsed) {
        connectedAt = System.currentTimeMillis();
        timeHandler.removeCallbacks(timeTicker);
        timeHandler.post(timeTicker);
    }

    /** The other side left (reason 1: dropped offline): the call time stops. */
    public void onRemoteUserOffline(int uid, int reason) {
        timeHandler.removeCallbacks(timeTicker);
    }

    public void onError(int err) {
        LogUtils.e(AudioCallManager.getTag(), "rtc error " + err);
    }

    public void onAcTimeChanged(int timeInt, String timeStr) {
        ((TextView) findViewById(R.id.calledTime)).setText(timeStr);
    }

    // endregion

    // region buttons

    public void onCancelClicked() {
        timeHandler.removeCallbacks(timeTicker);
        AudioCallManager.CallSession session = AudioCallManager.instance.current;
        if (session != null) {
            session.engine.hangUp();
        }
    }

    public void onAnswerClicked() {
        presenter.stopPrompt();
    }

    public void onRefuseClicked() {
        presenter.stopPrompt();
    }

    private void toggleMute() {
        muted = !muted;
        AudioCallManager.CallSession session = AudioCallManager.instance.current;
        if (session != null) {
            session.engine.mute(muted);
        }
        findViewById(R.id.acMuteTV).setSelected(muted);
    }

    public void applySpeakerState(boolean on) {
        speakerOn = on;
        AudioCallManager.CallSession session = AudioCallManager.instance.current;
        if (session != null) {
            session.engine.speaker(on);
        }
        findViewById(R.id.acSpeakerTV).setSelected(on);
    }

    public void decelerateLayout(boolean speakerOn) {
        applySpeakerState(speakerOn);
    }

    public void decelerateViewState(boolean visible) {
        setControlsVisible(visible);
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /** True when the call audio goes to the earpiece. */
    public boolean getReceiverState() {
        return !speakerOn;
    }

    public void setControlsVisible(boolean visible) {
        findViewById(R.id.acControlsLayout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMuteEnabled(boolean enabled) {
        findViewById(R.id.acMuteTV).setEnabled(enabled);
    }

    public void setSpeakerEnabled(boolean enabled) {
        findViewById(R.id.acSpeakerTV).setEnabled(enabled);
    }

    public void setCancelEnabled(boolean enabled) {
        findViewById(R.id.acCancelTV).setEnabled(enabled);
    }

    // endregion

    // region messages, toasts and the end

    /** Called by AudioCallManager on the main thread with a call control message. */
    public void dispatchCallMessage(JKIMMessage message, boolean isSync) {
        onMessage(message, isSync);
    }

    /** A call control message with the given status and the call's details (and title and text, when given). */
    public JKIMMessage buildCallMessage(int status, String title, String content) {
        JKIMAudioCallBackgroundControlMessage controlMessage = new JKIMAudioCallBackgroundControlMessage();
        controlMessage.setStatus(status);
        HashMap<String, String> info = new HashMap<>();
        if (audioCallInfo != null && audioCallInfo.getAudioCallInfo() != null) {
            info.putAll(audioCallInfo.getAudioCallInfo());
        }
        if (title != null) {
            info.put("title", title);
        }
        if (content != null) {
            info.put("content", content);
        }
        controlMessage.setChatInfoDic(info);
        return JKIMMessage.obtain("", conversationTarget, conversationType, controlMessage);
    }

    public AudioCallInfo getAudioCallInfo() {
        return audioCallInfo;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTarget() {
        return conversationTarget;
    }

    public void sendDelayedMessage(int what, long delayMillis) {
        uiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        uiHandler.removeMessages(what);
    }

    public void showToast(String msg, long duration) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        Toast.makeText(this, msg, duration > DEFAULT_TOAST_DURATION ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        showToast(msg, DEFAULT_TOAST_DURATION);
    }

    public void showTip(String msg) {
        showToast(msg);
    }

    /** Shows the error and ends the call. */
    public void showErrorMessage(String msg) {
        showToast(msg);
        setAcState(AcState.CONNECT_END, null);
    }

    public void showInitError(String msg) {
        showInitError(msg, true);
    }

    /** Shows the error; closes the call screen when finishCall. */
    public void showInitError(String msg, boolean finishCall) {
        showToast(msg);
        if (finishCall) {
            finishCurrentCall();
        }
    }

    /** The call screen has no floating mini window of its own; nothing stays on screen after it. */
    public void removeMiniWindow() {
        LogUtils.i(AudioCallManager.getTag(), "no mini window");
    }

    /** Ends the call: its media, the engine, and the screen. */
    public void finishCurrentCall() {
        timeHandler.removeCallbacksAndMessages(null);
        endCall();
        AudioCallManager.SessionHelper helper = AudioCallManager.instance.getSessionHelper();
        if (helper != null) {
            helper.finishSession();
        }
        finish();
    }

    // endregion
}

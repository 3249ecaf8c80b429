package app.audiocall.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.bj.network.Hosts;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.audiocall.ui.activity.ACAudioCallActivity;

import java.util.HashMap;
import java.util.Map;

import app.audiocall.api.AudioCallApi;
import app.audiocall.contract.AudioCallView;
import app.audiocall.manager.AudioCallManager;
import app.audiocall.manager.UidMappingCache;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of a voice call screen: fetches the RTC uid, the channel token and the call's time
 * limit, reports the remote join and the end, routes the call audio and plays the prompt tones
 * (ringing while waiting, a short tone at the end).
 */
public class AudioCallPresenter {

    private static volatile AudioCallApi api;

    private final ACAudioCallActivity screen;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ToneGenerator toneGenerator;
    private String channelName;
    private String doctorId;

    public AudioCallPresenter(ACAudioCallActivity screen) {
        this.screen = screen;
    }

    private static AudioCallApi api() {
        if (api == null) {
            synchronized (AudioCallPresenter.class) {
                if (api == null) {
                    api = DefaultApiGenerator.initService(Hosts.get(3).BJ_MAIN, AudioCallApi.class);
                }
            }
        }
        return api;
    }

    private <T> void request(Observable<T> call, rx.functions.Action1<T> onSuccess, rx.functions.Action1<Throwable> onError) {
        subscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError));
    }

    // region doctor side

    /** The doctor's call: fetches the token of channelName for the doctor (whose id is the uid). */
    public void bindDoctor(String channelName, String doctorId) {
        this.channelName = channelName;
        this.doctorId = doctorId;
        requestToken(channelName, doctorId);
    }

    public void setChannel(String channelName) {
        this.channelName = channelName;
    }

    /** Rings back while the invite is out and fetches how many minutes the call may last. */
    public void requestInvite(Context context) {
        startTone(ToneGenerator.TONE_SUP_RINGTONE);
        Map<String, Object> body = new HashMap<>();
        body.put("channelName", channelName);
        body.put("doctorId", doctorId);
        request(api().invite(body).map(Pretreat::pretreat),
                limit -> {
                    if (!TextUtils.isEmpty(limit)) {
                        screen.onLimitTimeReceived(limit);
                    }
                },
                e -> LogUtils.e(AudioCallManager.getTag(), "invite failed: " + e));
    }

    /** Routes the call audio: to the loudspeaker when speakerOn, otherwise to the earpiece. */
    public void setupCall(boolean receiverState, boolean speakerOn) {
        applyAudioRoute(receiverState, speakerOn);
    }

    /** The call is connected: the ringing stops. */
    public void startCall(Context context) {
        stopPrompt();
    }

    /** The call ends without being connected: a short end tone. */
    public void endCall(Context context) {
        startTimeoutPrompt(context);
    }

    /** Reports that the remote side (uid) joined the doctor's channel. */
    public void joinRoom(String channelName, String doctorId, String doctorName, String uid, String nickname) {
        Map<String, Object> body = new HashMap<>();
        body.put("channelName", channelName);
        body.put("doctorId", doctorId);
        body.put("doctorName", doctorName);
        body.put("uid", uid);
        body.put("nickname", nickname);
        request(api().join(body), response -> LogUtils.i(AudioCallManager.getTag(), "join reported"),
                e -> LogUtils.e(AudioCallManager.getTag(), "join report failed: " + e));
    }

    /** Reports the end of the call in channelName with the remote uid. */
    public void notifyEnd(String channelName, String doctorId, String remoteUid) {
        Map<String, Object> body = new HashMap<>();
        body.put("channelName", channelName);
        body.put("doctorId", doctorId);
        body.put("uid", remoteUid);
        request(api().end(body), response -> LogUtils.i(AudioCallManager.getTag(), "end reported"),
                e -> LogUtils.e(AudioCallManager.getTag(), "end report failed: " + e));
    }

    // endregion

    // region patient side

    public void requestUidMapping(String userId) {
        request(api().getUid(userId).map(Pretreat::pretreat),
                uid -> {
                    UidMappingCache.getInstance().put(userId, uid);
                    if (screen instanceof AudioCallView) {
                        ((AudioCallView) screen).onUidMapped(uid);
                    }
                },
                e -> screen.onTokenFailed());
    }

    /** Fetches the token of channelName for uid; the screen joins with it (or keeps it to answer). */
    public void requestToken(final String channelName, String uid) {
        request(api().getToken(channelName, uid).map(Pretreat::pretreat),
                token -> screen.onTokenArrived(channelName, token),
                e -> screen.onTokenFailed());
    }

    public void applyAudioRoute(boolean receiverState, boolean speakerOn) {
        AudioManager audioManager = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speakerOn || !receiverState);
    }

    /** Rings while the incoming call waits to be answered. */
    public void startBeforeConnectPrompt(Context context) {
        startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    /** Answered: the ringing stops while the call connects. */
    public void startConnectingPrompt(Context context) {
        stopPrompt();
    }

    /** The call ended unanswered: a short end tone. */
    public void startTimeoutPrompt(Context context) {
        startTone(ToneGenerator.TONE_PROP_BEEP2);
    }

    public void stopPrompt() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
        }
    }

    public void leaveChannel() {
        AudioCallManager.CallSession session = AudioCallManager.instance.current;
        if (session != null && session.engine != null) {
            session.engine.hangUp();
        }
    }

    // endregion

    public void release() {
        subscriptions.clear();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    private void startTone(int tone) {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            }
            toneGenerator.stopTone();
            toneGenerator.startTone(tone);
        } catch (RuntimeException e) {
            // no tone on a device without audio output
            LogUtils.e(AudioCallManager.getTag(), "tone failed: " + e);
        }
    }
}

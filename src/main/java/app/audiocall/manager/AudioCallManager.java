/*
 * Keeps the one voice call in progress as a CallSession, which owns a CallEngine around the RTC
 * engine, and forwards call control messages from the IM to the registered call screen.
 * startSession finishes any earlier session before making a new one, and
 * SessionHelper.finishSession clears current only while it still holds that session, so a helper
 * kept from an older call cannot end a newer one. The IM listener is added on the first
 * setMessageListener, and removeMessageListener only clears the screen. Reads of state and project
 * fall back to IDLE and null between calls.
 */
package app.audiocall.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.audiocall.model.AcState;
import com.ralvonia.audiocall.model.Project;
import com.ralvonia.audiocall.ui.activity.ACAudioCallActivity;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imshell.extmsg.model.JKIMAudioCallBackgroundControlMessage;

import app.im.IMManager;
import app.im.sdk.client.listener.SendCallback;
import app.imkit.message.callback.SendMessageCallback;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import shared.module.imkit.callback.message.SendMessageListener;

/**
 * The voice call in progress: its state, its side (hospital or patient), its RTC engine, the
 * screen its call control messages go to, and the sending of those messages through the IM.
 */
public class AudioCallManager {

    private static final String TAG = "AudioCall";
    /** Manifest meta-data naming the RTC app id. */
    private static final String META_APP_ID = "AGORA_APP_ID";

    /**
     * Also the monitor that the synchronized methods use, and the one SessionHelper locks when it
     * clears current.
     */
    public static final AudioCallManager instance = new AudioCallManager();

    /** The call in progress, null between calls. */
    public volatile CallSession current;

    /**
     * Written under the lock, read later inside runnables posted to the main thread.
     */
    private ACAudioCallActivity screen;
    private CallListener callListener;
    /**
     * Keeps imListener from being added to the IMManager more than once, however many screens
     * register.
     */
    private boolean listening;
    /**
     * Calls to the screen are posted here so they run on the main thread, whatever thread delivers
     * the IM message.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final IMManager.MessageListener imListener = new IMManager.MessageListener() {
        @Override
        public void onMessageUpdated(JKIMMessage message) {
        }

        @Override
        public void onMessageDispatched(final JKIMMessage message, final boolean isSync) {
            // Only messages whose content is a JKIMAudioCallBackgroundControlMessage go on; every
            // other IM message is ignored.
            if (message == null || !(message.getMessageContent() instanceof JKIMAudioCallBackgroundControlMessage)) {
                return;
            }
            mainHandler.post(() -> {
                // The screen is read when the runnable runs, not when the message arrives, so a
                // screen removed in between gets nothing.
                ACAudioCallActivity target = screen;
                if (target != null) {
                    target.dispatchCallMessage(message, isSync);
                }
            });
        }
    };

    private AudioCallManager() {
    }

    public static AudioCallManager getInstance() {
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    public String getLogTag() {
        return TAG;
    }

    /** Starts a new call on the given side; the previous one, if any, is finished first. */
    public synchronized CallSession startSession(Context context, Project project) {
        // Finishing sets the old call to CONNECT_END and releases its engine before the new
        // session replaces it.
        if (current != null) {
            current.finish();
        }
        // The application context is kept, so the session and its engine hold no reference to the
        // caller's context, such as an activity.
        current = new CallSession(context.getApplicationContext(), project);
        return current;
    }

    /** The screen that gets the call control messages (status changes sent by the other side). */
    public synchronized void setMessageListener(ACAudioCallActivity screen) {
        // A later screen replaces the earlier one; only one screen gets messages at a time.
        this.screen = screen;
        if (!listening) {
            IMManager.getInstance().addMessageListener(imListener);
            listening = true;
        }
    }

    public synchronized void removeMessageListener(ACAudioCallActivity screen) {
        // Clears only when the same screen asks, so if screen B registered before screen A is
        // removed, B keeps getting messages.
        if (this.screen == screen) {
            this.screen = null;
        }
    }

    public void setState(AcState state) {
        // current is read once into a local so a finishSession on another thread that nulls it
        // cannot cause a null dereference between the check and the write.
        CallSession session = current;
        if (session != null) {
            session.state = state;
        }
    }

    public AcState getState() {
        CallSession session = current;
        return session == null ? AcState.IDLE : session.state;
    }

    public Project getProject() {
        CallSession session = current;
        return session == null ? null : session.project;
    }

    /** The id of the other side: the doctor for a patient's call, the patient for a doctor's. */
    public void setRemoteId(String remoteId) {
        CallSession session = current;
        if (session != null) {
            session.remoteId = remoteId;
        }
    }

    public SessionHelper getSessionHelper() {
        // The helper is bound to the session current at this moment, not to whatever current
        // becomes later.
        return current == null ? null : new SessionHelper(current);
    }

    public CallListener getCallListener() {
        return callListener;
    }

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    /** Sends a call control message to the user toId of the system appTypeCode. */
    public void sendMessage(JKIMMessage message, String toId, int appTypeCode, SendMessageCallback callback) {
        // Unlike CallSession.sendMessage, this goes through IMManager.sendMessage with a
        // SendMessageCallback and no attach step.
        IMManager.getInstance().sendMessage(message, toId, appTypeCode, callback);
    }

    /** Told when the patient refuses a call. */
    public interface CallListener {
        void onCallRefused(String doctorId, ConversationType conversationType, String conversationTarget);
    }

    /** Ends the call it was made for. */
    public static class SessionHelper {
        private final CallSession session;

        SessionHelper(CallSession session) {
            this.session = session;
        }

        public void finishSession() {
            session.finish();
            // Same lock as startSession, so a new session cannot be set between the check and the
            // clear.
            synchronized (instance) {
                if (instance.current == session) {
                    instance.current = null;
                }
            }
        }
    }

    /** One call: its state, side, ids and RTC engine. */
    public static class CallSession {
        /**
         * volatile because setState may write it from a thread other than the one reading
         * getState.
         */
        public volatile AcState state = AcState.IDLE;
        public final Project project;
        public String patientId;
        public String remoteId;
        public final CallEngine engine;

        CallSession(Context context, Project project) {
            this.project = project;
            this.engine = new CallEngine(context);
        }

        public void sendMessage(JKIMMessage message, String toId, int appTypeCode, final SendMessageListener listener) {
            if (listener != null) {
                // The listener sees the message before it is handed to the IM, then onSuccess or
                // onError once sending completes.
                listener.onAttached(message);
            }
            IMManager.getInstance().sendMessageToTarget(message, toId, appTypeCode, new SendCallback() {
                @Override
                public void onSuccess(JKIMMessage sent) {
                    if (listener != null) {
                        listener.onSuccess(sent);
                    }
                }

                @Override
                public void onFailure(JKIMMessage sent, JKIMErrorCode code) {
                    if (listener != null) {
                        listener.onError(sent, code);
                    }
                }
            });
        }

        void finish() {
            // The state is set before the engine is released, so readers see CONNECT_END as
            // teardown starts.
            state = AcState.CONNECT_END;
            engine.release();
        }
    }

    /** Engine events a call screen gets. */
    public interface EngineListener {
        void onJoinChannelSuccess(String channel, int uid, int elapsed);

        void onUserJoined(int uid, int elapsed);

        void onUserOffline(int uid, int reason);

        void onError(int err);
    }

    /**
     * The RTC engine of a voice call. It is made on the first join; where the engine cannot load
     * (no native library) the join reports an error.
     */
    public static class CallEngine {
        private final Context context;
        private RtcEngine rtcEngine;
        private volatile EngineListener listener;

        /**
         * Each callback reads listener once into a local, since release may null it on another
         * thread between the check and the call.
         */
        private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                EngineListener l = listener;
                if (l != null) {
                    l.onJoinChannelSuccess(channel, uid, elapsed);
                }
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                EngineListener l = listener;
                if (l != null) {
                    l.onUserJoined(uid, elapsed);
                }
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                EngineListener l = listener;
                if (l != null) {
                    l.onUserOffline(uid, reason);
                }
            }

            @Override
            public void onError(int err) {
                EngineListener l = listener;
                if (l != null) {
                    l.onError(err);
                }
            }
        };

        CallEngine(Context context) {
            this.context = context;
        }

        public void setListener(EngineListener listener) {
            this.listener = listener;
        }

        /** Joins channel with token as uid; false (and onError) when the engine is not available. */
        public synchronized boolean join(String channel, String token, int uid) {
            // The engine is created lazily on the first join and reused for later joins until
            // release clears it.
            if (rtcEngine == null) {
                try {
                    // The app id comes from the manifest meta-data; when it is missing an empty
                    // string is passed.
                    rtcEngine = RtcEngine.create(context, appId(context), handler);
                    rtcEngine.disableVideo();
                    rtcEngine.enableAudio();
                } catch (Throwable e) {
                    LogUtils.e(TAG, "rtc engine not available: " + e);
                    // A failed create is reported through the same handler, so the
                    // EngineListener's onError fires just as for an engine error.
                    handler.onError(io.agora.rtc.Constants.ERR_NOT_INITIALIZED);
                    return false;
                }
            }
            // The RTC joinChannel call returns 0 on success; any other code becomes false.
            return rtcEngine.joinChannel(token, channel, "", uid) == 0;
        }

        public synchronized void mute(boolean muted) {
            if (rtcEngine != null) {
                rtcEngine.muteLocalAudioStream(muted);
            }
        }

        public synchronized void speaker(boolean on) {
            if (rtcEngine != null) {
                rtcEngine.setEnableSpeakerphone(on);
            }
        }

        /** Leaves the channel. */
        public synchronized void hangUp() {
            if (rtcEngine != null) {
                rtcEngine.leaveChannel();
            }
        }

        /** Leaves the channel and frees the engine. */
        public synchronized void release() {
            if (rtcEngine != null) {
                rtcEngine.leaveChannel();
                // The static destroy frees the engine; clearing the field lets a later join create
                // a fresh one.
                RtcEngine.destroy();
                rtcEngine = null;
            }
            // The listener is cleared even when no engine was ever created, so no later event
            // reaches the old screen.
            listener = null;
        }

        private static String appId(Context context) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                // metaData is null when the manifest has no meta-data for the app.
                Object appId = metaData == null ? null : metaData.get(META_APP_ID);
                return appId == null ? "" : appId.toString();
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}

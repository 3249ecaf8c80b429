package cn.ralvonia.hospital;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.SaveUserInfoImpl;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.imkit.ImManager;
import com.ralvonia.imkit.utils.ApplicationForeBackgroundListener;
import com.ralvonia.imlib.utils.Hosts;
import com.ralvonia.live.LiveSdk;
import com.ralvonia.rx.ActivityLifeCycleCallBack;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;

import app.activity.ActivityTracker;
import app.crash.CrashLogStore;
import app.hospital.common.HomeTabHelper;
import app.clinic.UserSession;
import app.core.common.util.NetworkUtils;
import app.im.IMManager;
import app.live2.AppGroup;
import app.speech.SpeechInitializer;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.crashhandler.CrashLogUploadService;
import common.network.core.api.client.HttpClientHolder;
import lib.base.core.context.AppContextHolder;

/**
 * The doctor app's Application: sets up the process-wide holders the code reads, tracks whether the
 * app is in the background, and starts the SDKs once the user has agreed to the privacy policy.
 */
public class JKApplication extends Application {

    private static JKApplication instance;

    /** Main-thread handlers the network callbacks post their results on. */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;

    /** True while no activity of the app is started. */
    public static boolean inBackground;

    /** The IM conversations last loaded from the IM client, shared by the screens that search them; null until loaded. */
    public static java.util.List<com.norletia.im.core.message.conversation.ABCConversation> allConversations;

    private boolean sdksStarted;

    public static JKApplication getInstance() {
        return instance;
    }

    public static Context getGlobalContext() {
        return instance;
    }

    public static Context getJKApplicationContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextManager.init(this);
        AppContextHolder.init(this);
        NetworkUtils.init(this);
        // the ARouter pages (image picker, speech, short video, calls) are found from here on
        ARouter.init(this);
        AccountService.init(new SaveUserInfoImpl(this));
        // every request carries the signed-in session's token
        HttpClientHolder.setHeaderSource(() -> {
            String token = UserSession.getInstance().getAccessToken();
            return TextUtils.isEmpty(token) ? null : Collections.singletonMap("token", token);
        });
        // the local log the help page and the log uploads send
        Logan.init(new LoganConfig.Builder().setPath(getFilesDir() + "/logan").setCachePath(getCacheDir() + "/logan").build());
        // a crash is kept (its trace in the log of the day) for CrashLogUploadService to send at the next start
        Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Logan.w(Log.getStackTraceString(error), 1);
            Logan.f();
            CrashLogStore.getInstance().addCrash(System.currentTimeMillis(), error.getClass().getName());
            if (systemHandler != null) {
                systemHandler.uncaughtException(thread, error);
            }
        });
        registerActivityLifecycleCallbacks(new ActivityTracker());
        registerActivityLifecycleCallbacks(new ActivityLifeCycleCallBack());
        registerActivityLifecycleCallbacks(new ApplicationForeBackgroundListener(
                new ApplicationForeBackgroundListener.ForegroundBackgroundListener() {
                    @Override
                    public void onBackToForeground() {
                        inBackground = false;
                    }

                    @Override
                    public void onGotoBackground() {
                        inBackground = true;
                    }
                }));
        // a later start: the consent was given at an earlier one
        if (UserSession.getInstance().isPrivacyAgreed()) {
            initSdks();
        }
    }

    /** Called at the start once the privacy consent is stored, or by SplashActivity at the consent; starts the SDKs once per process. */
    public void initSdks() {
        if (sdksStarted) {
            return;
        }
        sdksStarted = true;
        // IM, on the main thread. imkit's ImManager goes first, so the chat shell's content classes
        // that IMManager registers afterwards are the ones decoded for the tags both know.
        ImManager.getInstance().init(this, Hosts.Env.PRD, false, ImManager.App.Doctor, true, null);
        IMManager.getInstance().initProduction(this, IMManager.AppType.Doctor,
                success -> LogUtils.i(LogUtils.LogType.IM_MESSAGE, "IM initialised", success));
        // the older IM client (com.jk.imlib's chat input, whiteboard and calls), signed in by MainActivity
        com.jk.imlib.ImManager.getInstance().init(this, false, true);
        SpeechInitializer.INSTANCE.initUtility(this);
        // the remote config (home tabs, the doctors offered the scan login), in by the time the tabs show
        HomeTabHelper.loadHomeTabs();
        startService(new Intent(this, CrashLogUploadService.class));
        // live lectures (Vhall) on the hospital side, which LiveActivity and LiveNavigator read; no
        // live service keys come with this build
        LiveSdk.getInstance().init(this, "", "", AppGroup.HOSPITAL, null);
    }
}

/*
 * Process-wide entry point for the live-streaming module: a lazily created singleton that stores
 * the app group given at init, keeps a static export callback and starts the Vhall SDKs. Callers
 * get it through getInstance and call init from the main process. Until init stores a group,
 * getProject returns null, getGroup returns an empty string and isRunInDoctor returns false.
 */
package com.ralvonia.live;

import android.app.Application;

import com.ralvonia.live.listener.LiveExportInterface;
import com.vhall.business.VhallSDK;

import app.core.common.util.AppProcessUtils;

import app.live2.AppGroup;

import java.util.concurrent.atomic.AtomicBoolean;

import vhall.com.vss.VssSdk;

public class LiveSdk {
    private static volatile LiveSdk instance;
    private AtomicBoolean hasInit = new AtomicBoolean(false);
    public static LiveExportInterface mLiveExportInterface;
    private AppGroup project;

    /**
     * Rejects a second construction once the singleton already exists.
     */
    private LiveSdk() {
        if (instance != null) {
            throw new IllegalStateException("LiveSdk can not create more than once!");
        }
    }

    public static LiveSdk getInstance() {
        if (instance == null) {
            synchronized (LiveSdk.class) {
                if (instance == null) {
                    instance = new LiveSdk();
                }
            }
        }
        return instance;
    }

    public String getGroup() {
        return project == null ? "" : project.getValue();
    }

    public AppGroup getProject() {
        return project;
    }

    public void init(Application app, String appid, String appKey, AppGroup project,LiveExportInterface liveExportInterface) {
        // Throws when the flag is already set or when called outside the main process, so
        // secondary processes must not call init.
        if (hasInit.get() || !AppProcessUtils.isMainProcess(app)) {
            throw new IllegalStateException("LiveSdk can not init more than once!");
        }
        this.project = project;
        mLiveExportInterface = liveExportInterface;
        VhallSDK.setLogEnable(false);
        VhallSDK.init(app, appid, appKey);
        // The Vss SDK is given the user id read from VhallSDK, so VhallSDK.init is called first.
        VssSdk.getInstance().init(app.getApplicationContext(), VhallSDK.getUserId());
    }

    public boolean isRunInDoctor() {
        return getProject() == AppGroup.HOSPITAL;
    }

}

/*
 * Extends HotUpdate for a web bundle. Before the base update flow starts, it unpacks the zip at
 * hybrid/<bundle>.zip into the package folder, once per app version. Success is recorded in shared
 * preferences. start reads the version name, and installPackage unzips on a single background
 * thread only if needed. Only then does the base start run. getHybridRoute later walks the
 * installed folder for routes.json and parses it into a HybridRoute. The install path is built
 * from getHybridPackageName, which a subclass supplies, and getBundleFolderName.
 */
package com.ralvonia.hybrid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.SharedPreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.hotupdate.HotUpdate;
import com.ralvonia.hotupdate.database.entity.UpdateDetail;
import com.ralvonia.hotupdate.utils.HotUpdateFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Hybrid热更新
 */
public abstract class HybridHotUpdate extends HotUpdate {

    /**
     * hybrid文件夹根目录
     */
    private static final String hybridFolderName = "hybrid";

    /**
     * The app version name is appended to this key, so each new version finds no flag and extracts
     * again. For example, version 2.1 stores INIT_ASSETS_SUCCESS2.1.
     */
    private static final String initSuccessKey = "INIT_ASSETS_SUCCESS";
    /**
     * Uses a preferences file named "hybrid_" plus the bundle folder name, so each bundle tracks
     * its own install state.
     */
    private SharedPreferencesUtils sharedPrefs;
    /**
     * This is static and set only in start. installPackage therefore relies on start having run to
     * build the correct preference key.
     */
    private static String appVersionName;

    /**
     * One thread runs all unzips in order. Together with the recheck in unzipAssets, a second
     * queued install finds the flag set and does nothing.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public HybridHotUpdate() {
        // ContextManager.init must have run before construction, or getContext throws here.
        sharedPrefs = new SharedPreferencesUtils(ContextManager.getContext(), "hybrid_" + getBundleFolderName());
    }

    @Override
    public void start() {
        Context context = ContextManager.getContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so start fails at once instead of installing without a version.
            throw new IllegalStateException("Unable to get package info for " + context.getPackageName(), e);
        }
        // The base start runs only after the install emits. If the install fails, the error is
        // logged and the base start is skipped.
        installPackage().subscribe(this::startAfterInstall, LogUtils::e);
    }

    private void startAfterInstall(Object o) {
        super.start();
    }

    public Observable<?> installPackage() {
        if (isAssetsInstalled()) {
            // When the bundle is already installed, this emits on the caller's thread, so the base
            // start runs synchronously inside start.
            return Observable.just(null);
        }
        // observeOn moves the following doOnNext onto the executor's thread.
        return Observable.just(null)
                .observeOn(Schedulers.from(executor))
                .doOnNext(this::unzipAssets);
    }

    private void unzipAssets(Object o) {
        // Checked again on the worker thread, because an earlier queued install may already have
        // finished.
        if (isAssetsInstalled()) {
            return;
        }
        try {
            // The old folder is cleared first so files from a previous version don't mix with the
            // new ones.
            HotUpdateFileUtil.deleteDirectoryAtPath(getCurrentPackageFolderPath());
            HotUpdateFileUtil.unZip(ContextManager.getContext(), hybridFolderName + "/" + getBundleFolderName() + ".zip", getCurrentPackageFolderPath(), true);
            // The flag is saved only after unZip returns, so an interrupted extraction is retried
            // on the next start.
            sharedPrefs.saveBooleanKey(initSuccessKey + appVersionName, true);
        } catch (IOException e) {
            // Wrapped unchecked so RxJava routes it to the subscriber's error handler, which logs
            // it.
            throw new IllegalStateException(e);
        }
    }

    private boolean isAssetsInstalled() {
        return sharedPrefs.loadBooleanKey(initSuccessKey + appVersionName, false);
    }

    public HybridRoute getHybridRoute() {
        try {
            // The search is depth-first and the first routes.json found wins. If there are
            // several, the order listFiles returns decides which one is used.
            File routeFile = findFile(getCurrentPackageFolderPath(), "routes.json");
            if (routeFile != null) {
                String jsonString = HotUpdateFileUtil.readFileToString(routeFile.getAbsolutePath());
                return JSON.parseObject(jsonString, HybridRoute.class);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * Recursively looks for a file whose name equals fileString. Returns null when the start path
     * is not an existing directory or when nothing matches.
     */
    private File findFile(String aStartingDir, String fileString) {
        File file = new File(aStartingDir);

        //是文件夹才操作
        if (file.exists() && file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                if (child.isDirectory()) {
                    File f = findFile(child.getAbsolutePath(), fileString);
                    if (f != null && f.exists()) {
                        return f;
                    }
                } else {
                    if (TextUtils.equals(child.getName(), fileString)) {
                        return child;
                    }
                }
            }
            return null;
        }
        return null;
    }

    //<editor-fold desc="Override Methods">

    @Override
    protected void beforeInitUpdateSuccess(String updatePackageVersion, String updateBasePackageVersion) {

    }

    @Override
    protected void beforeVerifyHash(String packageFolderPath) {

    }

    @Override
    protected void restartFramework() {

    }

    @Override
    protected boolean isFrameworkStarted() {
        // Reports the framework as started once the static flag in HybridWebViewActivity is set.
        return HybridWebViewActivity.hasLoaded;
    }

    @Override
    protected void showRestartDialog(UpdateDetail updateDetail) {

    }

    //</editor-fold>

    //<editor-fold desc="Path Methods">

    public String getHybridPackageFolderPath() {
        return getHybridRootFolderPath() + getHybridPackageName();
    }

    protected abstract String getHybridPackageName();

    public String getHybridRootFolderPath() {
        return ContextManager.getContext().getFilesDir().getAbsolutePath() + "/" + hybridFolderName + "/";
    }

    @NonNull
    @Override
    public String getCurrentPackageFolderPath() {
        // For example, files dir /f, package "pkg" and bundle "web" give /f/hybrid/pkg/web. The
        // root path already ends in a slash.
        return getHybridPackageFolderPath() + "/" + getBundleFolderName();
    }

    //</editor-fold>

}

/*
 * Verifies a package folder once per instance, off the main thread. start runs initUpdate on an io
 * scheduler and pushes true or false into a replaying subject, which isInitUpdateSuccess exposes
 * as a single main-thread result. initUpdate compares a SHA-256 over the whole folder with the
 * hash recorded for this bundle and app version. It records the hash on first sight and refuses
 * the package on a mismatch. Subclasses supply the folder path, the bundle name and the hooks run
 * before hashing and before reporting success.
 */
package com.ralvonia.hotupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.hotupdate.database.entity.UpdateDetail;
import com.ralvonia.hotupdate.utils.HotUpdateFileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 离线包热更新：启动时校验当前包目录（与记下的哈希比对），把结果经 isInitUpdateSuccess 发给页面；
 * 页面加载起来后 startSuccess 记下这一版已成功启动。记录存在每个包自己的 SharedPreferences 里。
 */
public abstract class HotUpdate {

    private static final String RECORDS_PREFIX = "hotupdate_";
    private static final String KEY_PACKAGE_HASH = "package_hash";
    private static final String KEY_PACKAGE_VERSION = "package_version";
    private static final String KEY_BASE_PACKAGE_VERSION = "base_package_version";
    private static final String KEY_STARTED_VERSION = "started_version";

    /**
     * Only start writes here, once per instance. An error is turned into false, so subscribers
     * never see onError.
     */
    private final BehaviorSubject<Boolean> initUpdateResult = BehaviorSubject.create();
    private boolean starting;

    /**
     * 校验当前包并发出初始化结果；同一实例只做一次。
     */
    public void start() {
        // The flag is checked and set under the lock so two racing calls can't both launch
        // verification; the work itself runs outside the lock.
        synchronized (this) {
            if (starting) {
                return;
            }
            starting = true;
        }
        Observable.fromCallable(this::initUpdate)
                .subscribeOn(Schedulers.io())
                .subscribe(initUpdateResult::onNext, throwable -> {
                    // An IOException while hashing, or the IllegalStateException from getRecords,
                    // lands here and becomes a false result.
                    LogUtils.e(throwable);
                    initUpdateResult.onNext(false);
                });
    }

    /**
     * 初始化结果（true 为当前包可用），在主线程收到；订阅时已有结果也照样收到。还没有谁 start 过时，由这里开始。
     */
    public Observable<Boolean> isInitUpdateSuccess() {
        if (!isStarting()) {
            start();
        }
        // 结果在主线程送出，订阅方直接操作网页
        return initUpdateResult.asObservable().first().observeOn(AndroidSchedulers.mainThread());
    }

    private synchronized boolean isStarting() {
        return starting;
    }

    /**
     * 页面已用当前包加载起来：记下这一版已成功启动。
     */
    public void startSuccess() {
        // Copies the recorded package version into the started-version key, or an empty string
        // when none is recorded; apply writes to disk in the background.
        SharedPreferences records = getRecords();
        records.edit().putString(KEY_STARTED_VERSION, records.getString(KEY_PACKAGE_VERSION, "")).apply();
    }

    private boolean initUpdate() throws IOException {
        String packageFolderPath = getCurrentPackageFolderPath();
        File packageFolder = new File(packageFolderPath);
        // No folder means no package, so false is returned without touching the records.
        if (!packageFolder.isDirectory()) {
            return false;
        }
        SharedPreferences records = getRecords();
        // The hook runs before hashing, so any change it makes to the folder is part of the
        // computed hash.
        beforeVerifyHash(packageFolderPath);
        String hash = computeFolderHash(packageFolder);
        String recordedHash = records.getString(KEY_PACKAGE_HASH, null);
        // On first sight the hash doubles as both version values, so a later startSuccess stores
        // the hash as the started version.
        if (recordedHash == null) {
            // 第一次见到这个包：记下它的哈希与版本，之后每次启动都拿来比对
            records.edit()
                    .putString(KEY_PACKAGE_HASH, hash)
                    .putString(KEY_PACKAGE_VERSION, hash)
                    .putString(KEY_BASE_PACKAGE_VERSION, hash)
                    .apply();
        } else if (!recordedHash.equals(hash)) {
            // 包目录被改动或损坏：丢掉其余记录但留下原哈希，本次及之后都不用它
            LogUtils.e("Hash mismatch for package " + packageFolderPath);
            // Keeping the old hash makes every later start compare against it and fail again. This
            // lasts until the folder matches again or the app version changes, which switches to a
            // fresh records file.
            records.edit().clear().putString(KEY_PACKAGE_HASH, recordedHash).apply();
            return false;
        }
        // Falls back to the current hash when a version key is missing.
        beforeInitUpdateSuccess(records.getString(KEY_PACKAGE_VERSION, hash),
                records.getString(KEY_BASE_PACKAGE_VERSION, hash));
        return true;
    }

    /**
     * 目录下所有文件（按相对路径排序）的路径与内容哈希合起来再算一次 SHA-256。
     */
    private static String computeFolderHash(File folder) throws IOException {
        List<String> entries = new ArrayList<>();
        // The +1 strips the root and its separator: for root /data/pkg (9 chars), the child
        // /data/pkg/js/a.js yields js/a.js.
        collectEntries(folder, folder.getCanonicalPath().length() + 1, entries);
        // Sorting makes the result independent of the order listFiles returns.
        Collections.sort(entries);
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        // Entries are fed back to back with no separator, each as path:fileHash in UTF-8; an empty
        // folder yields the SHA-256 of no input.
        for (String entry : entries) {
            digest.update(entry.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking gives the unsigned byte, so -1 prints as ff; 32 digest bytes give 64
            // lowercase hex characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static void collectEntries(File file, int rootLength, List<String> entries) throws IOException {
        File[] children = file.listFiles();
        // A null listing (unreadable folder or I/O error) contributes nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectEntries(child, rootLength, entries);
            } else {
                entries.add(child.getCanonicalPath().substring(rootLength) + ":" + HotUpdateFileUtil.computeHash(child));
            }
        }
    }

    /**
     * 每个包、每个应用版本一份记录：新版本应用会重新放入内置包，旧记录不再适用。
     */
    private SharedPreferences getRecords() {
        Context context = ContextManager.getContext();
        String appVersionName;
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Unable to get package info for " + context.getPackageName(), e);
        }
        // The file name joins the prefix, the bundle folder name and the version name with
        // underscores, so a new app version starts with empty records.
        return context.getSharedPreferences(RECORDS_PREFIX + getBundleFolderName() + "_" + appVersionName, Context.MODE_PRIVATE);
    }

    protected abstract void beforeInitUpdateSuccess(String updatePackageVersion, String updateBasePackageVersion);

    protected abstract void beforeVerifyHash(String packageFolderPath);

    protected abstract void restartFramework();

    protected abstract boolean isFrameworkStarted();

    protected abstract void showRestartDialog(UpdateDetail updateDetail);

    @NonNull
    public abstract String getCurrentPackageFolderPath();

    public abstract String getBundleFolderName();

    @NonNull
    public abstract String getDeploymentKey();

    @NonNull
    public abstract String getModuleName();

    public abstract String getAppName();
}

/*
 * Bridges QQ sign-in from the Tencent SDK into RxJava streams through a lazily created singleton
 * whose SDK client is built from the static config. login and auth each store a fresh
 * PublishSubject and start TpQQAuthActivity, passing false for login and true for auth. The
 * outcome then arrives through authSuccess, authComplete, authError or authCancel. Each callback
 * that emits to a pending subject clears it afterwards, so a subject gets at most one result and
 * later callbacks find nothing to notify.
 */
package com.ralvonia.api.thirdplatform.impl;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.api.thirdplatform.Api;
import com.ralvonia.api.thirdplatform.Config;
import com.ralvonia.api.thirdplatform.Platform;
import com.ralvonia.api.thirdplatform.SsoInfo;
import com.ralvonia.api.thirdplatform.ThirdUserInfo;
import com.ralvonia.api.thirdplatform.activity.TpQQAuthActivity;
import com.ralvonia.api.thirdplatform.exception.AuthCancelException;
import com.ralvonia.api.thirdplatform.exception.AuthFailureException;
import com.ralvonia.api.thirdplatform.model.ShareImage;
import com.ralvonia.api.thirdplatform.model.ShareText;
import com.ralvonia.api.thirdplatform.model.ShareUrl;
import com.ralvonia.api.thirdplatform.net.ApiClient;
import com.ralvonia.api.thirdplatform.net.model.QQToken;
import com.ralvonia.api.thirdplatform.net.model.QQUserInfo;
import com.ralvonia.core.context.ContextManager;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import rx.Observable;
import rx.subjects.PublishSubject;

public class TencentApi implements Api {
    private static TencentApi instance;
    private static Config config;
    private Tencent tencent;

    /**
     * Must run before the first getInstance, because the constructor reads config.getAppId().
     */
    public static void init(Config config) {
        TencentApi.config = config;
    }

    /**
     * The first call builds the SDK client with the app id and application context, and later
     * calls return that same object.
     */
    public static TencentApi getInstance() {
        if (instance == null) {
            instance = new TencentApi();
        }
        return instance;
    }

    private TencentApi() {
        tencent = Tencent.createInstance(config.getAppId(), ContextManager.getContext());
    }

    public Tencent getTencent() {
        return tencent;
    }

    private PublishSubject<ThirdUserInfo> loginSubject = null;

    @Override
    public Observable<ThirdUserInfo> login() {
        // Replaces any pending login subject, so only the most recent caller of login receives the
        // result.
        loginSubject = PublishSubject.create();
        TpQQAuthActivity.start(false);
        return loginSubject;
    }

    @Override
    public void share(Platform.SharePlatform platform, ShareText text) {

    }

    @Override
    public void share(Platform.SharePlatform platform, ShareImage image) {

    }

    @Override
    public void share(Platform.SharePlatform platform, ShareUrl url) {

    }

    /**
     * Trades the QQ token for a profile by passing its access token and openid, plus the
     * configured app id, to getUserInfo, then routes the reply to completeLogin or
     * handleLoginError.
     */
    public void authSuccess(QQToken token) {
        ApiClient.getQQNetApi()
                .getUserInfo(token.getAccess_token(), config.getAppId(), token.getOpenid())
                .subscribe(info -> completeLogin(token, info), e -> handleLoginError(e));
    }

    private void completeLogin(QQToken token, QQUserInfo info) {
        // The profile reply is given the openid from the token before it is converted to
        // ThirdUserInfo.
        info.setOpenId(token.getOpenid());
        if (loginSubject != null) {
            loginSubject.onNext(ThirdUserInfo.valueOf(info));
            // Cleared after one emission so a repeated callback cannot emit to this subscriber
            // again.
            loginSubject = null;
        }
    }

    private void handleLoginError(Throwable e) {
        LogUtils.e(e);
        if (loginSubject != null) {
            loginSubject.onError(e);
            loginSubject = null;
        }
    }

    /**
     * Fails whichever flows are pending, login and auth alike, with the SDK error text and its
     * numeric errorCode turned into a string.
     */
    public void authError(UiError e) {
        if (loginSubject != null) {
            loginSubject.onError(new AuthFailureException(e.toString(), String.valueOf(e.errorCode)));
            loginSubject = null;
        }
        if (authSubject != null) {
            authSubject.onError(new AuthFailureException(e.toString(), String.valueOf(e.errorCode)));
            authSubject = null;
        }
    }

    public void authCancel() {
        if (loginSubject != null) {
            loginSubject.onError(new AuthCancelException());
            loginSubject = null;
        }
        if (authSubject != null) {
            authSubject.onError(new AuthCancelException());
            authSubject = null;
        }
    }

    private PublishSubject<SsoInfo> authSubject = null;

    @Override
    public Observable<SsoInfo> auth() {
        authSubject = PublishSubject.create();
        TpQQAuthActivity.start(true);
        return authSubject;
    }

    /**
     * The auth flow needs only the openid from the token, so no user info request is made here.
     */
    public void authComplete(QQToken token) {
        if (authSubject != null) {
            authSubject.onNext(new SsoInfo(token.getOpenid()));
            authSubject = null;
        }
    }
}

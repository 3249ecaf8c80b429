/*
 * Connects WeChat's open SDK to the app for sharing text, images and web pages, and for sign-in,
 * through a lazily built singleton. The constructor registers the app id with the SDK and
 * registers it again whenever the listed refresh broadcast arrives. login and auth each send a
 * SendAuth request tagged with a fresh random state, which is kept in that flow's own
 * LoginStateCallback. authSuccess compares the response's state with those two to choose between
 * fetching only a token (auth) or a token followed by the user profile (login). Each share builds
 * a WXMediaMessage and sends it with the scene taken from the chosen platform.
 */
package com.ralvonia.api.thirdplatform.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.api.thirdplatform.Api;
import com.ralvonia.api.thirdplatform.Config;
import com.ralvonia.api.thirdplatform.Platform;
import com.ralvonia.api.thirdplatform.SsoInfo;
import com.ralvonia.api.thirdplatform.ThirdUserInfo;
import com.ralvonia.api.thirdplatform.exception.AuthCancelException;
import com.ralvonia.api.thirdplatform.exception.AuthFailureException;
import com.ralvonia.api.thirdplatform.model.ShareImage;
import com.ralvonia.api.thirdplatform.model.ShareText;
import com.ralvonia.api.thirdplatform.model.ShareUrl;
import com.ralvonia.api.thirdplatform.net.ApiClient;
import com.ralvonia.api.thirdplatform.net.model.WeChatToken;
import com.ralvonia.api.thirdplatform.net.model.WeChatUserInfo;
import com.ralvonia.api.thirdplatform.utils.ThirdPlatformPackageUtils;
import com.ralvonia.core.context.ContextManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class WeChatApi implements Api {
    private static WeChatApi instance;
    private static Config config;
    /**
     * Shared secure random source for the unguessable part of each state string.
     */
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    private IWXAPI api;
    /**
     * Separate trackers for login and auth let authSuccess tell the two flows apart by their state
     * values.
     */
    private LoginStateCallback<ThirdUserInfo> loginState = new LoginStateCallback<>();
    private LoginStateCallback<SsoInfo> authState = new LoginStateCallback<>();

    /**
     * Must be called before getInstance, because the constructor throws IllegalArgumentException
     * when config is null.
     */
    public static void init(Config config) {
        WeChatApi.config = config;
    }

    public static WeChatApi getInstance() {
        if (instance == null) {
            instance = new WeChatApi();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public Config getConfig() {
        return config;
    }

    private WeChatApi() {
        if (config == null) {
            throw new IllegalArgumentException("WeChatNetApi must init first!");
        }
        api = WXAPIFactory.createWXAPI(ContextManager.getContext(), config.getAppId(), true);
        api.registerApp(config.getAppId());
        // Registers the app id again each time the listed refresh action is broadcast, using the
        // same config.
        ContextManager.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(config.getAppId());
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void share(Platform.SharePlatform platform, ShareText text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text.getText();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text is used both as the message body and as its description.
        msg.description = text.getText();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // The scene, which sets where WeChat delivers the message, comes from the platform value.
        req.scene = platform.getSence();
        api.sendReq(req);
    }

    @Override
    public void share(Platform.SharePlatform platform, ShareImage image) {
        // Sharing waits for the image to load. A load error is logged and shown as a short toast,
        // and no request is sent.
        image.getDrawableObservable()
                .subscribe(b -> shareBitmap(platform, b), e -> onImageShareError(e));
    }

    private void shareBitmap(Platform.SharePlatform platform, Bitmap b) {
        WXImageObject imgObj = new WXImageObject(b);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is a 96 by 96 scaled copy turned into bytes for thumbData, while the full
        // bitmap travels in the image object.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(b, 96, 96, true);
        msg.thumbData = ThirdPlatformPackageUtils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = platform.getSence();
        api.sendReq(req);
    }

    private static void onImageShareError(Throwable e) {
        LogUtils.e(e);
        ToastUtil.showShort(ContextManager.getContext(), "分享失败");
    }

    @Override
    public void share(Platform.SharePlatform platform, ShareUrl url) {
        // The thumbnail bitmap loads first, and only then is the web page message built and sent.
        url.getThumbBmp()
                .getDrawableObservable()
                .subscribe(b -> shareWebpage(url, platform, b), e -> onUrlShareError(e));
    }

    private void shareWebpage(ShareUrl url, Platform.SharePlatform platform, Bitmap b) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = url.getTitle();
        msg.description = url.getDesc();

        Bitmap thumbBmp = Bitmap.createScaledBitmap(b, 96, 96, true);
        msg.thumbData = ThirdPlatformPackageUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = platform.getSence();
        api.sendReq(req);
    }

    private static void onUrlShareError(Throwable e) {
        LogUtils.e(e);
        ToastUtil.showShort(ContextManager.getContext(), "分享失败");
    }

    @Override
    public Observable<ThirdUserInfo> login() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for access to the user's profile, which the login path
        // later fetches.
        req.scope = "snsapi_userinfo";
        PublishSubject.create();
        // The random state marks the request as a login and lets authSuccess match the response to
        // it.
        req.state = buildState("wechat_sdk_login");
        // start swaps in a new state and subject and cancels any network call still running for
        // the previous login.
        loginState.start(req.state);
        api.sendReq(req);
        // This subject later gets the profile from authSuccess, or an error from authSuccess,
        // authError or authCancel.
        return loginState.subject;
    }

    /**
     * 微信登录态管理
     */
    private class LoginStateCallback<T> {
        /**
         * state is the value sent with the last request and compared with the response; subject
         * receives that flow's result; userInfoSubscription is the network call started for it,
         * kept so the next start can cancel it.
         */
        String state;
        PublishSubject<T> subject;
        Subscription userInfoSubscription;

        void start(String state) {
            this.state = state;
            this.subject = PublishSubject.create();
            // Stops an earlier attempt's network work before a new attempt begins.
            if (userInfoSubscription != null && !userInfoSubscription.isUnsubscribed()) {
                userInfoSubscription.unsubscribe();
            }
        }

        public void setGetUserInfoSubscription(Subscription userInfoSubscription) {
            this.userInfoSubscription = userInfoSubscription;
        }
    }

    @Override
    public Observable<SsoInfo> auth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        PublishSubject<SsoInfo> subject = PublishSubject.create();
        // Same request as login but with the auth prefix, so authSuccess sends the response down
        // the token-only path.
        req.state = buildState("wechat_sdk_auth");
        authState.start(req.state);
        api.sendReq(req);
        return authState.subject;
    }

    /**
     * Trades the response code, the app id and the secret for a token. The response state picks
     * the flow that gets the result, and a state that matches neither tracker is ignored.
     */
    public void authSuccess(SendAuth.Resp resp) {
        String code = resp.code;
        final Config cfg = WeChatApi.getInstance().getConfig();
        // Nothing is emitted when no config has been set.
        if (cfg == null) {
            return;
        }
        //授权
        if (TextUtils.equals(resp.state, authState.state)) {
            // The subject is captured now, so if a later start replaces it, this result still goes
            // to the subscriber that asked for it.
            PublishSubject<SsoInfo> subject = authState.subject;
            Subscription subscription =
                    ApiClient.getWeChatApi()
                            .getToken(cfg.getAppId(), cfg.getAppSecret(), code, "authorization_code")
                            .subscribe(token -> onTokenReceived(subject, token), e -> onLoginError(subject, e));
            // Kept so the next auth start can cancel this request if it is still running.
            authState.setGetUserInfoSubscription(subscription);
        }
        //登录
        else if (TextUtils.equals(resp.state, loginState.state)) {
            PublishSubject<ThirdUserInfo> subject = loginState.subject;
            Subscription subscription =
                    ApiClient.getWeChatApi()
                            .getToken(cfg.getAppId(), cfg.getAppSecret(), code, "authorization_code")
                            .flatMap(token -> fetchUserInfo(token))
                            .subscribe(info -> onUserInfoReceived(subject, info), e -> onUserInfoError(subject, e));
            loginState.setGetUserInfoSubscription(subscription);
        }
    }

    private static void onTokenReceived(PublishSubject<SsoInfo> subject, WeChatToken token) {
        subject.onNext(new SsoInfo(token.getOpenid()));
    }

    private static void onLoginError(PublishSubject<SsoInfo> subject, Throwable e) {
        LogUtils.e(e);
        subject.onError(e);
    }

    private static void onUserInfoReceived(PublishSubject<ThirdUserInfo> subject,
                                           WeChatUserInfo info) {
        subject.onNext(ThirdUserInfo.valueOf(info));
    }

    private static Observable<WeChatUserInfo> fetchUserInfo(WeChatToken token) {
        return ApiClient.getWeChatApi().getUserInfo(token.getAccess_token(), token.getOpenid());
    }

    private static void onUserInfoError(PublishSubject<ThirdUserInfo> subject, Throwable e) {
        LogUtils.e(e);
        subject.onError(e);
    }

    /**
     * Sends the same failure to both flows' subjects when they exist, whichever flow was actually
     * started.
     */
    public void authError(AuthFailureException e) {
        if (loginState.subject != null) {
            loginState.subject.onError(e);
        }
        if (authState.subject != null) {
            authState.subject.onError(e);
        }
    }

    public void authCancel() {
        if (loginState.subject != null) {
            loginState.subject.onError(new AuthCancelException());
        }
        if (authState.subject != null) {
            authState.subject.onError(new AuthCancelException());
        }
    }

    /**
     * Builds the prefix, then the current time in milliseconds, then 32 lowercase hex digits from
     * 16 random bytes.
     */
    private static String buildState(String prefix) {
        byte[] bytes = new byte[16];
        STATE_RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(prefix).append(System.currentTimeMillis());
        for (byte b : bytes) {
            // ORing with 0x100 forces three hex digits, so substring(1) keeps exactly two with a
            // leading zero. For example, byte -1 becomes 0xff, then 0x1ff, "1ff" and "ff", and
            // byte 5 becomes 0x105, "105" and "05".
            sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
        }
        return sb.toString();
    }

    /**
     * The type is followed by the current milliseconds, or the milliseconds stand alone when the
     * type is null; for example, "img" at 1000 gives "img1000".
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}

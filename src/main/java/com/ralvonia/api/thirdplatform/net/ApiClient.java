/*
 * Builds Retrofit services for the WeChat and QQ open APIs lazily, one per host, and caches each
 * in a static field for later calls. The interfaces only declare the GET endpoints and their query
 * parameters. DefaultApiGenerator turns them into services whose calls emit the decoded model
 * through an RxJava Observable.
 */
package com.ralvonia.api.thirdplatform.net;

import com.ralvonia.api.thirdplatform.net.model.QQUserInfo;
import com.ralvonia.api.thirdplatform.net.model.WeChatToken;
import com.ralvonia.api.thirdplatform.net.model.WeChatUserInfo;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The platforms' open APIs used after sign-in: WeChat token and profile, QQ profile.
 */
public class ApiClient {
    private static final String WE_CHAT_HOST = "https://api.weixin.qq.com/";
    private static final String QQ_HOST = "https://graph.qq.com/";

    private static WeChatNetApi weChatApi;
    private static QQNetApi qqNetApi;

    public interface WeChatNetApi {
        /**
         * Exchanges a sign-in code for a WeChat token and openid; the caller supplies the
         * grant_type value.
         */
        @GET("sns/oauth2/access_token")
        Observable<WeChatToken> getToken(@Query("appid") String appId, @Query("secret") String secret,
                                         @Query("code") String code, @Query("grant_type") String grantType);

        @GET("sns/userinfo")
        Observable<WeChatUserInfo> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
    }

    public interface QQNetApi {
        @GET("user/get_user_info")
        Observable<QQUserInfo> getUserInfo(@Query("access_token") String accessToken,
                                           @Query("oauth_consumer_key") String appId, @Query("openid") String openId);
    }

    /**
     * The synchronized keyword keeps two threads from each building a service on the first call.
     * After that, the null check returns the cached instance.
     */
    public static synchronized WeChatNetApi getWeChatApi() {
        if (weChatApi == null) {
            weChatApi = DefaultApiGenerator.initService(WE_CHAT_HOST, WeChatNetApi.class);
        }
        return weChatApi;
    }

    public static synchronized QQNetApi getQQNetApi() {
        if (qqNetApi == null) {
            qqNetApi = DefaultApiGenerator.initService(QQ_HOST, QQNetApi.class);
        }
        return qqNetApi;
    }
}

/*
 * Static HTTP access to the IM service. init chooses the base URL for an environment and builds
 * one OkHttpClient with timeouts and the HeaderInterceptor. client() and url() fall back to init
 * with DEV and no header supplier when nothing has been set yet. Each endpoint builds a Request
 * and passes it to call, which wraps the blocking execution in a deferred Observable and parses
 * the body as a BaseResponse of the requested data type. IMApi and IMUploadApi hold no state and
 * share this client.
 */
package com.ralvonia.imlib.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.imlib.model.BaseResponse;
import com.ralvonia.imlib.model.JKIMAuthTokenRsp;
import com.ralvonia.imlib.model.JKIMDeviceInfoReqBean;
import com.ralvonia.imlib.model.JKIMHttpSyncMsgResp;
import com.ralvonia.imlib.model.JKIMStatistic;
import com.ralvonia.imlib.model.JKIMUserIdReqBean;
import com.ralvonia.imlib.model.JKIMUserIdRespBean;
import com.ralvonia.imlib.utils.Hosts;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * IM 服务的 http 接口(HTTP_HOST): 申请 token, 按业务用户查 mid, 离线消息同步, 统计上报
 */
public class JKIMApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient client;
    private static String baseUrl;
    private static final Gson gson = new Gson();
    private static final IMApi imApi = new IMApi();
    private static final IMUploadApi uploadApi = new IMUploadApi();

    /**
     * Calling it again replaces both the client and the base URL, and every later request uses the
     * new ones.
     */
    public static synchronized void init(Hosts.Env env, HeaderInterceptor.IHeader header) {
        baseUrl = Hosts.get(env).HTTP_HOST;
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(header))
                .build();
    }

    public static IMApi getIMApi() {
        return imApi;
    }

    public static IMUploadApi getIMUploadApi() {
        return uploadApi;
    }

    /**
     * Lazy fallback, so a request made before init still has a client, but it carries no extra
     * headers.
     */
    static OkHttpClient client() {
        if (client == null) {
            init(Hosts.Env.DEV, null);
        }
        return client;
    }

    /**
     * The path is appended by plain concatenation, so the base URL is expected to end with the
     * separator, as in base plus "auth/token".
     */
    public static String url(String path) {
        if (baseUrl == null) {
            init(Hosts.Env.DEV, null);
        }
        return baseUrl + path;
    }

    /**
     * fromCallable runs nothing until subscription, and it runs on whatever scheduler the caller
     * picks. A non-2xx status or a missing body becomes an IOException carrying the code and URL,
     * delivered as onError. TypeToken.getParameterized builds BaseResponse<dataType>, so for
     * example Map.class makes Gson fill data as a map. try-with-resources closes the response
     * after the body has been read.
     */
    static <T> Observable<BaseResponse<T>> call(final Request request, final Type dataType) {
        return Observable.fromCallable(new Callable<BaseResponse<T>>() {
            @Override
            public BaseResponse<T> call() throws Exception {
                try (Response response = client().newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new java.io.IOException("http " + response.code() + " " + request.url());
                    }
                    Type type = TypeToken.getParameterized(BaseResponse.class, dataType).getType();
                    return gson.fromJson(response.body().string(), type);
                }
            }
        });
    }

    static RequestBody json(Object body) {
        return RequestBody.create(JSON, gson.toJson(body));
    }

    public static class IMApi {

        /**
         * 以设备与业务用户申请长连接登录用的 mid 与 token
         */
        public Observable<BaseResponse<JKIMAuthTokenRsp>> authToken(String deviceId, String userId, String app, String platform) {
            // Null arguments are sent as empty form values rather than being left out.
            RequestBody body = new FormBody.Builder()
                    .add("deviceId", deviceId == null ? "" : deviceId)
                    .add("userId", userId == null ? "" : userId)
                    .add("app", app == null ? "" : app)
                    .add("platform", platform == null ? "" : platform)
                    .build();
            return call(new Request.Builder().url(url("auth/token")).post(body).build(), JKIMAuthTokenRsp.class);
        }

        public Observable<BaseResponse<JKIMUserIdRespBean>> queryTargetId(JKIMUserIdReqBean reqBean) {
            return call(new Request.Builder().url(url("user/mid")).post(json(reqBean)).build(), JKIMUserIdRespBean.class);
        }

        /**
         * syncTime 为服务端秒, 返回其后发给 mid 的消息
         */
        public Observable<BaseResponse<JKIMHttpSyncMsgResp>> syncMsg(long mid, long syncTime) {
            // Both numbers go in the query, so mid 42 with syncTime 1000 adds mid=42&synctime=1000
            // to the msg/sync URL.
            HttpUrl url = HttpUrl.parse(url("msg/sync")).newBuilder()
                    .addQueryParameter("mid", String.valueOf(mid))
                    .addQueryParameter("synctime", String.valueOf(syncTime))
                    .build();
            return call(new Request.Builder().url(url).get().build(), JKIMHttpSyncMsgResp.class);
        }

        /**
         * 登记 / 注销 mid 在本设备上的推送 token
         */
        public Observable<BaseResponse<Object>> bindDevice(JKIMDeviceInfoReqBean reqBean) {
            // Data is typed Object, so callers can only use code and msg from these responses.
            return call(new Request.Builder().url(url("device/bind")).post(json(reqBean)).build(), Object.class);
        }

        public Observable<BaseResponse<Object>> unbindDevice(JKIMDeviceInfoReqBean reqBean) {
            return call(new Request.Builder().url(url("device/unbind")).post(json(reqBean)).build(), Object.class);
        }
    }

    public static class IMUploadApi {
        public Observable<BaseResponse<Object>> uploadStatistics(List<JKIMStatistic> statistics) {
            // The list is serialized by Gson as a JSON array body.
            return call(new Request.Builder().url(url("statistics/upload")).post(json(statistics)).build(), Object.class);
        }
    }
}

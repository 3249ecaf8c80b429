/*
 * Provides the single HTTP client for the im service and its only request, the device-token
 * upload. getClient creates a DefaultClient on first use and returns that same client afterwards.
 * postDeviceToken turns the token object into JSON, adds the current uid and sends it through
 * post. post returns success or failure and never throws for network errors. The push-token
 * listener, if one is set, hears each outcome.
 */
package com.norletia.im.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norletia.im.control.IMHttpClient;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCOnPushTokenListener;
import com.norletia.im.mo.ABCPostDeviceToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * im 服务 http 接口的客户端 (json over HttpURLConnection)
 */
public final class HttpClientProvider {

    private static IMHttpClient client;

    private HttpClientProvider() {
    }

    /**
     * Synchronized, so two threads calling first at the same time still share one DefaultClient.
     */
    public static synchronized IMHttpClient getClient() {
        if (client == null) {
            client = new DefaultClient();
        }
        return client;
    }

    private static final class DefaultClient implements IMHttpClient {

        private final Gson gson = new Gson();
        /**
         * Set through setPushTokenListener and replaced on each call. A null value means no one is
         * told the outcome.
         */
        private ABCOnPushTokenListener pushTokenListener;

        @Override
        public void setPushTokenListener(ABCOnPushTokenListener listener) {
            this.pushTokenListener = listener;
        }

        /**
         * POST {httpHost}device/token with the user's uid and im token; true on HTTP 2xx.
         */
        @Override
        public boolean postDeviceToken(ABCPostDeviceToken token) {
            // The token object's fields become the body, and uid is added beside them. The current
            // uid is read at send time, so the value in the body follows whoever is logged in at
            // that moment.
            JsonObject body = gson.toJsonTree(token).getAsJsonObject();
            body.addProperty("uid", ABCIMClient.getInstance().getCurUid());
            boolean success = post("device/token", gson.toJson(body));
            // The listener runs on the same thread as postDeviceToken, after the request has
            // finished or failed.
            if (pushTokenListener != null) {
                pushTokenListener.onPushToken(success);
            }
            return success;
        }

        private boolean post(String path, String json) {
            HttpURLConnection connection = null;
            try {
                // getHttpHost always ends in "/", so the path is appended with no separator. A
                // path starting with "/" would give a double slash.
                connection = (HttpURLConnection) new URL(HttpConfig.getHttpHost() + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                String token = ABCIMClient.getInstance().getToken();
                // The header is added only when the client holds a token. Without one the request
                // goes out with no Authorization header.
                if (token != null) {
                    connection.setRequestProperty("Authorization", token);
                }
                OutputStream out = connection.getOutputStream();
                out.write(json.getBytes(StandardCharsets.UTF_8));
                out.close();
                int code = connection.getResponseCode();
                // Below 400 the body is on getInputStream, and from 400 up it is on
                // getErrorStream, which can be null. Either way the body is not read, only closed.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    in.close();
                }
                // Only 2xx counts as success. A 204 gives true, while a 302 or a 404 gives false.
                return code >= 200 && code < 300;
            } catch (IOException e) {
                // Timeouts and connection failures land here, because both come as IOException,
                // and the caller just sees false.
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}

/*
 * Builds OkHttp requests for ApiEndpoint values and sends them asynchronously. buildUrl picks a
 * base URL from the suffix of the endpoint's enum name. buildRequest then adds a query string for
 * GET, a form or JSON body for POST, or a multipart body for upload. The public senders enqueue
 * the call with a ResponseCallback, which reports back to the RequestListener with the request tag
 * and endpoint. Most steps log what they build to the network log.
 */
package app.api.doctor;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import common.network.core.api.client.HttpClientHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    //POST提交参数放在此key中
    public static final String POST_PARAM_KEY = "postParam";
    //JSON提交
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");
    //图片
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");

    /**
     * Joins entries as key=value pairs separated by '&', URL-encoding only the values in UTF-8, so
     * {q: "a b"} yields q=a+b. Null values become empty strings, and entries with empty keys are
     * skipped. Order follows HashMap iteration, not insertion order, and keys and raw values are
     * also logged.
     */
    private static String buildQueryString(HashMap<String, Object> params) {
        StringBuilder logQueryBuilder = new StringBuilder();
        StringBuilder builder = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            try {
                Set<String> keySet = params.keySet();
                int count = 0;
                for (String key : keySet) {
                    if (!TextUtils.isEmpty(key)) {
                        if (count > 0) {
                            builder.append("&");
                        }
                        String value = "";
                        if (params.get(key) != null) {
                            value = params.get(key).toString();
                        }
                        logQueryBuilder.append(key + "--");
                        logQueryBuilder.append(value + "  ");
                        builder.append(key + "=" + URLEncoder.encode(value, "utf-8"));
                    }
                    count ++;
                }
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(LogUtils.LogType.NETWORK_LOG, e);
            }
        }
        LogUtils.i(LogUtils.LogType.NETWORK_LOG,  logQueryBuilder.toString());
        return builder.toString();
    }

    /**
     * Form encoding for POST endpoints whose name ends in _ENDWITH. Each non-empty key other than
     * postParam becomes a field holding its value's toString, or an empty string for null.
     */
    private static FormBody buildFormBody(HashMap<String, Object> params) {
        StringBuilder logQueryBuilder = new StringBuilder();
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            String key;
            String value;
            for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                if (!TextUtils.isEmpty(key) && !POST_PARAM_KEY.equals(key)) {
                    value = "";
                    if (params.get(key) != null) {
                        value = params.get(key).toString();
                    }
                    builder.add(key, value);
                    logQueryBuilder.append(key + "--");
                    logQueryBuilder.append(value + "  ");
                }
            }
        }
        LogUtils.i(LogUtils.LogType.NETWORK_LOG, "POST参数：" +  logQueryBuilder.toString());
        return builder.build();
    }

    /**
     * JSON body for the other POST endpoints. Values keep their own types, so numbers and nested
     * JSONObject or JSONArray values keep their structure, while null and empty strings become "".
     * An empty map, or one holding only postParam, yields a zero-length body that is still typed
     * application/json.
     */
    private static RequestBody buildJsonBody(HashMap<String, Object> params) {
        JSONObject json = new JSONObject();
        String jsonString = "";
        if (params != null && !params.isEmpty()) {
            String key;
            for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                if (!TextUtils.isEmpty(key) && !POST_PARAM_KEY.equals(key)) {
                    Object value = params.get(key);
                    if (value instanceof String) {
                        if (TextUtils.isEmpty((String) value)) {
                            value = "";
                        }
                    } else if (value instanceof JSONObject) {
                        if ((JSONObject) value == null) {
                            value = new JSONObject();
                        }
                    } else if(value instanceof JSONArray) {
                        if ((JSONArray) value == null) {
                            value = new JSONArray();
                        }
                    }
                    if (value == null) {
                        value = "";
                    }
                    // Each put goes through putJsonField, so a value the JSONObject rejects is
                    // logged and skipped instead of aborting the whole body.
                    putJsonField(json, key, value);
                }
            }
        }
        if (json.length() > 0)
            jsonString = json.toString();
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
        LogUtils.i(LogUtils.LogType.NETWORK_LOG, "POST参数：" + jsonString);
        return body;
    }

    private static void putJsonField(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtils.e(LogUtils.LogType.NETWORK_LOG, e);
        }
    }

    /**
     * Multipart body for uploads. The path under "file" is sent as an image/png part, and every
     * other non-empty key is added as a text part. Without a file entry it logs an error and
     * returns null.
     */
    public static RequestBody buildUploadBody(HashMap<String, Object> params) {
        if (params == null || params.isEmpty() || ! params.containsKey("file") ) {
            try {
                throw new Exception( "当前上传文件的file字段不能为空");
            } catch (Exception e) {
                LogUtils.e(LogUtils.LogType.NETWORK_LOG, e);
            }
            return null;
        }
        File file = new File(params.get("file").toString());
        RequestBody fileBody = RequestBody.create(PNG_MEDIA_TYPE, file);
        // The uploaded file is renamed to the current time in milliseconds plus the text after the
        // last dot. For example, photo.jpg becomes <millis>.jpg, while a name with no dot, such as
        // photo, gives <millis>.photo.
        String[] ss = file.getName().split("\\.");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", System.currentTimeMillis()+"."+ss[ss.length-1], fileBody);
        Iterator<String> iterator = params.keySet().iterator();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            if (!TextUtils.isEmpty(key) && ! "file".equals(key))
                builder.addFormDataPart(key, params.get(key).toString());
        }
        return builder.build();
    }

    /**
     * Sends asynchronously. Whatever request.tag() returns is handed back to the listener as the
     * tag.
     */
    public static void post(ApiEndpoint action, HashMap<String, Object> params, RequestListener listener) {
        Request request = buildRequest(action, params, "post");
        // The request's tag and endpoint travel with the callback, so the listener gets them back
        // with the result.
        HttpClientHolder.getClient().newCall(request).enqueue(new ResponseCallback(request.tag(), action, listener));
    }

    /**
     * Parameters go into the query string, and a null map sends the bare URL.
     */
    public static void getWithParams(ApiEndpoint action, HashMap<String, Object> params, RequestListener listener) {
        Request request = buildRequest(action, params, "get");
        HttpClientHolder.getClient().newCall(request).enqueue(new ResponseCallback(request.tag(), action, listener));
    }

    public static void get(ApiEndpoint action, RequestListener listener) {
        Request request = buildRequest(action, null, "get");
        HttpClientHolder.getClient().newCall(request).enqueue(new ResponseCallback(request.tag(), action, listener));
    }

    /**
     * type is compared case-insensitively against get, post and upload; any other value leaves the
     * request null. For post, params must be non-null because it is read before the body is built.
     */
    private static Request buildRequest(ApiEndpoint action, HashMap<String, Object> params, String type) {
        String url = buildUrl(action);
        Request.Builder builder = new Request.Builder();
        Request request = null;
        if ("get".equalsIgnoreCase(type)) {
            if (params != null ) {
                // A '?' is added only when the URL lacks one at the end. An empty map still leaves
                // a trailing '?' with no pairs after it.
                if (!url.endsWith("?")) {
                    url = url + "?";
                }
                url = url + buildQueryString(params);
            }
            request = builder.url(url).get().build();
        } else if ("post".equalsIgnoreCase(type)) {
            if (!params.isEmpty() && params.containsKey(POST_PARAM_KEY)) {
                url = url + "/" + params.get(POST_PARAM_KEY);
            }
            // Only names ending exactly in _ENDWITH get a form body. A name such as X_ENDWITH_BJ
            // does not, so it is posted as JSON.
            if (action.name().endsWith("_ENDWITH")) {
                request = builder.url(url).post(buildFormBody(params)).build();
            } else {
                request = builder.url(url).post(buildJsonBody(params)).build();
            }
        } else if ( "upload".equalsIgnoreCase(type) ) {
            request = builder.url(url).post(buildUploadBody(params)).build();
        }
        LogUtils.i(LogUtils.LogType.NETWORK_LOG, "url:" + url);
        return request;
    }

    /**
     * Uses a copy of the shared client with 30-second connect, read and write timeouts. Other
     * calls keep the shared client's own settings.
     */
    public static void upload(ApiEndpoint action, HashMap<String, Object> params, RequestListener listener) {
        Request request = buildRequest(action, params, "upload");
        HttpClientHolder.getClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build().newCall(request).enqueue(new ResponseCallback(request.tag(), action, listener));
    }

    private static String buildUrl(ApiEndpoint action) {
        if (action.name().endsWith("_ENDWITH_BJ")) {
            return ApiEndpoint.URL_SEARCH_BASE_BJ.getPath() + action.getPath();
        } else if (action.name().endsWith("_USER")) {
            return ApiEndpoint.URL_USER.getPath() + action.getPath();
        } else if (action.name().endsWith("_CORE")) {
            return ApiEndpoint.URL_CORE.getPath() + action.getPath();
        } else if (action.name().endsWith("_ASK")) {
            return ApiEndpoint.URL_ASK.getPath() +action.getPath();
        } else if (action.name().endsWith("_PRESCRIPTION")) {
            return ApiEndpoint.URL_PRESCRIPTION.getPath() +action.getPath();
        } else if (action.name().endsWith("_LIVE")) {
            return ApiEndpoint.URL_LIVE.getPath() +action.getPath();
        } else if (action.name().endsWith("_BANNER")) {
            return ApiEndpoint.URL_BANNER.getPath() +action.getPath();
        }else if (action.name().endsWith("_ORDER")) {
            return ApiEndpoint.URL_ORDER.getPath() +action.getPath();
        }else if (action.name().endsWith("_COMBINATION")) {
            // _COMBINATION endpoints use the URL_HOST base, not a base named after the suffix.
            return ApiEndpoint.URL_HOST.getPath() + action.getPath();
        } else {
            String path = action.getPath();
            if (!TextUtils.isEmpty(path)
                    && (path.startsWith("http://")
                    || path.startsWith("https://"))) {
                //认为是自定义路径
                return path;
            } else {
                LogUtils.e(LogUtils.LogType.NETWORK_LOG, "无法解析的ACTION");
            }
            return "";
        }
    }

}

/*
 * Sends HTTP requests through OkHttp for Action values. Each public send method calls
 * buildRequest. buildRequest first gets a URL from resolveUrl, which picks it by the suffix of the
 * action's enum name. It then builds a query string, a form body, a JSON body or a multipart body,
 * depending on the method string. The call runs asynchronously, and a ResponseCallBack reports the
 * result to a ResponseListener. get and post share the default client from DefaultApiGenerator,
 * while upload derives its own client with longer timeouts.
 */
package cn.ralvonia.hospital.network;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.bj.network.impl.DefaultApiGenerator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiImpl {
    /**
     * Key whose value post appends to the URL as an extra path segment. The form and JSON body
     * builders skip this key, but the query string and multipart builders do not.
     */
    public final static String POSTPARAM = "postParam";
    /**
     * Media type for JSON post bodies.
     */
    public final static MediaType JSON = MediaType.parse("application/json");
    /**
     * Every uploaded file part is sent as PNG, whatever the file's extension.
     */
    private final static MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");


    /**
     * 需要指定子类型post请求
     *
     * @param action   网络类型
     * @param param    Map网络参数
     * @param listener Handler监听器
     */
    public static void post(Action action, HashMap<String, Object> param, ResponseListener listener) {
        // The request's tag travels with the callback and reaches the listener along with the
        // action.
        Request request = buildRequest(action, param, "post");
        //3、使用OKHttp发送网络请求
        DefaultApiGenerator.getDefaultOkHttpClient().newCall(request).enqueue(new ResponseCallBack(request.tag(), action, listener));
    }


    /**
     * 需要指定子类型的get请求
     *
     * @param action   动作
     * @param param    Map网络参数
     * @param listener Handler监听器
     */
    public static void get(Action action, HashMap<String, Object> param, ResponseListener listener) {
        Request request = buildRequest(action, param, "get");
        //3、使用OKHttp发送网络请求
        DefaultApiGenerator.getDefaultOkHttpClient().newCall(request).enqueue(new ResponseCallBack(request.tag(), action, listener));
    }


    /**
     * Passes a null map, so no '?' or query string is added to the URL.
     */
    public static void get(Action action, ResponseListener listener) {
        Request request = buildRequest(action, null, "get");

        //3、使用OKHttp发送网络请求
        DefaultApiGenerator.getDefaultOkHttpClient().newCall(request).enqueue(new ResponseCallBack(request.tag(), action, listener));
    }

    /**
     * 文件上传
     *
     * @param action   动作
     * @param param    Map网络参数，需包含file字段
     * @param listener 监听器
     */
    public static void upload(Action action, HashMap<String, Object> param, final ResponseListener listener) {
        //1、构建请求消息
        Request request = buildRequest(action, param, "upload");
        // newBuilder derives a separate client that has 30-second connect, read and write
        // timeouts, leaving the shared default client unchanged for other calls.
        OkHttpClient client = DefaultApiGenerator.getDefaultOkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();

        //3、使用OKHttp发送网络请求
        client.newCall(request).enqueue(new ResponseCallBack(request.tag(), action, listener));
    }

    /**
     * 构建请求消息
     */
    private static Request buildRequest(Action action, HashMap<String, Object> param, String method) {
        // Method strings are compared case-insensitively; a method other than get, post or upload
        // leaves request null.
        String url = resolveUrl(action);
        Request.Builder builder = new Request.Builder();
        Request request = null;
        if ("get".equalsIgnoreCase(method)) {
            // A non-null map always adds '?' before the pairs, e.g. base ".../list" with {page=1}
            // becomes ".../list?page=1".
            if (param != null) {
                StringBuilder builder1 = new StringBuilder();
                if (!url.endsWith("?")) {
                    url += "?";
                }
                builder1.append(url).append(buildQueryString(param));
                url = builder1.toString();
            }
            request = builder.url(url).get().build();
        } else if ("post".equalsIgnoreCase(method)) {
            // With {postParam=42, name=a} the URL becomes base + "/42", and the body carries only
            // name.
            if (param != null && !param.isEmpty() && param.containsKey(POSTPARAM)) {
                url += "/" + param.get(POSTPARAM);
            }
            // Names ending in _ENDWITH are posted as form fields. Every other name is posted as
            // JSON, including names ending in _ENDWITH_BJ, since those do not end in _ENDWITH.
            if (action.name().endsWith("_ENDWITH")) {
                FormBody formBody = buildFormBody(param);
                request = builder.url(url).post(formBody).build();
            } else {
                RequestBody requestBody = buildJsonBody(param);
                request = builder.url(url).post(requestBody).build();
            }
        } else if ("upload".equalsIgnoreCase(method)) {
            // The multipart body comes from multiFormBody, which expects a file key in the map.
            RequestBody formBody = multiFormBody(param);
            request = builder.url(url).post(formBody).build();
        }
        LogUtils.i(LogUtils.Type.NETWORK_LOG, "url:" + url);
        return request;
    }

    /**
     * 根据action动态拼接URL请求地址
     */
    private static String resolveUrl(Action action) {
        // Suffixes are tested in this order and the first match wins, putting the matching Action
        // constant's base URL in front. For example, a name ending in _USER yields URL_USER's url
        // followed by the action's own url. _COMBINATION maps to URL_HOST.
        if (action.name().endsWith("_ENDWITH_BJ")) {
            return Action.URL_SEARCH_BASE_BJ.getUrl() + action.getUrl();
        }

        if (action.name().endsWith("_USER")) {
            return Action.URL_USER.getUrl() + action.getUrl();
        }

        if (action.name().endsWith("_CORE")) {
            return Action.URL_CORE.getUrl() + action.getUrl();
        }

        if (action.name().endsWith("_ASK")) {
            return Action.URL_ASK.getUrl() + action.getUrl();
        }

        if (action.name().endsWith("_PRESCRIPTION")) {
            return Action.URL_PRESCRIPTION.getUrl() + action.getUrl();
        }

        if (action.name().endsWith("_LIVE")) {
            return Action.URL_LIVE.getUrl() + action.getUrl();
        }

        if (action.name().endsWith("_BANNER")) {
            return Action.URL_BANNER.getUrl() + action.getUrl();
        }

        if (action.name().endsWith("_ORDER")) {
            return Action.URL_ORDER.getUrl() + action.getUrl();
        }

        if (action.name().endsWith("_COMBINATION")) {
            return Action.URL_HOST.getUrl() + action.getUrl();
        }

        // With no known suffix, the action's own url is used only if it is an absolute http or
        // https address. Otherwise an error is logged and an empty string is returned.
        String url = action.getUrl();
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        LogUtils.e(LogUtils.Type.NETWORK_LOG, "无法解析的ACTION");
        return "";
    }

    /**
     * 创建FromBody
     */
    private static FormBody buildFormBody(HashMap<String, Object> param) {
        // postRequest only gathers "key--value  " pairs for the log line and does not affect the
        // request.
        StringBuilder postRequest = new StringBuilder();
        FormBody.Builder builder = new FormBody.Builder();
        if (param != null && !param.isEmpty()) {
            for (String keyName : param.keySet()) {
                // Empty keys and postParam are skipped, and a null value is sent as an empty
                // string.
                if (TextUtils.isEmpty(keyName)) {
                    continue;
                }
                if (POSTPARAM.equals(keyName)) {
                    continue;
                }
                String value = "";
                if (param.get(keyName) != null) {
                    value = param.get(keyName).toString();
                }
                builder.add(keyName, value);
                postRequest.append(keyName + "--");
                postRequest.append(value + "  ");
            }
        }
        LogUtils.i(LogUtils.Type.NETWORK_LOG, "POST参数：" + postRequest.toString());
        FormBody formBody = builder.build();
        return formBody;
    }

    /**
     * 创建body
     */
    private static RequestBody buildJsonBody(HashMap<String, Object> param) {
        // An empty or fully skipped map sends an empty body string rather than "{}", because json
        // is replaced only when at least one key was added.
        String json = "";
        JSONObject jsonObject = new JSONObject();
        if (param != null && !param.isEmpty()) {
            for (String keyName : param.keySet()) {
                if (TextUtils.isEmpty(keyName)) {
                    continue;
                }
                if (POSTPARAM.equals(keyName)) {
                    continue;
                }
                Object value = param.get(keyName);

                // Empty strings and nulls both become "". JSONObject and JSONArray values nest as
                // they are, and other objects go to JSONObject.put unchanged.
                if (value instanceof String) {
                    if (TextUtils.isEmpty((String) value)) {
                        value = "";
                    }
                } else if (value instanceof JSONObject) {
                    JSONObject parse = (JSONObject) value;
                    if (parse == null) {
                        parse = new JSONObject();
                    }
                    value = parse;
                } else if (value instanceof JSONArray) {
                    JSONArray parse = (JSONArray) value;
                    if (parse == null) {
                        parse = new JSONArray();
                    }
                    value = parse;
                }
                if (value == null) {
                    value = "";
                }
                // A JSONException from put is only logged, so that one key is dropped and the
                // remaining keys are still sent.
                logE(jsonObject, keyName, value);
            }
        }
        // A map that holds only postParam also ends up here with an empty body.
        if (jsonObject.length() > 0) {
            json = jsonObject.toString();
        }
        RequestBody requestBody = RequestBody.create(JSON, json);
        LogUtils.i(LogUtils.Type.NETWORK_LOG, "POST参数：" + json);
        return requestBody;
    }

    private static void logE(JSONObject jsonObject, String keyName, Object value) {

        try {
            jsonObject.put(keyName, value);
        } catch (JSONException e) {
            LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
        }
    }

    /**
     * Needs a non-empty map with a file key whose toString is a file path. The file becomes the
     * part "file", named with the current milliseconds plus the original extension. Every other
     * non-empty key becomes a text part, with null sent as "". Without a file key, it logs an
     * error and returns null.
     */
    public static RequestBody multiFormBody(HashMap<String, Object> param) {
        if (param != null && !param.isEmpty() && param.containsKey("file")) {
            File file = new File(param.get("file").toString());
            RequestBody requestBody = RequestBody.create(PNG_MEDIA_TYPE, file);
            String filePreName = String.valueOf(System.currentTimeMillis());
            // The extension is the text after the last dot: "photo.v2.jpg" gives "<millis>.jpg",
            // and a name with no dot such as "scan" gives "<millis>.scan".
            String[] strings = file.getName().split("\\.");
            String fileSufName = strings[strings.length - 1];
            //创建RequestBody
            MultipartBody.Builder multiBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", filePreName + "." + fileSufName, requestBody);
            for (String keyName : param.keySet()) {
                if (!TextUtils.isEmpty(keyName) && !"file".equals(keyName)) {
                    multiBuilder.addFormDataPart(keyName, param.get(keyName) == null ? "" : param.get(keyName).toString());
                }
            }
            return multiBuilder.build();
        }
        try {
            throw new Exception("当前上传文件的file字段不能为空");
        } catch (Exception e) {
            LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
            return null;
        }
    }


    /**
     * Joins key=value pairs with '&', URL-encoding each value as UTF-8 but leaving keys as they
     * are, e.g. {q=a b} gives "q=a+b". Pair order follows HashMap iteration, not insertion, and
     * null values become empty.
     */
    private static String buildQueryString(HashMap<String, Object> param) {
        StringBuilder values = new StringBuilder();
        StringBuilder query = new StringBuilder();
        if (param != null && !param.isEmpty()) {
            try {
                Iterator<String> iterator = param.keySet().iterator();
                String key = "";
                for (int pos = 0; iterator.hasNext(); pos++) {
                    key = iterator.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (pos > 0) {
                        query.append("&");
                    }
                    String value = "";
                    if (param.get(key) != null) {
                        value = param.get(key).toString();
                    }
                    // values only collects the pairs for the log line after the loop.
                    values.append(key + "--");
                    values.append(value + "  ");
                    query.append(key + "=" + URLEncoder.encode(value, "utf-8"));
                }
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
            }
        }
        LogUtils.i(LogUtils.Type.NETWORK_LOG, values.toString());
        return query.toString();
    }
}

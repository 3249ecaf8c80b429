/*
 * Sends one-off HTTP requests with OkHttp and builds server URLs. Three methods post the same
 * small template JSON, a diagnosis text plus a fixed doctorId, to different hard-coded endpoints.
 * Two of them add the headers from UserSession; saveTemplateOnline sends none. postSampleJson
 * posts the fixed score document that buildBowlingJson builds. Each request is enqueued on a new
 * OkHttpClient, and its callbacks only log, so nothing is returned to the caller. buildApiUrl and
 * buildImageUrl join paths onto the URL of ServerConfig.getServer(3).
 */
package app.hospital.common;

import android.os.SystemClock;

import cn.ralvonia.api.utils.LogUtils;

import app.clinic.UserSession;

import common.network.core.api.ServerConfig;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：Http网络测试入口
 */
public class HttpTestClient
{
    /**
     * Static initialisers run when the class is first loaded, so ServerConfig must already be
     * usable by then; both constants read the same server entry.
     */
    public static final String ZHENSUO_BASE_URL = ServerConfig.appendPath(ServerConfig.getServer(3).url, "/zhensuo/");
    public static final String BASE_URL = ServerConfig.getServer(3).url;

    public static void saveTemplateOnline()
    {
        // Each call gets a new client with default settings and its own connection pool.
        OkHttpClient client = new OkHttpClient();
        JSONObject templateJson = new JSONObject();
        try
        {
            // currentThreadTimeMillis is the CPU time of the calling thread, not wall-clock time;
            // it is appended to the fixed text.
            templateJson.put("diagnosis", "用咯啦咯啦咯" + SystemClock.currentThreadTimeMillis());
            // The doctorId is a fixed string, not the id held in UserSession.
            templateJson.put("doctorId", "46");
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), templateJson.toString());
            Request request = new Request.Builder()
                    .url("http://203.0.113.10:28080" + "/api" + "/template/saveTemplate")
                    .post(body)
                    .build();
            Call call = client.newCall(request);
            // enqueue returns at once, and both callbacks run on an OkHttp background thread, so
            // they must not touch views.
            call.enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    LogUtils.e(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    // string() reads the whole body into memory and closes it, so the body can be
                    // read only once.
                    String result = response.body().string();
                    LogUtils.i(result);
                }
            });
        }
        catch (JSONException e)
        {
            // If a put throws, no request is built or sent.
            LogUtils.e(e);
        }

    }

    public static void saveTemplateLocal()
    {
        OkHttpClient client = new OkHttpClient();
        JSONObject templateJson = new JSONObject();
        try
        {
            templateJson.put("diagnosis", "weqweqwew" + SystemClock.currentThreadTimeMillis());
            templateJson.put("doctorId", "46");
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), templateJson.toString());
            Request request = new Request.Builder()
                    .url("http://192.168.35.187:8080" + "/api" + "/template/saveTemplate")
                    .post(body)
                    .headers(Headers.of(UserSession.getInstance().getHeaders()))
                    .build();
            LogUtils.e("发送网络请求");
            Call call = client.newCall(request);
            // The URL is logged before enqueue, so the request has not gone out yet.
            LogUtils.i(request.url().toString());
            call.enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    LogUtils.e(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    String result = response.body().string();
                    LogUtils.e(result);
                }
            });
        }
        catch (JSONException e)
        {
            LogUtils.e(e);
        }
    }

    public static void saveTemplateTest()
    {
        OkHttpClient client = new OkHttpClient();
        JSONObject templateJson = new JSONObject();
        try
        {
            templateJson.put("diagnosis", "用咯啦咯啦咯" + SystemClock.currentThreadTimeMillis());
            templateJson.put("doctorId", "46");
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), templateJson.toString());
            Request request = new Request.Builder()
                    .url("http://192.168.35.40/Test" + "/hello.php")
                    .post(body)
                    .headers(Headers.of(UserSession.getInstance().getHeaders()))
                    .build();
            LogUtils.e("发送网络请求");
            Call call = client.newCall(request);
            LogUtils.i(request.url().toString());
            call.enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    LogUtils.e(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    String result = response.body().string();
                    LogUtils.e(result);
                }
            });
        }
        catch (JSONException e)
        {
            LogUtils.e(e);
        }
    }

    public static String buildBowlingJson(String player1, String player2)
    {
        // Keys and strings use single quotes, which org.json's lenient parser accepts but strict
        // JSON does not. Only the two player names vary, and they are inserted without escaping.
        return "{"
                + "'winCondition':'HIGH_SCORE',"
                + "'name':'Bowling',"
                + "'round':4,"
                + "'lastSaved':1367702411696,"
                + "'dateStarted':1367702378785,"
                + "'players':["
                + "{'name':'" + player1 + "','history':[10,8,6,7,8],'color':-13388315,'total':39},"
                + "{'name':'" + player2 + "','history':[6,10,5,10,10],'color':-48060,'total':41}"
                + "]}";
    }

    public static String buildApiUrl(String api)
    {
        // The joining is done by ServerConfig.appendPath, so how slashes between BASE_URL and api
        // are handled depends on that method.
        return ServerConfig.appendPath(BASE_URL, api);
    }

    public static String buildImageUrl(String folderName, String imageName){
        // The folder is joined through appendPath, while the image part gets an explicit slash and
        // a .jpg suffix, so imageName "x" gives a URL ending in /x.jpg.
        return ServerConfig.appendPath(ZHENSUO_BASE_URL, folderName) + "/" + imageName + ".jpg";
    }

    public static void postSampleJson()
    {
        String json = buildBowlingJson("Alice", "Bob");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url("http://www.roundsapp.com/post")
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Failures here are logged at info level, not error level.
                LogUtils.i(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                LogUtils.i(response.body().string());
            }
        });
    }
}

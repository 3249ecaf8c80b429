/*
 * Runs both ends of a JSON message bridge between native code and the page's script. init enables
 * JavaScript, installs BridgeWebViewClient and exposes NativeReceiver. onBridgePageFinished then
 * injects the page script and flushes startupMessages, after which queueMessage sends at once.
 * Outgoing calls and replies leave through queueMessage and dispatchMessage as javascript: URLs.
 * Incoming page messages reach handleMessageFromPage on the main thread, which either completes a
 * stored response callback or routes the call to a handler.
 */
package com.ralvonia.x5.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.x5.jsbridge.BridgeWebViewClient;
import sdk.core.web.bridge.WebViewClientCallback;

/**
 * 带 JS 桥的网页。网页加载完后装上桥脚本（window.WebViewJavascriptBridge）：
 * 页面 callHandler(name, data, cb) 经原生对象 send 送来 {handlerName, data, callbackId}，按名字交给 registerHandler
 * 注册的处理者（没有则交给 setDefaultHandler 的），处理者的应答以 {responseId, responseData} 送回页面；
 * 原生 callHandler 反方向同样，页面应答后调回 CallBackFunction。网页装好桥之前原生发出的消息先排队，装好后依次发出。
 */
public class TbsBridgeWebView extends WebView {
    /** 网页里收消息的原生对象名 */
    public static final String NATIVE_OBJECT_NAME = "WebViewJavascriptBridgeNative";

    public BridgeWebViewClient bridgeWebViewClient;

    /**
     * Maps a handler name to its native handler; a later registration under the same name replaces
     * the earlier one.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * Receives page calls that have no name or an unregistered one. It may be set to null, and
     * then such calls are dropped.
     */
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Holds messages sent before the bridge script is installed; null means the script is in and
     * messages go out directly.
     */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;
    private String custom = "";

    public TbsBridgeWebView(Context context) {
        super(context);
        init();
    }

    public TbsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TbsBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        bridgeWebViewClient = new BridgeWebViewClient(this);
        setWebViewClient(bridgeWebViewClient);
        addJavascriptInterface(new NativeReceiver(), NATIVE_OBJECT_NAME);
    }

    /** 页面自定的标记，桥脚本装上时作为 WebViewJavascriptBridge.custom 给网页读 */
    public void setCustom(String custom) {
        this.custom = custom == null ? "" : custom;
    }

    public String getCustom() {
        return custom;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        messageHandlers.remove(handlerName);
    }

    public boolean hasHandler(String handlerName) {
        return messageHandlers.containsKey(handlerName);
    }

    public void setBridgeWebViewClientListener(BridgeWebViewClientListener listener) {
        if (bridgeWebViewClient != null) {
            bridgeWebViewClient.setListener(listener);
        }
    }

    public void setJKBridgeWebViewClientListener(WebViewClientCallback callback) {
        if (bridgeWebViewClient != null) {
            bridgeWebViewClient.setClientCallback(callback);
        }
    }

    /** 页面销毁前调：放开处理者、待应答回调与加载监听 */
    public void removeListener() {
        messageHandlers.clear();
        responseCallbacks.clear();
        if (bridgeWebViewClient != null) {
            bridgeWebViewClient.setListener(null);
            bridgeWebViewClient.setClientCallback(null);
        }
    }

    /** 调网页里注册的处理者；callback 不为 null 时等网页应答 */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        // Off the main thread the whole call is re-posted, so the id counter and the callback map
        // are changed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(() -> callHandler(handlerName, data, callback));
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (callback != null) {
                // Ids join the counter and the clock; for example, the third call gets JAVA_CB_3_
                // followed by the current milliseconds.
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
            // put 只在名字为 null 时抛出，这里的名字都是常量
        }
        queueMessage(message.toString());
    }

    private void queueMessage(String messageJson) {
        if (startupMessages != null) {
            startupMessages.add(messageJson);
        } else {
            dispatchMessage(messageJson);
        }
    }

    private void dispatchMessage(String messageJson) {
        // The message is quoted as a JS string literal, and each % becomes %25 so that the percent
        // decoding of javascript: URLs restores it; for example, 50% arrives as 50%.
        final String script = "javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(messageJson).replace("%", "%25") + ");";
        runOnUiThread(() -> loadUrl(script));
    }

    private void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /** 由 BridgeWebViewClient 在页面加载完时调：装桥脚本，发出排队的消息 */
    public void onBridgePageFinished() {
        // The script returns at once if window.WebViewJavascriptBridge already exists, so a second
        // finished load of the same document keeps the page's handlers.
        loadUrl("javascript:" + bridgeScript());
        List<String> pending = startupMessages;
        // Setting the list to null before sending switches queueMessage to direct dispatch for the
        // rest of this view's life. The pending messages go out in their original order.
        startupMessages = null;
        if (pending != null) {
            for (String messageJson : pending) {
                dispatchMessage(messageJson);
            }
        }
    }

    private String bridgeScript() {
        // In the page, callHandler stores a callback under cb_<seq>_<time> and sends through
        // nativeBridge. _handleMessageFromNative treats a message with responseId as a reply and
        // runs and deletes the matching callback once; otherwise it hands the data and a reply
        // function to the named handler, or to the init function when there is no name. The reply
        // sends only if a callbackId came with the message. custom is read when the script is
        // built, so setCustom must come before the page finishes loading.
        return "(function(){if(window.WebViewJavascriptBridge){return;}"
                + "var handlers={},callbacks={},seq=0,nativeBridge=window." + NATIVE_OBJECT_NAME + ";"
                + "function send(m){nativeBridge.send(JSON.stringify(m));}"
                + "var bridge={custom:" + JSONObject.quote(custom) + ","
                + "registerHandler:function(name,fn){handlers[name]=fn;},"
                + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
                + "if(cb){var id='cb_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}send(m);},"
                + "send:function(data,cb){bridge.callHandler(null,data,cb);},"
                + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
                + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
                + "var reply=function(d){if(m.callbackId){send({responseId:m.callbackId,responseData:d});}};"
                + "var h=m.handlerName?handlers[m.handlerName]:bridge._messageHandler;if(h){h(m.data,reply);}},"
                + "init:function(fn){bridge._messageHandler=fn;}};"
                + "window.WebViewJavascriptBridge=bridge;"
                + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;document.dispatchEvent(e);"
                + "})();";
    }

    /** 处理网页送来的一条消息（调用或应答），在主线程上 */
    void handleMessageFromPage(String messageJson) {
        JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException ex) {
            // A message that is not a JSON object is dropped without a reply.
            return;
        }
        String responseId = message.optString("responseId", null);
        // This is a reply from the page. Its callback is removed before it runs, so a repeated or
        // unknown responseId does nothing.
        if (!TextUtils.isEmpty(responseId)) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(valueAsString(message.opt("responseData")));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        // Handlers always get a reply function; without a callbackId from the page, calling it
        // does nothing.
        CallBackFunction reply = data -> {
            if (TextUtils.isEmpty(callbackId)) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                if (data != null) {
                    response.put("responseData", data);
                }
            } catch (JSONException ignored) {
                // 名字是常量，不会抛出
            }
            // Sent through queueMessage like native calls, so it is queued if the script is not
            // installed yet.
            queueMessage(response.toString());
        };
        String handlerName = valueAsString(message.opt("handlerName"));
        // A missing, JSON null, empty or unregistered name goes to defaultHandler; for example,
        // the page's send(data, cb) sends handlerName null.
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(valueAsString(message.opt("data")), reply);
        }
    }

    private static String valueAsString(Object value) {
        // JSON null becomes Java null rather than the text "null". Other values become their
        // string form; for example, 5 becomes "5" and an object becomes its JSON text.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    /** 网页经 window.WebViewJavascriptBridgeNative.send(json) 送来的消息转到主线程处理 */
    private class NativeReceiver {
        @JavascriptInterface
        public void send(final String messageJson) {
            // JavascriptInterface methods may be called off the main thread, so the message is
            // handed to the main thread before handling.
            runOnUiThread(() -> handleMessageFromPage(messageJson));
        }
    }
}

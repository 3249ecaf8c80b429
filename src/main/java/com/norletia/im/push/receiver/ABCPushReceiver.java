/*
 * The single entry point where a push channel hands over its raw content. The content is parsed as
 * JSON into an ABCPushMessage, marked as a push, and broadcast to the app under the caller's
 * action. Anything that is not a valid im push is rejected with false so the channel can treat it
 * as its own. Token binding is passed straight through to the token broadcast.
 */
package com.norletia.im.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norletia.im.mo.ABCPushMessage;

/**
 * 推送通道 (小米/华为) 收到的内容的入口: 解析成 ABCPushMessage 后广播给应用的接收者
 */
public class ABCPushReceiver {

    private static final ABCPushReceiver INSTANCE = new ABCPushReceiver();
    private final Gson gson = new Gson();

    public static ABCPushReceiver getInstance() {
        return INSTANCE;
    }

    public void bindToken(Context context, String token, @PushType String type) {
        ABCPushMessageReceiver.sendBroadcast(context, token, type);
    }

    /**
     * Returns false when the content is not an im push message, so the caller handles it itself.
     */
    public boolean recMessage(Context context, String content, String action) {
        ABCPushMessage message = parse(content);
        if (message == null) {
            return false;
        }
        // Set before broadcasting so receivers can tell channel-delivered messages from local
        // ones.
        message.setPush(true);
        ABCPushMessageReceiver.sendBroadcast(context, message, content, action);
        return true;
    }

    public boolean onNotificationMessageClicked(Context context, String content, String action) {
        // Handled the same way as arrival. Only the action the caller passes makes the broadcast a
        // click.
        return recMessage(context, content, action);
    }

    private ABCPushMessage parse(String content) {
        // Empty or null content stops here, before Gson is called.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            ABCPushMessage message = gson.fromJson(content, ABCPushMessage.class);
            // The JSON text "null" parses to a null object. Valid JSON without a conversationId is
            // also treated as not an im message.
            if (message == null || TextUtils.isEmpty(message.getConversationId())) {
                return null;
            }
            return message;
        } catch (JsonSyntaxException e) {
            // Malformed JSON returns null instead of throwing, so recMessage reports false.
            return null;
        }
    }
}

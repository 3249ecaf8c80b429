/*
 * Converts message content to and from JSON with the shared Gson instance from the message holder.
 */
package com.ralvonia.imlib.core;

import android.text.TextUtils;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

public class JKIMDefaultMsgSerialization extends JKIMMsgSerialization<JKIMMessageContent> {

    @Override
    public String convertMessage(JKIMMessageContent messageContent) {
        return JKIMMessageHolder.getInstance().getGson().toJson(messageContent);
    }

    @Override
    public JKIMMessageContent unConvertMessage(String content, Class<? extends JKIMMessageContent> messageCls) {
        if (!TextUtils.isEmpty(content)) {
            return JKIMMessageHolder.getInstance().getGson().fromJson(content, messageCls);
        }
        // Null or empty content yields a new instance from the class's no-arg constructor, or null
        // if that instance cannot be created.
        try {
            return messageCls.newInstance();
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}

/*
 * Base deserializer for system messages. unConvertMessage ignores the requested class and passes
 * the JSON string to the subclass's getMessageContent.
 */
package com.ralvonia.imlib.core.message;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.content.JKIMSystemMsgContent;

import app.core.imlib.message.MessageSerialization;

public abstract class JKIMSystemMessageSerialization extends MessageSerialization {

    @Override
    public JKIMMessageContent unConvertMessage(String jsonContent, Class tClass) {
        return getMessageContent(jsonContent);
    }

    public abstract JKIMSystemMsgContent getMessageContent(String jsonContent);
}

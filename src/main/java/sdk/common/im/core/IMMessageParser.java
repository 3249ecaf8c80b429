package sdk.common.im.core;

import com.google.gson.Gson;
import com.ralvonia.imlib.core.JKIMMessageHolder;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMMessageContentWrap;

/**
 * Turns stored or fetched message text into message contents, with the message types the IM client
 * registered (JKIMMessageHolder).
 */
public final class IMMessageParser {

    private static final IMMessageParser INSTANCE = new IMMessageParser();

    private IMMessageParser() {
    }

    public static IMMessageParser getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return JKIMMessageHolder.getInstance().getGson();
    }

    /** Copies the wrapped content, its type tag and its target onto the message. */
    public void fillFromWrap(JKIMMessage message, JKIMMessageContentWrap contentWrap) {
        if (message == null || contentWrap == null) {
            return;
        }
        message.setContent(contentWrap.getContent());
        message.setContentObjTag(contentWrap.getContentObjTag());
        message.setTarget(contentWrap.getTarget());
    }

    /** The content of type tag objectName decoded from json; null for a tag no type is registered for. */
    public JKIMMessageContent parseContent(String objectName, String json) {
        return JKIMMessageHolder.getInstance().convertToEntityProperty(objectName, json);
    }

    /** Fills the message's content text and type tag from its content (or the content from them). */
    public void prepareMessage(JKIMMessage message) {
        if (message != null) {
            JKIMMessageHolder.getInstance().handleMessage(message);
        }
    }
}

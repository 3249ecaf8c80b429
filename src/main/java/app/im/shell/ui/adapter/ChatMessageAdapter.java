/*
 * Extends the kit's message list adapter with the screen's MessageConfig. It hands the config's
 * font scale to the parent and keeps the config itself for getMessageConfig.
 */
package app.im.shell.ui.adapter;

import com.app.kit.core.MessageImageLoader;
import com.ralvonia.imkit.model.JKIMUIMessage;

import app.im.kit.config.MessageConfig;
import app.im.kit.config.UserInfoProvider;
import app.im.kit.messages.MessageListAdapter;

/**
 * The message list of the consultation chat, shown as the screen's MessageConfig says.
 */
public class ChatMessageAdapter<M extends JKIMUIMessage> extends MessageListAdapter<M> {

    private final MessageConfig messageConfig;

    public ChatMessageAdapter(String selfUid, MessageConfig messageConfig, UserInfoProvider userInfoProvider,
                              MessageImageLoader imageLoader) {
        // A null config falls back to a font scale of 1.0, and getMessageConfig then returns null.
        super(selfUid, imageLoader, userInfoProvider, messageConfig != null ? messageConfig.getFontScale() : 1.0f);
        this.messageConfig = messageConfig;
    }

    public MessageConfig getMessageConfig() {
        return messageConfig;
    }
}

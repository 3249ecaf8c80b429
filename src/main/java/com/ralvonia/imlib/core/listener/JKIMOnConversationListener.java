package com.ralvonia.imlib.core.listener;

import com.ralvonia.imlib.core.message.system.JKIMConversation;

/**
 * Returning true stops the conversation from being written.
 */
public interface JKIMOnConversationListener {

    /**
     * @param conversation 新增的会话
     * @return 返回false，继续存库。返回true 就不存库
     */
    boolean onInsertConversation(JKIMConversation conversation);

    /**
     * @param conversation 更新的会话
     * @return 返回false，继续存库。返回true 就不存库
     */
    boolean onConversationUpdate(JKIMConversation conversation);
}

/*
 * Notified with the affected ABCConversation when a conversation changes or is removed.
 */
package com.norletia.im.core.listener;

import com.norletia.im.core.message.conversation.ABCConversation;

/**
 * 会话变化监听
 */
public interface ABCOnConversationListener {
    void onConversationUpdate(ABCConversation conversation);

    void onConversationDel(ABCConversation conversation);
}

package com.jk.imlib.listener;

import com.norletia.im.core.message.conversation.ABCConversation;

/**
 * im 相关的 EventBus 事件
 */
public class ABCEvent {

    /**
     * A conversation was saved with new data.
     */
    public static class ConversationEvent {
        private final ABCConversation conversation;

        public ConversationEvent(ABCConversation conversation) {
            this.conversation = conversation;
        }

        public ABCConversation getConversation() {
            return conversation;
        }
    }
}

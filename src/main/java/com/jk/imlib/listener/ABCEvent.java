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

    /**
     * The total unread count, as asked for by ImManagerEx.requestUnRead.
     */
    public static class UnReadEvent {
        private final int count;

        public UnReadEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}

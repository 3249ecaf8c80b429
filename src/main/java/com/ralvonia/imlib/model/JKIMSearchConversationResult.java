/*
 * Mutable pair of a conversation and the number of its messages that match a search. It has a
 * no-argument constructor for default creation and a two-argument one that fills both values at
 * once.
 */
package com.ralvonia.imlib.model;

import com.ralvonia.imlib.core.message.system.JKIMConversation;

/**
 * 会话搜索结果: 会话与其中匹配的消息数
 */
public class JKIMSearchConversationResult {
    private JKIMConversation conversation;
    /**
     * Stays 0 when the no-argument constructor is used and the setter is never called.
     */
    private int matchCount;

    public JKIMSearchConversationResult() {
    }

    public JKIMSearchConversationResult(JKIMConversation conversation, int matchCount) {
        this.conversation = conversation;
        this.matchCount = matchCount;
    }

    public JKIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(JKIMConversation conversation) {
        this.conversation = conversation;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }
}

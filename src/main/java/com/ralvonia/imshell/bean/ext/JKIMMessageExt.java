/*
 * Immutable pair of a message's ask id and conversation status; the status is held as a plain int
 * that cannot be null.
 */
package com.ralvonia.imshell.bean.ext;

/**
 * 一条消息所带的问诊 id 与会话状态
 */
public class JKIMMessageExt {

	private final String askId;
	private final int conversationStatus;

	public JKIMMessageExt(String askId, int conversationStatus) {
		this.askId = askId;
		this.conversationStatus = conversationStatus;
	}

	public String getAskId() {
		return askId;
	}

	public int getConversationStatus() {
		return conversationStatus;
	}
}

/*
 * Mutable, Serializable holder whose first six fields share their names with the
 * JKIMCONVERSATION_EXT table columns, plus the sender's extension info. Status, send time and
 * source type are boxed, so an absent value stays null instead of 0.
 */
package com.ralvonia.imshell.bean.ext;

import java.io.Serializable;

/**
 * 会话 extra 字段 (json) 中的问诊信息与发送者扩展信息
 */
public class JKIMConversationExt implements Serializable {

	private String conversationId;
	private Integer conversationStatus;
	private String askId;
	private Long sendTime;
	private String archiveId;
	private Integer sourceType;
	/**
	 * Must stay Serializable, or serializing this holder fails whenever this field is set.
	 */
	private JKIMUserInfoExt senderExtInfo;

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public Integer getConversationStatus() {
		return conversationStatus;
	}

	public void setConversationStatus(Integer conversationStatus) {
		this.conversationStatus = conversationStatus;
	}

	public String getAskId() {
		return askId;
	}

	public void setAskId(String askId) {
		this.askId = askId;
	}

	public Long getSendTime() {
		return sendTime;
	}

	public void setSendTime(Long sendTime) {
		this.sendTime = sendTime;
	}

	public String getArchiveId() {
		return archiveId;
	}

	public void setArchiveId(String archiveId) {
		this.archiveId = archiveId;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public JKIMUserInfoExt getSenderExtInfo() {
		return senderExtInfo;
	}

	public void setSenderExtInfo(JKIMUserInfoExt senderExtInfo) {
		this.senderExtInfo = senderExtInfo;
	}
}

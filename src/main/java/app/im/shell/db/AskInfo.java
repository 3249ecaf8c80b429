/*
 * Holds the consultation details of one conversation: its id, status, ask id, send time, archive
 * id and source type, each a nullable String or boxed number. clone makes a shallow copy. Every
 * field holds a String or boxed number, and these cannot be changed, so setting a field on the
 * copy leaves the original untouched.
 */
package app.im.shell.db;

/**
 * 会话的问诊信息 (按会话 id 存于 IM 业务库)
 */
public class AskInfo implements Cloneable, java.io.Serializable {

	private String conversationId;
	private Integer conversationStatus;
	private String askId;
	private Long sendTime;
	private String archiveId;
	private Integer sourceType;

	/**
	 * Leaves every field null.
	 */
	public AskInfo() {
	}

	public AskInfo(String conversationId, Integer conversationStatus, String askId, Long sendTime, String archiveId,
		Integer sourceType) {
		this.conversationId = conversationId;
		this.conversationStatus = conversationStatus;
		this.askId = askId;
		this.sendTime = sendTime;
		this.archiveId = archiveId;
		this.sourceType = sourceType;
	}

	/** A copy to change without touching this one. */
	@Override
	public AskInfo clone() {
		try {
			return (AskInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot be reached, because the class implements Cloneable. The error only satisfies
			// the checked exception.
			throw new AssertionError(e);
		}
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public Integer getConversationStatus() {
		return conversationStatus;
	}

	/**
	 * The ConStatus and Status accessors below read and write this same field, so a value set
	 * under any of the three names shows under the other two.
	 */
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

	// The consultation status (a JKIMProgress value) under the other names the screens use for it.
	public Integer getConStatus() {
		return conversationStatus;
	}

	public void setConStatus(Integer conStatus) {
		this.conversationStatus = conStatus;
	}

	public Integer getStatus() {
		return conversationStatus;
	}

	public void setStatus(Integer status) {
		this.conversationStatus = status;
	}
}

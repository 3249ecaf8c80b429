/*
 * Carries a message url and title to be opened, plus an action string that keeps its fixed default
 * unless setAction replaces it.
 */
package cn.ralvonia.hospital.model.event;

/**
 * 跳转到对应链接
 */
public class DeepLinkEvent {
	private String action = "jiankehospital";
	private String messageUrl;
	private String title;

	public DeepLinkEvent(String messageUrl, String title) {
		this.messageUrl = messageUrl;
		this.title = title;
	}

	public String getAction() {
		return action;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Leaves title null; action still takes its field default.
	 */
	public DeepLinkEvent(String messageUrl) {
		this.messageUrl = messageUrl;
	}
}

/*
 * Carries an authentication result flag and an optional error message; the one-argument
 * constructor leaves errorMsg null, so readers should check isSuccess before using it.
 */
package cn.ralvonia.hospital.model.event;

/**
 * 认证结果反馈对象
 */
public class AuthEvent {
	private boolean success;
	private String errorMsg;

	public AuthEvent(boolean success) {
		this.success = success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public AuthEvent(boolean success, String errorMsg) {
		this.success = success;
		this.errorMsg = errorMsg;
	}
}

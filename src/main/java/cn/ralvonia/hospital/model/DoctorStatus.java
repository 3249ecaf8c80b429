/*
 * Holds a doctor's account status: announcement text and whether to show it, internet-hospital and
 * offline-visit flags, authorization, fees, profile and display flags, user status with rejection
 * messages, and a list of audit entries. It uses Java Serializable rather than Parcelable, so it
 * needs no hand-written field order. Two helpers turn raw flags into booleans: isShow() for the
 * int flag and showAnnouncement() for the string flag.
 */
package cn.ralvonia.hospital.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class DoctorStatus implements Serializable {

	private String announcement;
	/**
	 * The list is null until setList is called; getList returns this same reference, so changes by
	 * callers affect this object. Serialization succeeds only if the list implementation is
	 * Serializable.
	 */
	private List<ListBean> list;

	/**
	 * True only when isShow is exactly 1; 0, 2 or any other value gives false. getIsShow returns
	 * the raw int instead.
	 */
	public boolean isShow() {
		return isShow == 1;
	}

	/**
	 * One audit entry in the list: name, description, rejection reason, audit type, display status
	 * and message. It is static and Serializable so it serializes along with the outer object.
	 */
	public static class ListBean implements Serializable {

		private String name;
		private String desc;
		private String rejectReason;
		private int auditType;
		private int auditShowStatus;
		private String auditMsg;

		public String getAuditMsg() {
			return auditMsg;
		}

		public int getAuditShowStatus() {
			return auditShowStatus;
		}

		public int getAuditType() {
			return auditType;
		}

		public String getDesc() {
			return desc;
		}

		public String getName() {
			return name;
		}

		public String getRejectReason() {
			return rejectReason;
		}

		public void setAuditMsg(String auditMsg) {
			this.auditMsg = auditMsg;
		}

		public void setAuditShowStatus(int auditShowStatus) {
			this.auditShowStatus = auditShowStatus;
		}

		public void setAuditType(int auditType) {
			this.auditType = auditType;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRejectReason(String rejectReason) {
			this.rejectReason = rejectReason;
		}
	}

	public String getAnnouncement() {
		return announcement;
	}

	public int getAskFee() {
		return askFee;
	}

	public String getIsAnnouncement() {
		return isAnnouncement;
	}

	public String getIsInternethospital() {
		return isInternethospital;
	}

	public int getIsPerfect() {
		return isPerfect;
	}

	public int getIsShow() {
		return isShow;
	}

	public String getIsSupportXj() {
		return isSupportXj;
	}

	public List<ListBean> getList() {
		return list;
	}

	public int getReAskFee() {
		return reAskFee;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public List<String> getUserStatusMsg() {
		return userStatusMsg;
	}

	/**
	 * Reads the boolean auth flag directly, unlike the int and string flags, which need a
	 * comparison.
	 */
	public boolean isAuth() {
		return auth;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public void setAskFee(int askFee) {
		this.askFee = askFee;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public void setIsAnnouncement(String isAnnouncement) {
		this.isAnnouncement = isAnnouncement;
	}

	public void setIsInternethospital(String isInternethospital) {
		this.isInternethospital = isInternethospital;
	}

	public void setIsPerfect(int isPerfect) {
		this.isPerfect = isPerfect;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public void setIsSupportXj(String isSupportXj) {
		this.isSupportXj = isSupportXj;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public void setReAskFee(int reAskFee) {
		this.reAskFee = reAskFee;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public void setUserStatusMsg(List<String> userStatusMsg) {
		this.userStatusMsg = userStatusMsg;
	}

	private String isAnnouncement;//是否显示公告 1显示 0不显示
	private String isInternethospital;//是否是互联网医院 1是 0不是
	private String isSupportXj;// 1.开启线下面诊，0关闭线下面诊
	private boolean auth; //开通状态
	private int askFee;
	/**
	 * isPerfect and isShow are ints; only isShow has a boolean helper.
	 */
	private int isPerfect;
	private int isShow;
	private int reAskFee;
	private int userStatus;
	private List<String> userStatusMsg;// 审核不通过的原因

	public boolean showAnnouncement() {
		// TextUtils.equals handles null, so an unset isAnnouncement gives false. Only the exact
		// text "1" gives true; "0", " 1" or "true" all give false.
		return TextUtils.equals("1", isAnnouncement);
	}
}

/*
 * Serializable holder of a doctor's hospital, title and department names. It is the ext field of
 * JKIMUserMo and the sender info of JKIMConversationExt, both Serializable, so it must stay
 * Serializable too.
 */
package com.ralvonia.imshell.bean.ext;

import java.io.Serializable;

/**
 * 医生用户的扩展信息, 随消息的发送者信息一起发出
 */
public class JKIMUserInfoExt implements Serializable {

	private String hospitalName;
	private String doctorTitle;
	private String departmentName;

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDoctorTitle() {
		return doctorTitle;
	}

	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
}

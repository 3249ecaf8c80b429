/*
 * Serializable record of the logged-in IM user. The constructor fixes the id, display name,
 * portrait URI and system code, and only the extension can be set later; the extension must stay
 * Serializable for the whole record to serialize.
 */
package com.ralvonia.imshell.bean;

import com.ralvonia.imshell.bean.ext.JKIMUserInfoExt;

import java.io.Serializable;

/**
 * 当前登录的 IM 用户: 业务 id、显示名、头像、所属系统与扩展信息
 */
public class JKIMUserMo implements Serializable {

	private String uid;
	private String name;
	private String portraitUri;
	private int system;
	private JKIMUserInfoExt ext;

	/**
	 * All fields stay null or 0 here.
	 */
	public JKIMUserMo() {
	}

	public JKIMUserMo(String uid, String name, String portraitUri, int system) {
		this.uid = uid;
		this.name = name;
		this.portraitUri = portraitUri;
		this.system = system;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getPortraitUri() {
		return portraitUri;
	}

	public int getSystem() {
		return system;
	}

	public JKIMUserInfoExt getExt() {
		return ext;
	}

	public void setExt(JKIMUserInfoExt ext) {
		this.ext = ext;
	}
}

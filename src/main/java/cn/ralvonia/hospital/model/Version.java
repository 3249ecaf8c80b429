/*
 * Describes an app upgrade offer: version name and code, download url, title, upgrade and give-up
 * button texts, a description and two upgrade flags, all held in mutable fields with paired
 * getters and setters. Four fields are typed Object, so they accept any value and a reader must
 * check or cast what it gets back. Nothing here validates or links the fields; deciding whether
 * and how to prompt is left to the code that reads them.
 */
package cn.ralvonia.hospital.model;

public class Version {
	private String description;                   //版本升级描述
	private boolean fourceUpGradeFlag;            //强制升级标识
	private String giveUpText;                    //放弃按钮文字
	/**
	 * Typed Object, so whatever was set comes back unchanged through getIsForce; it is stored
	 * apart from fourceUpGradeFlag, and this class never compares the two.
	 */
	private Object isForce;
	private String md5file;
	/**
	 * Also typed Object, so it is not comparable to versionCode without a cast or conversion by
	 * the caller.
	 */
	private Object minVersion;
	private Object picUrl;
	private boolean promtUpGradeFlag;             //提示升级标识
	private Object specificEdition;
	private String titleText;                     //标题
	private String upgradeText;                   //升级按钮文字
	private String url;                           //app下载地址
	/**
	 * Reads 0 until setVersionCode is called, since int fields default to zero.
	 */
	private int versionCode;
	private String versionName;
	
	public String getDescription() {
		return description;
	}
	
	public String getGiveUpText() {
		return giveUpText;
	}
	
	public Object getIsForce() {
		return isForce;
	}
	
	public String getMd5file() {
		return md5file;
	}
	
	public Object getMinVersion() {
		return minVersion;
	}
	
	public Object getPicUrl() {
		return picUrl;
	}
	
	public Object getSpecificEdition() {
		return specificEdition;
	}
	
	public String getTitleText() {
		return titleText;
	}
	
	public String getUpgradeText() {
		return upgradeText;
	}
	
	public String getUrl() {
		return url;
	}
	
	public int getVersionCode() {
		return versionCode;
	}
	
	public String getVersionName() {
		return versionName;
	}
	
	/**
	 * The two boolean flags are independent; both start false, and setting one never changes the
	 * other.
	 */
	public boolean isFourceUpGradeFlag() {
		return fourceUpGradeFlag;
	}
	
	public boolean isPromtUpGradeFlag() {
		return promtUpGradeFlag;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setFourceUpGradeFlag(boolean fourceUpGradeFlag) {
		this.fourceUpGradeFlag = fourceUpGradeFlag;
	}
	
	public void setGiveUpText(String giveUpText) {
		this.giveUpText = giveUpText;
	}
	
	public void setIsForce(Object isForce) {
		this.isForce = isForce;
	}
	
	public void setMd5file(String md5file) {
		this.md5file = md5file;
	}
	
	public void setMinVersion(Object minVersion) {
		this.minVersion = minVersion;
	}
	
	public void setPicUrl(Object picUrl) {
		this.picUrl = picUrl;
	}
	
	public void setPromtUpGradeFlag(boolean promtUpGradeFlag) {
		this.promtUpGradeFlag = promtUpGradeFlag;
	}
	
	public void setSpecificEdition(Object specificEdition) {
		this.specificEdition = specificEdition;
	}
	
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
	
	public void setUpgradeText(String upgradeText) {
		this.upgradeText = upgradeText;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}

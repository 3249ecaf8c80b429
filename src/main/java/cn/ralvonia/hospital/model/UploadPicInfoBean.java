/*
 * Mutable bean holding an integer picture type and a display path, each read and written through
 * plain accessors.
 */
package cn.ralvonia.hospital.model;

public class UploadPicInfoBean {
	private int picType;
	private String showPath;
	
	public int getPicType() {
		return picType;
	}
	
	public String getShowPath() {
		return showPath;
	}
	
	public void setPicType(int picType) {
		this.picType = picType;
	}
	
	public void setShowPath(String showPath) {
		this.showPath = showPath;
	}
}

/*
 * Carries a list of SedDepListBean entries as picked departments; the list reference is stored as
 * given, so later changes by the sender show through getDepartments.
 */
package cn.ralvonia.hospital.model.event;

import cn.ralvonia.hospital.model.SedDepListBean;

import java.util.ArrayList;

/**
 * 选择的科室信息
 */
public class SelectDepartmentEvent {
	private ArrayList<SedDepListBean> departments;

	public SelectDepartmentEvent(ArrayList<SedDepListBean> departments) {
		this.departments = departments;
	}

	public ArrayList<SedDepListBean> getDepartments() {
		return departments;
	}

	public void setDepartments(ArrayList<SedDepListBean> departments) {
		this.departments = departments;
	}
}

/*
 * Pairs a list of MajorBean with an int count. The count is set separately from the list and is
 * not checked against its size.
 */
package com.landetro.model;

import java.util.List;

public class MajorsBean {

	private List<MajorBean> major;
	private int majorCount;
	
	public void setMajor(List<MajorBean> major) {
		this.major = major;
	}
	public List<MajorBean> getMajor() {
		return major;
	}

	public void setMajorCount(int majorCount) {
		this.majorCount = majorCount;
	}
	public int getMajorCount() {
		return majorCount;
	}
}

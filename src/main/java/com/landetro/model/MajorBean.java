/*
 * Holds one record of an int id, a name and a code string through plain accessors. This class is
 * not Serializable.
 */
package com.landetro.model;

public class MajorBean {
	private int MajorId;
	private String MajorName;
	private String MajorCode;
	
	public void setMajorId(int MajorId) {
		this.MajorId = MajorId;
	}
	public int getMajorId() {
		return MajorId;
	}

	public void setMajorName(String MajorName) {
		this.MajorName = MajorName;
	}
	public String getMajorName() {
		return MajorName;
	}

	public void setMajorCode(String MajorCode) {
		this.MajorCode = MajorCode;
	}
	public String getMajorCode() {
		return MajorCode;
	}
}

/*
 * Holds one record of an int id and four Strings. Each has a getter/setter pair with no checks,
 * and the class is Serializable.
 */
package com.landetro.model;

import java.io.Serializable;

public class MBBean implements Serializable {

	private int RemarkId;
	private String Remark;
	private String RCharacter;
	private String RegisterUser;
	/**
	 * Kept as a String, so its format is whatever was supplied.
	 */
	private String OpTime;
	
	public void setRemarkId(int RemarkId) {
		this.RemarkId = RemarkId;
	}
	public int getRemarkId() {
		return RemarkId;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}
	public String getRemark() {
		return Remark;
	}

	public void setRCharacter(String RCharacter) {
		this.RCharacter = RCharacter;
	}
	public String getRCharacter() {
		return RCharacter;
	}

	public void setRegisterUser(String RegisterUser) {
		this.RegisterUser = RegisterUser;
	}
	public String getRegisterUser() {
		return RegisterUser;
	}

	public void setOpTime(String OpTime) {
		this.OpTime = OpTime;
	}
	public String getOpTime() {
		return OpTime;
	}
}

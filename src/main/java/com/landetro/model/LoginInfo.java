/*
 * Holds a role int, a state string, a name, an int count, jojidStr and an update time. The class
 * uses plain accessors and is Serializable.
 */
package com.landetro.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {

	private int UIRole;
	private String LoginState;
	private String UInfoName;
	private int LikeCount;
	/**
	 * Kept as one String. Nothing here splits or parses its contents.
	 */
	private String jojidStr;
	
	public String getJojidStr() {
		return jojidStr;
	}
	public void setJojidStr(String jojidStr) {
		this.jojidStr = jojidStr;
	}
	/**
	 * Declared between methods. It is still an ordinary private field and is null until set.
	 */
	private String UpdateTime;
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public int getUIRole() {
		return UIRole;
	}
	public void setUIRole(int uIRole) {
		UIRole = uIRole;
	}
	public String getLoginState() {
		return LoginState;
	}
	public void setLoginState(String loginState) {
		LoginState = loginState;
	}
	public String getUInfoName() {
		return UInfoName;
	}
	public void setUInfoName(String uInfoName) {
		UInfoName = uInfoName;
	}
	public int getLikeCount() {
		return LikeCount;
	}
	public void setLikeCount(int likeCount) {
		LikeCount = likeCount;
	}

}

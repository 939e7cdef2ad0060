/*
 * Holds the same profile fields as addFriendBean, without UInfoSignature and RelaStatus, but
 * extends BaseEntity and is serializable. Each setter stores its argument unchanged and each
 * getter returns it. The bean does no validation and keeps no derived state.
 */
package com.landetro.model;

import com.cyrevia.slideview.beans.BaseEntity;

import java.io.Serializable;

public class choose_studentbean extends BaseEntity implements Serializable {

	/**
	 * UInfoId, UIJournalCount and UIRole are the only int fields, and all three read 0 until set,
	 * while the String fields read null.
	 */
	private int UInfoId;
	private String UInfoName;
	private String UInfoLoginName;
	private String UInfoSex;
	private String UInfoMajor;
	private String UInfoSchool;
	private String UInfoCollege;
	private String UInfoClass;
	private String UInfoNickName;
	/**
	 * UInfoHeadImage is a String held as given, and nothing here loads or checks what it refers
	 * to.
	 */
	private String UInfoHeadImage;

	/**
	 * UIJournalCount is a plain int with no check, so a negative count or any other value passed
	 * in is stored as it is.
	 */
	private int UIJournalCount;
	private int UIRole;

	public void setUInfoId(int UInfoId) {
		this.UInfoId = UInfoId;
	}

	public int getUInfoId() {
		return UInfoId;
	}

	public void setUInfoName(String UInfoName) {
		this.UInfoName = UInfoName;
	}

	public String getUInfoName() {
		return UInfoName;
	}

	public void setUInfoLoginName(String UInfoLoginName) {
		this.UInfoLoginName = UInfoLoginName;
	}

	public String getUInfoLoginName() {
		return UInfoLoginName;
	}

	public void setUInfoSex(String UInfoSex) {
		this.UInfoSex = UInfoSex;
	}

	public String getUInfoSex() {
		return UInfoSex;
	}

	public void setUInfoMajor(String UInfoMajor) {
		this.UInfoMajor = UInfoMajor;
	}

	public String getUInfoMajor() {
		return UInfoMajor;
	}

	public void setUInfoSchool(String UInfoSchool) {
		this.UInfoSchool = UInfoSchool;
	}

	public String getUInfoSchool() {
		return UInfoSchool;
	}

	public void setUInfoCollege(String UInfoCollege) {
		this.UInfoCollege = UInfoCollege;
	}

	public String getUInfoCollege() {
		return UInfoCollege;
	}

	public void setUInfoClass(String UInfoClass) {
		this.UInfoClass = UInfoClass;
	}

	public String getUInfoClass() {
		return UInfoClass;
	}

	public void setUInfoNickName(String UInfoNickName) {
		this.UInfoNickName = UInfoNickName;
	}

	public String getUInfoNickName() {
		return UInfoNickName;
	}

	public void setUInfoHeadImage(String UInfoHeadImage) {
		this.UInfoHeadImage = UInfoHeadImage;
	}

	public String getUInfoHeadImage() {
		return UInfoHeadImage;
	}

	public void setUIJournalCount(int UIJournalCount) {
		this.UIJournalCount = UIJournalCount;
	}

	public int getUIJournalCount() {
		return UIJournalCount;
	}

	public void setUIRole(int UIRole) {
		this.UIRole = UIRole;
	}

	public int getUIRole() {
		return UIRole;
	}

}

/*
 * Carries one list row as seventeen independently set fields, with no checks or conversions in any
 * accessor. Its fields have exactly the same names and types as IdolBean's, and match FansBean's
 * except that the school, major and SCC details sit on the AU side here. FriendBeans collects
 * these rows.
 */
package com.landetro.model;

import java.io.Serializable;

public class FriendBean  implements Serializable{

	/**
	 * OpTime stays raw text; nothing here parses it or checks its format.
	 */
	private String OpTime;
	/**
	 * The numeric ids default to 0 until set, which cannot be told apart from an explicit 0.
	 */
	private int AcceptUserId;
	private int DemandUserId;
	private String AUser;
	private String AUName;
	private String RelaStatus;
	private String UserHeadImage;
	private String UInfoSignature;
	private String UInfoNickName;
	private String AUSchoolName;
	private String AUSCC;
	private String AUMajor;
	private String AUSCCId;
	/**
	 * AUMajorId is an int while AUSCCId is a String, so the two ids cannot be compared or stored
	 * the same way.
	 */
	private int AUMajorId;
	/**
	 * DUser and DUName are set independently of DemandUserId, and nothing keeps the three
	 * consistent.
	 */
	private String DUser;
	private String DUName;
	/**
	 * JournalCount is stored as given and never counted from anything in this class.
	 */
	private int JournalCount;
	
	
	public void setDemandUserId(int DemandUserId) {
		this.DemandUserId = DemandUserId;
	}

	public int getDemandUserId() {
		return DemandUserId;
	}
	public void setDUser(String DUser) {
		this.DUser = DUser;
	}

	public String getDUser() {
		return DUser;
	}

	public void setDUName(String DUName) {
		this.DUName = DUName;
	}

	public String getDUName() {
		return DUName;
	}

	public void setAcceptUserId(int AcceptUserId) {
		this.AcceptUserId = AcceptUserId;
	}

	public int getAcceptUserId() {
		return AcceptUserId;
	}
	
	public void setAUser(String AUser) {
		this.AUser = AUser;
	}

	public String getAUser() {
		return AUser;
	}

	public void setAUName(String AUName) {
		this.AUName = AUName;
	}

	public String getAUName() {
		return AUName;
	}

	public void setAUSchoolName(String AUSchoolName) {
		this.AUSchoolName = AUSchoolName;
	}

	public String getAUSchoolName() {
		return AUSchoolName;
	}

	public void setAUMajorId(int AUMajorId) {
		this.AUMajorId = AUMajorId;
	}

	public int getAUMajorId() {
		return AUMajorId;
	}

	public void setAUMajor(String AUMajor) {
		this.AUMajor = AUMajor;
	}

	public String getAUMajor() {
		return AUMajor;
	}

	public void setAUSCCId(String AUSCCId) {
		this.AUSCCId = AUSCCId;
	}

	public String getAUSCCId() {
		return AUSCCId;
	}

	public void setAUSCC(String AUSCC) {
		this.AUSCC = AUSCC;
	}

	public String getAUSCC() {
		return AUSCC;
	}

	public void setOpTime(String OpTime) {
		this.OpTime = OpTime;
	}

	public String getOpTime() {
		return OpTime;
	}

	public void setRelaStatus(String RelaStatus) {
		this.RelaStatus = RelaStatus;
	}

	public String getRelaStatus() {
		return RelaStatus;
	}

	public void setUserHeadImage(String UserHeadImage) {
		this.UserHeadImage = UserHeadImage;
	}

	public String getUserHeadImage() {
		return UserHeadImage;
	}

	public void setUInfoSignature(String UInfoSignature) {
		this.UInfoSignature = UInfoSignature;
	}

	public String getUInfoSignature() {
		return UInfoSignature;
	}

	public void setUInfoNickName(String UInfoNickName) {
		this.UInfoNickName = UInfoNickName;
	}

	public String getUInfoNickName() {
		return UInfoNickName;
	}

	public void setJournalCount(int JournalCount) {
		this.JournalCount = JournalCount;
	}

	public int getJournalCount() {
		return JournalCount;
	}


}

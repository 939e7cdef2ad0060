/*
 * Carries one list row as seventeen fields, read and written through plain accessors that neither
 * check nor convert anything. Its field set mirrors FriendBean and IdolBean, except that the
 * school, major and SCC details here sit on the DU side rather than the AU side. FansBeans groups
 * these objects in its rows list, and nothing in this class refers back to that wrapper.
 */
package com.landetro.model;

import java.io.Serializable;

/**
 * 粉丝列表接口
 */
public class FansBean implements Serializable{
	private String AUName;
	private String AUser;
	private String DUName;
	private String DUser;
	/**
	 * OpTime is kept as raw text; no date parsing or format check happens here.
	 */
	private String OpTime;
	private String RelaStatus;
	private  String UInfoNickName;
	private String UInfoSignature;
	private String UserHeadImage;
	private String DUMajor;
	/**
	 * The two numeric ids sit beside the String fields AUser and DUser, and nothing here derives
	 * one from another, so each must be set on its own; an unset id reads as 0, the same as an
	 * explicit 0.
	 */
	private int AcceptUserId;
	private int DemandUserId;
	/**
	 * DUMajorId is an int but DUSCCId is a String, so comparisons or lookups by these two ids need
	 * different handling.
	 */
	private int DUMajorId;
	private String DUSCC;
	private String DUSCCId;
	private String DUSchoolName;
	private int JournalCount;
	
	public String getAUName() {
		return AUName;
	}

	public String getAUser() {
		return AUser;
	}

	public int getAcceptUserId() {
		return AcceptUserId;
	}

	public String getDUMajor() {
		return DUMajor;
	}

	public int getDUMajorId() {
		return DUMajorId;
	}

	public String getDUName() {
		return DUName;
	}

	public String getDUSCC() {
		return DUSCC;
	}

	public String getDUSCCId() {
		return DUSCCId;
	}

	public String getDUSchoolName() {
		return DUSchoolName;
	}

	public String getDUser() {
		return DUser;
	}

	public int getDemandUserId() {
		return DemandUserId;
	}

	public int getJournalCount() {
		return JournalCount;
	}

	public String getOpTime() {
		return OpTime;
	}

	public String getRelaStatus() {
		return RelaStatus;
	}

	public String getUInfoNickName() {
		return UInfoNickName;
	}

	public String getUInfoSignature() {
		return UInfoSignature;
	}

	public String getUserHeadImage() {
		return UserHeadImage;
	}
	
	public void setAUName(String AUName) {
		this.AUName = AUName;
	}

	public void setAUser(String AUser) {
		this.AUser = AUser;
	}

	public void setAcceptUserId(int AcceptUserId) {
		this.AcceptUserId = AcceptUserId;
	}

	public void setDUMajor(String DUMajor) {
		this.DUMajor = DUMajor;
	}

	public void setDUMajorId(int DUMajorId) {
		this.DUMajorId = DUMajorId;
	}

	public void setDUName(String DUName) {
		this.DUName = DUName;
	}

	public void setDUSCC(String DUSCC) {
		this.DUSCC = DUSCC;
	}

	public void setDUSCCId(String DUSCCId) {
		this.DUSCCId = DUSCCId;
	}

	public void setDUSchoolName(String DUSchoolName) {
		this.DUSchoolName = DUSchoolName;
	}

	public void setDUser(String DUser) {
		this.DUser = DUser;
	}

	public void setDemandUserId(int DemandUserId) {
		this.DemandUserId = DemandUserId;
	}

	public void setJournalCount(int JournalCount) {
		this.JournalCount = JournalCount;
	}

	public void setOpTime(String OpTime) {
		this.OpTime = OpTime;
	}

	public void setRelaStatus(String RelaStatus) {
		this.RelaStatus = RelaStatus;
	}

	public void setUInfoNickName(String UInfoNickName) {
		this.UInfoNickName = UInfoNickName;
	}

	public void setUInfoSignature(String UInfoSignature) {
		this.UInfoSignature = UInfoSignature;
	}

	public void setUserHeadImage(String UserHeadImage) {
		this.UserHeadImage = UserHeadImage;
	}
}

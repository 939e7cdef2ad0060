/*
 * Carries one list row as seventeen fields through accessors that store and return values without
 * checks. Its fields and types match FriendBean's exactly, with school, major and SCC details on
 * the AU side; IdolBeans collects these rows.
 */
package com.landetro.model;

import java.io.Serializable;

/**
 * 
 * 我关注的人实体类
 *
 */
public class IdolBean implements Serializable{
	
	private String AUMajor;
	/**
	 * AUMajorId is an int but AUSCCId is a String, so the two ids need different handling in
	 * comparisons.
	 */
	private int AUMajorId;
	private String AUName;
	private String AUSCC;
	private String AUSCCId;
	private String AUSchoolName;
	private String AUser;
	/**
	 * AcceptUserId and DemandUserId read as 0 until set, which looks the same as an id of 0.
	 */
	private int AcceptUserId;
	private String DUName;
	private String DUser;
	private int DemandUserId;
	private int JournalCount;
	/**
	 * OpTime and RelaStatus stay raw Strings, with no parsing or allowed-value check.
	 */
	private String OpTime;
	private String RelaStatus;
	private  String UInfoNickName;
	private String UInfoSignature;
	private String UserHeadImage;
	
	
	public String getAUMajor() {
		return AUMajor;
	}
	public int getAUMajorId() {
		return AUMajorId;
	}
	public String getAUName() {
		return AUName;
	}
	public String getAUSCC() {
		return AUSCC;
	}
	public String getAUSCCId() {
		return AUSCCId;
	}
	public String getAUSchoolName() {
		return AUSchoolName;
	}
	public String getAUser() {
		return AUser;
	}
	public int getAcceptUserId() {
		return AcceptUserId;
	}
	public String getDUName() {
		return DUName;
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
	/**
	 * These setters take lower-camel parameter names and assign without this, which works only
	 * because each parameter differs from its field; renaming a parameter to the field's name
	 * would turn the line into a self-assignment that leaves the field unset.
	 */
	public void setAUMajor(String aUMajor) {
		AUMajor = aUMajor;
	}
	public void setAUMajorId(int aUMajorId) {
		AUMajorId = aUMajorId;
	}
	public void setAUName(String aUName) {
		AUName = aUName;
	}
	public void setAUSCC(String aUSCC) {
		AUSCC = aUSCC;
	}
	public void setAUSCCId(String aUSCCId) {
		AUSCCId = aUSCCId;
	}
	public void setAUSchoolName(String aUSchoolName) {
		AUSchoolName = aUSchoolName;
	}
	public void setAUser(String aUser) {
		AUser = aUser;
	}
	public void setAcceptUserId(int acceptUserId) {
		AcceptUserId = acceptUserId;
	}
	public void setDUName(String dUName) {
		DUName = dUName;
	}
	public void setDUser(String dUser) {
		DUser = dUser;
	}
	public void setDemandUserId(int demandUserId) {
		DemandUserId = demandUserId;
	}
	public void setJournalCount(int journalCount) {
		JournalCount = journalCount;
	}
	public void setOpTime(String opTime) {
		OpTime = opTime;
	}
	public void setRelaStatus(String relaStatus) {
		RelaStatus = relaStatus;
	}
	public void setUInfoNickName(String uInfoNickName) {
		UInfoNickName = uInfoNickName;
	}
	public void setUInfoSignature(String uInfoSignature) {
		UInfoSignature = uInfoSignature;
	}
	public void setUserHeadImage(String userHeadImage) {
		UserHeadImage = userHeadImage;
	}
	

}

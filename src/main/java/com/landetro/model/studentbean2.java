/*
 * Pairs one user's fields (stu prefix) with another's (tutor prefix) and adds RelaStatus,
 * RelaState, OpTime, UserHeadImage, nickname, signature and count fields, as a mutable bean that
 * extends BaseEntity and is serializable. Each setter stores its argument unchanged and each
 * getter returns it. No method reads or updates another field, so the two sides are never checked
 * for consistency.
 */
package com.landetro.model;

import com.cyrevia.slideview.beans.BaseEntity;

import java.io.Serializable;

public class studentbean2 extends BaseEntity implements Serializable {

	/**
	 * stuid, stuMajorId, tutorid and JournalCount are ints that read 0 until set. Every other
	 * field is a String that reads null.
	 */
	private int stuid;
	private String stuname;
	private String stutruename;
	private String stuSchoolName;
	private int stuMajorId;
	private String stuMajor;
	/**
	 * stuSCCId is a String even though stuMajorId is an int, so it can be null and no numeric
	 * check is applied.
	 */
	private String stuSCCId;
	private String stuSCC;

    private int tutorid;
    private String tutorname;
    private String tutortruename;

    private String OpTime;
	/**
	 * RelaStatus and RelaState are separate fields with separate setters. Setting one leaves the
	 * other as it was, so callers that read one must set that same one.
	 */
	private String RelaStatus;
	private String RelaState;
	/**
	 * UserHeadImage is stored as given, and nothing here loads or validates what the String refers
	 * to.
	 */
	private String UserHeadImage;

	private String UInfoNickName;
	private String UInfoSignature;
	private int JournalCount;
	public void setTutorid(int tutorid) {
		this.tutorid = tutorid;
	}

	public int getTutorid() {
		return tutorid;
	}

	public void setTutorname(String tutorname) {
		this.tutorname = tutorname;
	}

	public String getTutorname() {
		return tutorname;
	}

	public void setTutortruename(String tutortruename) {
		this.tutortruename = tutortruename;
	}

	public String getTutortruename() {
		return tutortruename;
	}
	
	public void setStuid(int stuid) {
		this.stuid = stuid;
	}

	public int getStuid() {
		return stuid;
	}

	public void setStuname(String stuname) {
		this.stuname = stuname;
	}

	public String getStuname() {
		return stuname;
	}

	public void setStutruename(String stutruename) {
		this.stutruename = stutruename;
	}

	public String getStutruename() {
		return stutruename;
	}

	public void setStuSchoolName(String stuSchoolName) {
		this.stuSchoolName = stuSchoolName;
	}

	public String getStuSchoolName() {
		return stuSchoolName;
	}

	public void setStuMajorId(int stuMajorId) {
		this.stuMajorId = stuMajorId;
	}

	public int getStuMajorId() {
		return stuMajorId;
	}

	public void setStuMajor(String stuMajor) {
		this.stuMajor = stuMajor;
	}

	public String getStuMajor() {
		return stuMajor;
	}

	public void setStuSCCId(String stuSCCId) {
		this.stuSCCId = stuSCCId;
	}

	public String getStuSCCId() {
		return stuSCCId;
	}

	public void setStuSCC(String stuSCC) {
		this.stuSCC = stuSCC;
	}

	public String getStuSCC() {
		return stuSCC;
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

	public void setRelaState(String RelaState) {
		this.RelaState = RelaState;
	}

	public String getRelaState() {
		return RelaState;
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

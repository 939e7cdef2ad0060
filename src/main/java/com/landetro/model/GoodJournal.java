/*
 * Holds one journal entry together with counters, isself flags and U-prefixed user details, all as
 * plain fields behind setters and getters that validate and convert nothing. Its J-prefixed and
 * Journal-prefixed fields match JDetail's in name and type, while LikCount, ColCount, ComCount,
 * the isself fields and the U-prefixed fields exist only here. Dates and times are kept as Strings
 * and flags as ints, so any meaning of their values is left to callers.
 */
package com.landetro.model;

import java.io.Serializable;

public class GoodJournal implements Serializable{
	/**
	 * JournalId is an int and Journalguid a separate String; neither is generated or checked here,
	 * so both come from whoever fills the bean.
	 */
	private int JournalId;
	private String Journalguid;
	private String JournalRemark;
	private String JournalContent;
	/**
	 * JPublishDate and JOPTime are raw Strings, so sorting them compares text rather than time.
	 */
	private String JPublishDate;
	private String JWeather;
	private String JUser;
	private String JOPTime;
	private String JReadPermission;
	/**
	 * JShowState, JMarkingState and JIsExcellent are ints with no range check; unset ones read as
	 * 0, the same as an explicit 0.
	 */
	private int JShowState;
	private int JMarkingState;
	private String JAttachment;
	private String JTerminalsource;
	/**
	 * JWordCount is stored as given and never recomputed from JournalContent, so editing the
	 * content leaves it unchanged.
	 */
	private int JWordCount;
	private String JTutor;
	private String JTutorName;
	private int JIsExcellent;
	/**
	 * LikCount, ColCount and ComCount are independent ints; the class never increments them or
	 * keeps them in line with the isself fields.
	 */
	private int LikCount;
	private int ColCount;
	private int ComCount;
	/**
	 * JMajorId and JSCCId are ints here, whereas the SCC ids in FansBean, FriendBean and IdolBean
	 * are Strings.
	 */
	private int JMajorId;
	private int JSCCId;
	/**
	 * The three isself fields are ints, not booleans, so any value can be stored; getIsselfComent
	 * follows the field's own spelling.
	 */
	private int isselfLike;
	private int isselfCollect;
	private int isselfComent;
	/**
	 * The U-prefixed fields, UserTrueName and UserHeadImage carry text only; nothing links them to
	 * JUser.
	 */
	private String UMajor;
	private String UClass;
	private String UserTrueName;
	private String USchoolName;
	private String UserHeadImage;
	
	public void setJournalId(int JournalId) {
		this.JournalId = JournalId;
	}

	public int getJournalId() {
		return JournalId;
	}

	public void setJournalguid(String Journalguid) {
		this.Journalguid = Journalguid;
	}

	public String getJournalguid() {
		return Journalguid;
	}

	public void setJournalRemark(String JournalRemark) {
		this.JournalRemark = JournalRemark;
	}

	public String getJournalRemark() {
		return JournalRemark;
	}

	public void setJournalContent(String JournalContent) {
		this.JournalContent = JournalContent;
	}

	public String getJournalContent() {
		return JournalContent;
	}

	public void setJPublishDate(String JPublishDate) {
		this.JPublishDate = JPublishDate;
	}

	public String getJPublishDate() {
		return JPublishDate;
	}

	public void setJWeather(String JWeather) {
		this.JWeather = JWeather;
	}

	public String getJWeather() {
		return JWeather;
	}

	public void setJUser(String JUser) {
		this.JUser = JUser;
	}

	public String getJUser() {
		return JUser;
	}

	public void setJOPTime(String JOPTime) {
		this.JOPTime = JOPTime;
	}

	public String getJOPTime() {
		return JOPTime;
	}

	public void setJReadPermission(String JReadPermission) {
		this.JReadPermission = JReadPermission;
	}

	public String getJReadPermission() {
		return JReadPermission;
	}

	public void setJShowState(int JShowState) {
		this.JShowState = JShowState;
	}

	public int getJShowState() {
		return JShowState;
	}

	public void setJMarkingState(int JMarkingState) {
		this.JMarkingState = JMarkingState;
	}

	public int getJMarkingState() {
		return JMarkingState;
	}

	public void setJAttachment(String JAttachment) {
		this.JAttachment = JAttachment;
	}

	public String getJAttachment() {
		return JAttachment;
	}

	public void setJTerminalsource(String JTerminalsource) {
		this.JTerminalsource = JTerminalsource;
	}

	public String getJTerminalsource() {
		return JTerminalsource;
	}

	public void setJWordCount(int JWordCount) {
		this.JWordCount = JWordCount;
	}

	public int getJWordCount() {
		return JWordCount;
	}

	public void setJTutor(String JTutor) {
		this.JTutor = JTutor;
	}

	public String getJTutor() {
		return JTutor;
	}

	public void setJTutorName(String JTutorName) {
		this.JTutorName = JTutorName;
	}

	public String getJTutorName() {
		return JTutorName;
	}

	public void setJIsExcellent(int JIsExcellent) {
		this.JIsExcellent = JIsExcellent;
	}

	public int getJIsExcellent() {
		return JIsExcellent;
	}

	public void setLikCount(int LikCount) {
		this.LikCount = LikCount;
	}

	public int getLikCount() {
		return LikCount;
	}

	public void setColCount(int ColCount) {
		this.ColCount = ColCount;
	}

	public int getColCount() {
		return ColCount;
	}

	public void setComCount(int ComCount) {
		this.ComCount = ComCount;
	}

	public int getComCount() {
		return ComCount;
	}

	public void setIsselfLike(int isselfLike) {
		this.isselfLike = isselfLike;
	}

	public int getIsselfLike() {
		return isselfLike;
	}

	public void setIsselfCollect(int isselfCollect) {
		this.isselfCollect = isselfCollect;
	}

	public int getIsselfCollect() {
		return isselfCollect;
	}

	public void setIsselfComent(int isselfComent) {
		this.isselfComent = isselfComent;
	}

	public int getIsselfComent() {
		return isselfComent;
	}

	public void setUserHeadImage(String UserHeadImage) {
		this.UserHeadImage = UserHeadImage;
	}

	public String getUserHeadImage() {
		return UserHeadImage;
	}

	public void setJMajorId(int JMajorId) {
		this.JMajorId = JMajorId;
	}

	public int getJMajorId() {
		return JMajorId;
	}

	public void setUMajor(String UMajor) {
		this.UMajor = UMajor;
	}

	public String getUMajor() {
		return UMajor;
	}

	public void setJSCCId(int JSCCId) {
		this.JSCCId = JSCCId;
	}

	public int getJSCCId() {
		return JSCCId;
	}

	public void setUClass(String UClass) {
		this.UClass = UClass;
	}

	public String getUClass() {
		return UClass;
	}

	public void setUserTrueName(String UserTrueName) {
		this.UserTrueName = UserTrueName;
	}

	public String getUserTrueName() {
		return UserTrueName;
	}

	public void setUSchoolName(String USchoolName) {
		this.USchoolName = USchoolName;
	}

	public String getUSchoolName() {
		return USchoolName;
	}
}

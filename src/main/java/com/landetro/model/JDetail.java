/*
 * Holds the full detail of one journal entry: its content fields, JUser with its true name, head
 * image and school, major and SCC each as id and as text, and a PrjId and PrjName pair. Every
 * field is set and read through plain accessors with no validation, conversion or derived values.
 * Its shared journal fields carry the same names and types as GoodJournal's, but it has no counter
 * or isself fields.
 */
package com.landetro.model;

import java.io.Serializable;

public class JDetail implements Serializable{
	/**
	 * JournalId and Journalguid are independent; setting one does not set or check the other.
	 */
	private int JournalId;
	private String Journalguid;
	private String JournalRemark;
	private String JournalContent;
	/**
	 * JPublishDate and JOPTime are kept as raw Strings, so any date format or ordering is up to
	 * the code that fills and reads them.
	 */
	private String JPublishDate;
	private String JWeather;
	private String JUser;
	/**
	 * JUserTrueName, JUserHeadImage and JSchoolName are stored alongside JUser, not looked up from
	 * it.
	 */
	private String JUserTrueName;
	private String JUserHeadImage;
	private String JSchoolName;
	private String JOPTime;
	private String JReadPermission;
	/**
	 * The state and excellence fields are ints without range checks; unset, they read as 0.
	 */
	private int JShowState;
	private int JMarkingState;
	private String JAttachment;
	/**
	 * JWordCount is not recomputed from JournalContent when the content changes.
	 */
	private int JWordCount;
	private String JTerminalsource;
	/**
	 * Each id sits beside its text field (JMajorId with JMajor, JSCCId with JSCC, PrjId with
	 * PrjName), and nothing keeps the pair consistent, so a changed id needs its text updated too.
	 */
	private int JMajorId;
	private String JMajor;
	private int JSCCId;
	private String JSCC;
	private String JTutor;
	private String JTutorName;
	private int JIsExcellent;
	/**
	 * PrjId defaults to 0 when unset, which cannot be told from an explicit 0.
	 */
	private int PrjId;
	private String PrjName;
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
	public void setJUserTrueName(String JUserTrueName) {
		this.JUserTrueName = JUserTrueName;
	}
	public String getJUserTrueName() {
		return JUserTrueName;
	}
	public void setJUserHeadImage(String JUserHeadImage) {
		this.JUserHeadImage = JUserHeadImage;
	}
	public String getJUserHeadImage() {
		return JUserHeadImage;
	}
	public void setJSchoolName(String JSchoolName) {
		this.JSchoolName = JSchoolName;
	}
	public String getJSchoolName() {
		return JSchoolName;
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
	public void setJWordCount(int JWordCount) {
		this.JWordCount = JWordCount;
	}
	public int getJWordCount() {
		return JWordCount;
	}
	public void setJTerminalsource(String JTerminalsource) {
		this.JTerminalsource = JTerminalsource;
	}
	public String getJTerminalsource() {
		return JTerminalsource;
	}
	public void setJMajorId(int JMajorId) {
		this.JMajorId = JMajorId;
	}
	public int getJMajorId() {
		return JMajorId;
	}
	public void setJMajor(String JMajor) {
		this.JMajor = JMajor;
	}
	public String getJMajor() {
		return JMajor;
	}
	public void setJSCCId(int JSCCId) {
		this.JSCCId = JSCCId;
	}
	public int getJSCCId() {
		return JSCCId;
	}
	public void setJSCC(String JSCC) {
		this.JSCC = JSCC;
	}
	public String getJSCC() {
		return JSCC;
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
	public void setPrjId(int PrjId) {
		this.PrjId = PrjId;
	}
	public int getPrjId() {
		return PrjId;
	}
	public void setPrjName(String PrjName) {
		this.PrjName = PrjName;
	}
	public String getPrjName() {
		return PrjName;
	}
	

}

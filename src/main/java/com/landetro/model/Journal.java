/*
 * Holds one journal entry as a flat record of private fields, each exposed through a public
 * getter/setter pair. Every setter stores its argument unchanged and every getter returns it, with
 * no validation, defaults or derived values. Unset int fields read 0 and unset String fields read
 * null. Alongside the entry's own data, it carries three counters, four per-viewer int flags and
 * two user strings, all set independently by the caller. As a Serializable class with no transient
 * fields, every field is included when an instance goes through Java serialization.
 */
package com.landetro.model;

import java.io.Serializable;

/**
 * JavaBeans introspection derives property names from these accessors. getJUser yields "JUser",
 * because its first two letters are capitals, while getLikCount yields "likCount", so renaming a
 * method renames the property that name-based tools see.
 */
public class Journal implements Serializable 
{
	private int JournalId;
	private String Journalguid;
	private String JournalRemark;
	private String JournalContent;
	/**
	 * Kept as a String and never parsed here, so its format is whatever the caller supplied. Any
	 * ordering done on it as a String compares character by character, not by date.
	 */
	private String JPublishDate;
	private String JWeather;
	private String JUser;
	private String JUserTrueName;
	private String JUserHeadImage;
	private String JSchoolName;
	/**
	 * Also a String with no parsing, so nothing here ties it to JPublishDate or checks their
	 * order.
	 */
	private String JOPTime;
	private String JReadPermission;
	/**
	 * Both state fields accept any int. No range is enforced, and an unset record reads 0 in each.
	 */
	private int JShowState;
	private int JMarkingState;
	private String JAttachment;
	/**
	 * Stored as given and never recomputed from JournalContent. Setting new content leaves this
	 * count at its old value unless the caller updates it too.
	 */
	private int JWordCount;
	private String JTerminalsource;
	private int JMajorId;
	private String JMajor;
	private int JSCCId;
	private String JSCC;
	private String JTutor;
	private String JTutorName;
	private int JIsExcellent;
	
	/**
	 * These three counters are not derived from LikeUserStr or CollectUserStr. For example, a
	 * record can hold LikCount 5 with a null LikeUserStr, so keeping them in step is the caller's
	 * job.
	 */
	private int LikCount;
	private int ColCount;
	private int ComCount;
	
	/**
	 * These four flags are ints, not booleans, so any value is accepted. A fresh instance reads 0
	 * for each until a setter runs.
	 */
	private int isselfpublish;
	private int isselfComent;
	private int isselfLike;
	private int isselfCollect;
	
	/**
	 * Held as opaque Strings. Nothing in this class splits, counts or checks their contents.
	 */
	private String LikeUserStr;
	private String CollectUserStr;
	
	public String getCollectUserStr() {
		return CollectUserStr;
	}

	public void setCollectUserStr(String collectUserStr) {
		CollectUserStr = collectUserStr;
	}
	public String getLikeUserStr() {
		return LikeUserStr;
	}

	public void setLikeUserStr(String likeUserStr) {
		LikeUserStr = likeUserStr;
	}
	public int getIsselfpublish() {
		return isselfpublish;
	}

	public void setIsselfpublish(int isselfpublish) {
		this.isselfpublish = isselfpublish;
	}

	public int getIsselfComent() {
		return isselfComent;
	}

	public void setIsselfComent(int isselfComent) {
		this.isselfComent = isselfComent;
	}

	public int getIsselfLike() {
		return isselfLike;
	}

	public void setIsselfLike(int isselfLike) {
		this.isselfLike = isselfLike;
	}

	public int getIsselfCollect() {
		return isselfCollect;
	}

	public void setIsselfCollect(int isselfCollect) {
		this.isselfCollect = isselfCollect;
	}

	public int getLikCount() {
		return LikCount;
	}

	public void setLikCount(int likCount) {
		LikCount = likCount;
	}

	public int getColCount() {
		return ColCount;
	}

	public void setColCount(int colCount) {
		ColCount = colCount;
	}

	public int getComCount() {
		return ComCount;
	}

	public void setComCount(int comCount) {
		ComCount = comCount;
	}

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
}

/*
 * Describes one operation record. It combines the ids and fields found in JournalOp with a GUID, a
 * time, an operator name, an operator image and a result string, all behind plain accessors with
 * no checks. This class is not Serializable.
 */
package com.landetro.model;

public class PL {
	private int JOId;
	private int JOJId;
	private String JOJGuid;
	/**
	 * A String here but an int in JournalOp. Converting with Integer.parseInt throws
	 * NumberFormatException for non-numeric text such as an empty string.
	 */
	private String JOType;
	private String JOUser;
	private String JOContent;
	/**
	 * Stored as text with no parsing, so its format comes from the caller.
	 */
	private String OPTime;
	private String OpTrueName;
	private String OpHeadImage;
	/**
	 * A free String that nothing in this class reads or sets except its own accessors.
	 */
	private String result;
	/**
	 * Reads 0 when unset, the same as an explicit 0.
	 */
	private int ComJOId;
	private String CTerminalsource;
	
	public void setJOId(int JOId) {
		this.JOId = JOId;
	}
	public int getJOId() {
		return JOId;
	}

	public void setJOJId(int JOJId) {
		this.JOJId = JOJId;
	}
	public int getJOJId() {
		return JOJId;
	}

	public void setJOJGuid(String JOJGuid) {
		this.JOJGuid = JOJGuid;
	}
	public String getJOJGuid() {
		return JOJGuid;
	}

	public void setJOType(String JOType) {
		this.JOType = JOType;
	}
	public String getJOType() {
		return JOType;
	}

	public void setJOUser(String JOUser) {
		this.JOUser = JOUser;
	}
	public String getJOUser() {
		return JOUser;
	}

	public void setJOContent(String JOContent) {
		this.JOContent = JOContent;
	}
	public String getJOContent() {
		return JOContent;
	}

	public void setOPTime(String OPTime) {
		this.OPTime = OPTime;
	}
	public String getOPTime() {
		return OPTime;
	}

	public void setOpTrueName(String OpTrueName) {
		this.OpTrueName = OpTrueName;
	}
	public String getOpTrueName() {
		return OpTrueName;
	}

	public void setOpHeadImage(String OpHeadImage) {
		this.OpHeadImage = OpHeadImage;
	}
	public String getOpHeadImage() {
		return OpHeadImage;
	}

	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}

	public void setComJOId(int ComJOId) {
		this.ComJOId = ComJOId;
	}
	public int getComJOId() {
		return ComJOId;
	}

	public void setCTerminalsource(String CTerminalsource) {
		this.CTerminalsource = CTerminalsource;
	}
	public String getCTerminalsource() {
		return CTerminalsource;
	}
}

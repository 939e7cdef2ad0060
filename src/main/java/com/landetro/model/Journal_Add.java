/*
 * Gathers the fields of a journal entry together with location, project and GUID data as private
 * fields with unvalidated getter/setter pairs. Unlike Journal, it holds no counters, per-viewer
 * flags or display names. Each setter assigns its argument as given, so nothing is trimmed,
 * generated or filled in by default. Being Serializable, every field travels with the instance.
 */
package com.landetro.model;

import java.io.Serializable;

public class Journal_Add  implements Serializable{
	
	/**
	 * Reads 0 until setJid is called, which is also what a caller sees when no id has been
	 * assigned.
	 */
	private int jid;
	private String JournalRemark;//主题
	private String JournalContent;//内容   
	private String JPublishDate;//发表时间 
	private String JWeather;//天气
	private String JReadPermission;//可见权限
	private String JAttachment;//附件地址
	/**
	 * Not computed from JournalContent. The caller must set it, or it stays 0.
	 */
	private int JWordCount;//字数
	
	/**
	 * A single String. No split into two numbers and no range check happens here.
	 */
	private String Coordinates;//坐标经纬度
	private String Location;//位置
	/**
	 * Reads 0 until set, alongside PrjName, which is kept independently, so the two can disagree.
	 */
	private int PrjId;//项目ID
	private String PrjName;//项目名称
	/**
	 * Not generated here and stays null unless the caller sets it.
	 */
	private String Journalguid;//日志GUID
	/**
	 * Has no existing description and is stored and returned unchanged.
	 */
	private String Resource;
	
	private String JUser;//日志发送人
	
	
	
	public String getCoordinates() {
		return Coordinates;
	}
	public void setCoordinates(String coordinates) {
		Coordinates = coordinates;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	public int getPrjId() {
		return PrjId;
	}
	public void setPrjId(int prjId) {
		PrjId = prjId;
	}
	public String getPrjName() {
		return PrjName;
	}
	public void setPrjName(String prjName) {
		PrjName = prjName;
	}
	
	public String getJournalguid() {
		return Journalguid;
	}
	public void setJournalguid(String journalguid) {
		Journalguid = journalguid;
	}
	public String getResource() {
		return Resource;
	}
	public void setResource(String resource) {
		Resource = resource;
	}
	public String getJUser() {
		return JUser;
	}
	public void setJUser(String jUser) {
		JUser = jUser;
	}
	public int getJid() {
		return jid;
	}
	public void setJid(int jid) {
		this.jid = jid;
	}
	public String getJournalRemark() {
		return JournalRemark;
	}
	public void setJournalRemark(String journalRemark) {
		JournalRemark = journalRemark;
	}
	public String getJournalContent() {
		return JournalContent;
	}
	public void setJournalContent(String journalContent) {
		JournalContent = journalContent;
	}
	public String getJPublishDate() {
		return JPublishDate;
	}
	public void setJPublishDate(String jPublishDate) {
		JPublishDate = jPublishDate;
	}
	public String getJWeather() {
		return JWeather;
	}
	public void setJWeather(String jWeather) {
		JWeather = jWeather;
	}
	public String getJReadPermission() {
		return JReadPermission;
	}
	public void setJReadPermission(String jReadPermission) {
		JReadPermission = jReadPermission;
	}
	public String getJAttachment() {
		return JAttachment;
	}
	public void setJAttachment(String jAttachment) {
		JAttachment = jAttachment;
	}
	public int getJWordCount() {
		return JWordCount;
	}
	public void setJWordCount(int jWordCount) {
		JWordCount = jWordCount;
	}
	

}

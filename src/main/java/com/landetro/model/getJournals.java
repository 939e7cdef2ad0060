/*
 * Collects seven properties plus PageNo and PageSize in one mutable, serializable object. Each
 * setter stores its argument and each getter returns it, with no check that the values agree with
 * one another.
 */
package com.landetro.model;

import java.io.Serializable;

public class getJournals implements Serializable{
	private String ContentKey;
	private String JUser;
	private String JOPTimeS;
	private String JOPTimeE;
	/**
	 * JMajorId and JIsExcellent are ints, so an unset value reads 0, unlike the String fields,
	 * which read null.
	 */
	private int JMajorId;
	private String JTutor;
	private int JIsExcellent;
	/**
	 * PageNo and PageSize are ints that default to 0 and are not range-checked, so zero or
	 * negative values pass through unchanged.
	 */
	private int PageNo;
	private int PageSize;

	public void setPageSize(int PageSize){
		this.PageSize = PageSize;
	}
	public int getPageSize(){
		return PageSize;
	}
	public void setPageNo(int PageNo){
		this.PageNo = PageNo;
	}
	public int getPageNo(){
		return PageNo;
	}
	public void setContentKey(String ContentKey) {
		this.ContentKey = ContentKey;
	}
	public String getContentKey() {
		return ContentKey;
	}
	public void setJUser(String JUser) {
		this.JUser = JUser;
	}
	public String getJUser() {
		return JUser;
	}
	public void setJOPTimeS(String JOPTimeS) {
		this.JOPTimeS = JOPTimeS;
	}
	public String getJOPTimeS() {
		return JOPTimeS;
	}
	public void setJOPTimeE(String JOPTimeE) {
		this.JOPTimeE = JOPTimeE;
	}
	public String getJOPTimeE() {
		return JOPTimeE;
	}
	public void setJMajorId(int JMajorId) {
		this.JMajorId = JMajorId;
	}
	public int getJMajorId() {
		return JMajorId;
	}
	public void setJTutor(String JTutor) {
		this.JTutor = JTutor;
	}
	public String getJTutor() {
		return JTutor;
	}
	public void setJIsExcellent(int JIsExcellent) {
		this.JIsExcellent = JIsExcellent;
	}
	public int getJIsExcellent() {
		return JIsExcellent;
	}


}

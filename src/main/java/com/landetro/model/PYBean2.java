/*
 * Serializable holder of four string fields and one int, each with a getter and setter and no
 * checks.
 */
package com.landetro.model;

import java.io.Serializable;

public class PYBean2 implements Serializable {

	private String JOType;
	private String JOUserName;
	/**
	 * The publish date is plain text, never parsed, so its format is whatever was set.
	 */
	private String JOPublishDate;
	private String JOContent;
	/**
	 * JIsExcellent is an int, so any value is stored, not only 0 or 1, and it reads 0 until set.
	 */
	private int JIsExcellent;

	public void setJOType(String JOType){
		this.JOType = JOType;
	}
	public String getJOType(){
		return JOType;
	}
	public void setJOUserName(String JOUserName){
		this.JOUserName = JOUserName;
	}
	public String getJOUserName(){
		return JOUserName;
	}
	public void setJOPublishDate(String JOPublishDate){
		this.JOPublishDate = JOPublishDate;
	}
	public String getJOPublishDate(){
		return JOPublishDate;
	}
	public void setJOContent(String JOContent){
		this.JOContent = JOContent;
	}
	public String getJOContent(){
		return JOContent;
	}
	public void setJIsExcellent(int JIsExcellent){
		this.JIsExcellent = JIsExcellent;
	}
	public int getJIsExcellent(){
		return JIsExcellent;
	}
}

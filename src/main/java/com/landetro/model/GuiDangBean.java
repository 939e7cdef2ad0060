/*
 * Serializable holder of one archived month: the year and month as ints and three counts kept as
 * text, with plain getters and setters.
 */
package com.landetro.model;

import java.io.Serializable;

public class GuiDangBean implements Serializable {

	/**
	 * Year and Month read 0 until they are set.
	 */
	private int Year;
	private int Month;
	/**
	 * The counts are strings, so they hold whatever text was set, with no numeric check.
	 */
	private String JournalCount;
	private String JExCount;
	private String JLikeCount;

	public void setYear(int Year){
		this.Year = Year;
	}
	public int getYear(){
		return Year;
	}
	public void setMonth(int Month){
		this.Month = Month;
	}
	public int getMonth(){
		return Month;
	}
	public void setJournalCount(String JournalCount){
		this.JournalCount = JournalCount;
	}
	public String getJournalCount(){
		return JournalCount;
	}
	public void setJExCount(String JExCount){
		this.JExCount = JExCount;
	}
	public String getJExCount(){
		return JExCount;
	}
	public void setJLikeCount(String JLikeCount){
		this.JLikeCount = JLikeCount;
	}
	public String getJLikeCount(){
		return JLikeCount;
	}
}

/*
 * Records one operation against a journal as two int ids, an int type code, content and user
 * strings, and a source string. It uses plain getter/setter pairs with no checks and is
 * Serializable.
 */
package com.landetro.model;

import java.io.Serializable;

public class JournalOp implements Serializable {

	private int JOJId;
	/**
	 * Any int is accepted here, while PL keeps its JOType as a String, so moving a value between
	 * the two needs a conversion.
	 */
	private int JOType;
	private String JOContent;
	private String JOUser;
	private String CTerminalsource;
	/**
	 * Reads 0 when never set, so an unset id and an explicit 0 cannot be told apart.
	 */
	private int ComJOId;
	
	public void setJOJId(int JOJId) {
		this.JOJId = JOJId;
	}
	public int getJOJId() {
		return JOJId;
	}

	public void setJOType(int JOType) {
		this.JOType = JOType;
	}
	public int getJOType() {
		return JOType;
	}

	public void setJOContent(String JOContent) {
		this.JOContent = JOContent;
	}
	public String getJOContent() {
		return JOContent;
	}

	public void setJOUser(String JOUser) {
		this.JOUser = JOUser;
	}
	public String getJOUser() {
		return JOUser;
	}

	public void setCTerminalsource(String CTerminalsource) {
		this.CTerminalsource = CTerminalsource;
	}
	public String getCTerminalsource() {
		return CTerminalsource;
	}

	public void setComJOId(int ComJOId) {
		this.ComJOId = ComJOId;
	}
	public int getComJOId() {
		return ComJOId;
	}
}

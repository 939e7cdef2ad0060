/*
 * Serializable holder of one school entry: an int id plus name and major strings.
 */
package com.landetro.model;

import java.io.Serializable;

public class SchoolBean implements Serializable {

	/**
	 * SCCId reads 0 until set, the same as a real id of 0.
	 */
	private int SCCId;
	private String SCCName;
	private String SCCMajor;

	public void setSCCId(int SCCId){
		this.SCCId = SCCId;
	}
	public int getSCCId(){
		return SCCId;
	}
	public void setSCCName(String SCCName){
		this.SCCName = SCCName;
	}
	public String getSCCName(){
		return SCCName;
	}
	public void setSCCMajor(String SCCMajor){
		this.SCCMajor = SCCMajor;
	}
	public String getSCCMajor(){
		return SCCMajor;
	}
}

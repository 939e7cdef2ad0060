/*
 * Holds seven public String fields: a user, JdStr, WdStr, a position, a file name, an extension
 * and file content. Each has a plain accessor pair that can be bypassed, since the fields are
 * public.
 */
package com.landetro.model;

import java.io.Serializable;

public class Journal_Pic_Add3 implements Serializable {

	public String getJUser() {
		return JUser;
	}
	public void setJUser(String jUser) {
		JUser = jUser;
	}
	public String getJdStr() {
		return JdStr;
	}
	public void setJdStr(String jdStr) {
		JdStr = jdStr;
	}
	public String getWdStr() {
		return WdStr;
	}
	public void setWdStr(String wdStr) {
		WdStr = wdStr;
	}
	public String getPosition() {
		return Position;
	}
	public void setPosition(String position) {
		Position = position;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public String getExtendFileName() {
		return extendFileName;
	}
	public void setExtendFileName(String extendFileName) {
		this.extendFileName = extendFileName;
	}
	public String getFileBase64() {
		return FileBase64;
	}
	public void setFileBase64(String fileBase64) {
		FileBase64 = fileBase64;
	}
	/**
	 * Declared after the methods, which Java permits. Field order has no effect on the accessors.
	 */
	public String JUser;
	/**
	 * JdStr and WdStr are plain Strings with no parsing or check, so they are kept exactly as set.
	 */
	public String JdStr;
	public String WdStr;
	public String Position;
	public String FileName;
	public String extendFileName;
	public String FileBase64;
	
}

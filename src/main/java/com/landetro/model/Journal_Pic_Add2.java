/*
 * Carries a file name, an extension, file content as a String and a user string. Fields are
 * public, so the accessors can be bypassed.
 */
package com.landetro.model;

import java.io.Serializable;

public class Journal_Pic_Add2 implements Serializable {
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
	public String getJUser() {
		return JUser;
	}
	public void setJUser(String jUser) {
		JUser = jUser;
	}
	public String FileName;
	public String extendFileName;
	/**
	 * Holds text, whereas Journal_Pic_Add stores bytes under the same name, so code switching
	 * between the two must convert.
	 */
	public String FileBase64;
	public String JUser;
	
}

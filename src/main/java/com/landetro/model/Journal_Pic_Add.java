/*
 * Carries a file name, an extension, raw file bytes and a user string. All four fields are public,
 * so they can be read or changed directly without the accessors.
 */
package com.landetro.model;

import java.io.Serializable;

public class Journal_Pic_Add  implements Serializable{
	public String FileName;
	public String extendFileName;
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
	public byte[] getFileBase64() {
		return FileBase64;
	}
	public void setFileBase64(byte[] fileBase64) {
		FileBase64 = fileBase64;
	}
	public String getJUser() {
		return JUser;
	}
	public void setJUser(String jUser) {
		JUser = jUser;
	}
	/**
	 * Holds a byte[], unlike the String of the same name in Journal_Pic_Add2. The getter returns
	 * this same array, so a caller's edits to it show through here.
	 */
	public byte[] FileBase64;
	public String JUser;
	
}

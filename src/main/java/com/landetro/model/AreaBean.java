/*
 * Holds one area record as three String values, ShortName, MergerName and ID, set and read through
 * plain accessors with no checks, so unset fields stay null.
 */
package com.landetro.model;

import java.io.Serializable;

public class AreaBean implements Serializable{
	private String ShortName;
	private String MergerName;
	private String ID;
	public void setShortName(String ShortName) {
		this.ShortName = ShortName;
	}
	public String getShortName() {
		return ShortName;
	}

	public void setMergerName(String MergerName) {
		this.MergerName = MergerName;
	}

	public String getMergerName() {
		return MergerName;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getID() {
		return ID;
	}
}

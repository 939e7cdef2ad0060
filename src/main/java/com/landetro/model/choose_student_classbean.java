/*
 * Holds a single String, tclassinfostr, on top of BaseEntity. It is null until setTclassinfostr is
 * called and is returned unchanged.
 */
package com.landetro.model;

import com.cyrevia.slideview.beans.BaseEntity;

import java.io.Serializable;

public class choose_student_classbean extends BaseEntity implements Serializable {

	private String tclassinfostr;

	

	public void setTclassinfostr(String tclassinfostr) {
		this.tclassinfostr = tclassinfostr;
	}

	public String getTclassinfostr() {
		return tclassinfostr;
	}

	
}

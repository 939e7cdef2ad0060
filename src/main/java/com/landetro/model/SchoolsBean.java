/*
 * Holds a list of SchoolBean entries plus a separate count.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class SchoolsBean implements Serializable{
	private int sccCount;
	/**
	 * scc is null until set, and nothing ties sccCount to its size.
	 */
	private List<SchoolBean> scc;
	
	public void setScc(List<SchoolBean> scc) {
		this.scc = scc;
	}
	public List<SchoolBean> getScc() {
		return scc;
	}

	public void setSccCount(int sccCount) {
		this.sccCount = sccCount;
	}

	public int getSccCount() {
		return sccCount;
	}

}

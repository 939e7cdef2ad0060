/*
 * Serializable page of ProjectBean rows, together with a total and a PointerSite value.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class ProjectsBean implements Serializable{
	private int PointerSite;
	private int total;
	/**
	 * rows is null until set, and total is set separately, so it need not equal rows.size().
	 */
	private List<ProjectBean> rows;
	public int getPointerSite() {
		return PointerSite;
	}
	public List<ProjectBean> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setPointerSite(int PointerSite) {
		this.PointerSite = PointerSite;
	}
	public void setRows(List<ProjectBean> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}

}

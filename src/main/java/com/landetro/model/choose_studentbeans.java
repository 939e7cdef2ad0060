/*
 * Holds one reply made of a list of choose_studentbean rows, a total count and a PointerSite
 * value, read and written through plain getters and setters; serializing it also writes the rows
 * list.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class choose_studentbeans implements Serializable{
	private int PointerSite;
	private int total;
	/**
	 * Stored as given: setRows keeps the caller's list object, and the field is null until it is
	 * set.
	 */
	private List<choose_studentbean> rows;
	public int getPointerSite() {
		return PointerSite;
	}
	public List<choose_studentbean> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setPointerSite(int PointerSite) {
		this.PointerSite = PointerSite;
	}
	public void setRows(List<choose_studentbean> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}

}

/*
 * Holds one reply made of a list of studentbean2 rows, a total count and a PointerSite value,
 * through plain getters and setters; serializing it also writes the rows list.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class studentbeans2 implements Serializable{
	private int PointerSite;
	private int total;
	/**
	 * Null until setRows runs, which stores the caller's own list object.
	 */
	private List<studentbean2> rows;
	public int getPointerSite() {
		return PointerSite;
	}
	public List<studentbean2> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setPointerSite(int PointerSite) {
		this.PointerSite = PointerSite;
	}
	public void setRows(List<studentbean2> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}

}

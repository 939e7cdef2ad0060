/*
 * Wraps FansBean rows with total and PointerSite, plain ints that default to 0 and are never
 * computed from rows; setRows stores the caller's list itself.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class FansBeans implements Serializable{
	private int PointerSite;
	private int total;
	private List<FansBean> rows;
	public int getPointerSite() {
		return PointerSite;
	}
	public List<FansBean> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setPointerSite(int PointerSite) {
		this.PointerSite = PointerSite;
	}
	public void setRows(List<FansBean> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}

}

/*
 * Wraps IdolBean rows with total and PointerSite ints set independently of the list, so total need
 * not match rows.size(); setRows stores the caller's list uncopied.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class IdolBeans implements Serializable{
	private int PointerSite;
	private int total;
	private List<IdolBean> rows;
	public int getPointerSite() {
		return PointerSite;
	}
	public List<IdolBean> getRows() {
		return rows;
	}
	public int getTotal() {
		return total;
	}
	public void setPointerSite(int pointerSite) {
		PointerSite = pointerSite;
	}
	public void setRows(List<IdolBean> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	
}

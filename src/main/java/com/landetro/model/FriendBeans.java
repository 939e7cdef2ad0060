/*
 * Wraps FriendBean rows with total and PointerSite ints that default to 0 and are set apart from
 * rows, so total need not equal rows.size(); the list is stored uncopied.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class FriendBeans implements Serializable{
	private List<FriendBean> rows;
	private int total;
	private int PointerSite;
	
	public void setRows(List<FriendBean> rows) {
		this.rows = rows;
	}
	public List<FriendBean> getRows() {
		return rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getTotal() {
		return total;
	}
	public void setPointerSite(int PointerSite) {
		this.PointerSite = PointerSite;
	}
	public int getPointerSite() {
		return PointerSite;
	}
}

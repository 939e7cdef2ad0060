/*
 * Wraps a list of MBBean with two ints, total and PointerSite. Each is set independently through
 * plain accessors.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class MBBeans implements Serializable
{
	private List<MBBean> rows;
	/**
	 * Not derived from rows. For example, a list of 10 rows can sit beside any total value.
	 */
	private int total;
	private int PointerSite;
	
	public void setRows(List<MBBean> rows) {
		this.rows = rows;
	}
	public List<MBBean> getRows() {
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

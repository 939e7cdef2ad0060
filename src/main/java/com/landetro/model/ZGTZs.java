/*
 * Wraps a list of ZGTZ records with two int counters. The setters store values directly, so
 * nothing checks that total matches rows.size().
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class ZGTZs implements Serializable {

	private int total;
	private int PointerSite;
	private List<ZGTZ> rows;

	public void setRows(List<ZGTZ> rows){
		this.rows = rows;
	}
	public List<ZGTZ> getRows(){
		return rows;
	}
	public void setTotal(int total){
		this.total = total;
	}
	public int getTotal(){
		return total;
	}

	public void setPointerSite(int PointerSite){
		this.PointerSite = PointerSite;
	}
	public int getPointerSite(){
		return PointerSite;
	}
}

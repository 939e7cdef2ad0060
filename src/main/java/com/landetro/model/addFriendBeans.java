/*
 * Bundles a list of addFriendBean rows with the total and PointerSite ints. setRows keeps the
 * given list reference rather than copying it, so later changes to that list show through getRows.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class addFriendBeans implements Serializable {
	private int total;
	private int PointerSite;
	private List<addFriendBean> rows;
	public void setRows(List<addFriendBean> rows){
		this.rows = rows;
	}
	public List<addFriendBean> getRows(){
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

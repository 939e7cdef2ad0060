/*
 * Holds just a GuiDangBean rows list, stored uncopied, with no total or PointerSite.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class GuiDangBeans implements Serializable{
	private List<GuiDangBean> rows;

	public void setRows(List<GuiDangBean> rows) {
		this.rows = rows;
	}

	public List<GuiDangBean> getRows() {
		return rows;
	}

}

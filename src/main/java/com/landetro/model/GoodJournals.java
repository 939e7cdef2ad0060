package com.landetro.model;

import java.util.List;

/**
 * Unlike most list wrappers, this one is not Serializable and carries no total or
 * PointerSite.
 */
public class GoodJournals{
	/**
	 * Null until setRows is called; the setter keeps the caller's list.
	 */
	private List<GoodJournal> rows;

	public void setRows(List<GoodJournal> rows) {
		this.rows = rows;
	}

	public List<GoodJournal> getRows() {
		return rows;
	}

}

/*
 * Pairs a list of Journal with an int count. Neither is computed from the other, and unlike
 * Journal this class is not Serializable.
 */
package com.landetro.model;

import java.util.List;

public class Journals {
	private List<Journal> col;
	/**
	 * Set separately, never read from col.size(), so it can differ from the list length.
	 */
	private int colCount;

	public void setCol(List<Journal> col) {
		this.col = col;
	}

	public List<Journal> getCol() {
		return col;
	}

	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	public int getColCount() {
		return colCount;
	}
}

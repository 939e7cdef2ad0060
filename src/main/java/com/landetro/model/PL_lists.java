/*
 * Pairs a list of PL with an int count. The count is set separately and is not checked against the
 * list size.
 */
package com.landetro.model;

import java.util.List;

public class PL_lists {

	private List<PL> operate;
	private int operateCount;
	
	public void setOperate(List<PL> operate) {
		this.operate = operate;
	}
	public List<PL> getOperate() {
		return operate;
	}
	
	public void setOperateCount(int operateCount) {
		this.operateCount = operateCount;
	}
	public int getOperateCount() {
		return operateCount;
	}
	
}

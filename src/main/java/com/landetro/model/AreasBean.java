/*
 * Pairs an AreaBean list with an areaCount that nothing ties to the list's size; setArea keeps the
 * caller's list itself, not a copy.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class AreasBean implements Serializable{
	private int areaCount;
	private List<AreaBean> area;
	
	public void setArea(List<AreaBean> area) {
		this.area = area;
	}
	public List<AreaBean> getArea() {
		return area;
	}

	public void setAreaCount(int areaCount) {
		this.areaCount = areaCount;
	}

	public int getAreaCount() {
		return areaCount;
	}

}

package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in of the MPAndroidChart chart renderer (no registry serves it): a row of bars with its
 * label and colour.
 */
public class BarDataSet {

	private final List<BarEntry> yVals;
	private final String label;
	private int color;

	public BarDataSet(List<BarEntry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public List<BarEntry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}
}

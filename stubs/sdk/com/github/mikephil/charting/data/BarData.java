package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in of the MPAndroidChart chart renderer (no registry serves it): the bars of a chart over
 * its x labels.
 */
public class BarData {

	private final List<String> xVals;
	private final BarDataSet dataSet;

	public BarData(List<String> xVals, BarDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public BarDataSet getDataSet() {
		return dataSet;
	}
}

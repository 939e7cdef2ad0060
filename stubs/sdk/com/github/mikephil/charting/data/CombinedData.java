package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/**
 * Stand-in of the MPAndroidChart chart renderer (no registry serves it): the data of a
 * CombinedChart (here its bars) over its x labels.
 */
public class CombinedData {

	private final List<String> xVals;
	private ValueFormatter formatter;
	private int valueTextColor;
	private BarData barData;

	public CombinedData(List<String> xVals) {
		this.xVals = xVals;
	}

	public void setValueFormatter(ValueFormatter f) {
		formatter = f;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public void setData(BarData data) {
		barData = data;
	}

	public BarData getBarData() {
		return barData;
	}

	public List<String> getXVals() {
		return xVals;
	}
}

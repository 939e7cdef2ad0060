package com.github.mikephil.charting.components;

/**
 * Stand-in of the MPAndroidChart chart renderer (no registry serves it): the settings of a chart's
 * y axis.
 */
public class YAxis {

	private boolean enabled = true;
	private int labelCount;
	private int gridColor;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setLabelCount(int count) {
		labelCount = count;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}
}

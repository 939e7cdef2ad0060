package com.github.mikephil.charting.components;

/**
 * Stand-in of the MPAndroidChart chart renderer (no registry serves it): the settings of a chart's
 * x axis.
 */
public class XAxis {

	public enum XAxisPosition {
		BOTTOM
	}

	private XAxisPosition position;
	private int labelsToSkip;
	private boolean avoidFirstLastClipping;
	private int gridColor;

	public void setPosition(XAxisPosition pos) {
		position = pos;
	}

	public void setLabelsToSkip(int count) {
		labelsToSkip = count;
	}

	public void setAvoidFirstLastClipping(boolean enabled) {
		avoidFirstLastClipping = enabled;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}
}

package com.github.mikephil.charting.data;

/** Stand-in of the MPAndroidChart chart renderer (no registry serves it): the value of one bar. */
public class BarEntry extends Entry {

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}

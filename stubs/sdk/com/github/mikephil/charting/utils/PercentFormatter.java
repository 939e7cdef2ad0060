package com.github.mikephil.charting.utils;

/**
 * Stand-in of the MPAndroidChart chart renderer (no registry serves it): writes a value as a
 * percentage, e.g. 12.5 as "12.5 %".
 */
public class PercentFormatter implements ValueFormatter {

	public String getFormattedValue(float value) {
		return String.format("%.1f %%", value);
	}
}

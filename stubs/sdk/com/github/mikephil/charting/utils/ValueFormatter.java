package com.github.mikephil.charting.utils;

/**
 * Stand-in of the MPAndroidChart chart renderer (no registry serves it): how a chart writes its
 * values.
 */
public interface ValueFormatter {

	String getFormattedValue(float value);
}

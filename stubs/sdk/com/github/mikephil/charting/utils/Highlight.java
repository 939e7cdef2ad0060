package com.github.mikephil.charting.utils;

/**
 * Stand-in of the MPAndroidChart chart renderer (no registry serves it): a selected value of a
 * chart.
 */
public class Highlight {
}

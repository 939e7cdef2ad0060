package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

/**
 * Stand-in of the MPAndroidChart chart renderer (no registry serves it): a view that keeps the data and
 * settings it is given (getData gives them back) and draws nothing of them.
 */
public class CombinedChart extends View {

	private String noDataText;
	private String description;
	private OnChartValueSelectedListener listener;
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private CombinedData data;
	private Highlight[] highlights;

	public CombinedChart(Context context) {
		super(context);
	}

	public CombinedChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		listener = l;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setData(CombinedData data) {
		this.data = data;
		invalidate();
	}

	public CombinedData getData() {
		return data;
	}

	/** Marks these values as selected (null: none). */
	public void highlightValues(Highlight[] highs) {
		highlights = highs;
		invalidate();
	}
}

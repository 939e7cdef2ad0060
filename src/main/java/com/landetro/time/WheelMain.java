package com.landetro.time;

import android.view.View;
import android.widget.NumberPicker;

import com.ixtavio.sidemenuexample.R;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮的日期选择（布局 timepicker），getTime() 返回 yyyy-MM-dd。
 */
public class WheelMain {

	public int screenheight;// 屏幕高度
	private NumberPicker year, month, day;

	public WheelMain(View view) {
		year = (NumberPicker) view.findViewById(R.id.year);
		month = (NumberPicker) view.findViewById(R.id.month);
		day = (NumberPicker) view.findViewById(R.id.day);
	}

	/**
	 * @param month0 从0开始的月份（Calendar.MONTH）
	 */
	public void initDateTimePicker(int y, int month0, int d) {
		// initDateTimePicker must run before getTime: it sets each wheel's range and value and
		// hooks year and month changes to setDays, which keeps the day wheel's maximum equal to
		// the chosen month's length.
		year.setMinValue(1900);
		year.setMaxValue(2100);
		year.setValue(y);
		month.setMinValue(1);
		month.setMaxValue(12);
		// Calendar months start at 0 while the wheel shows 1 to 12, so a month0 of 2 shows as 3.
		month.setValue(month0 + 1);
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				setDays();
			}
		};
		year.setOnValueChangedListener(listener);
		month.setOnValueChangedListener(listener);
		day.setMinValue(1);
		// The day range is set before the day value because setValue clamps to the current range;
		// a day of 31 set first could be cut down.
		setDays();
		day.setValue(d);
	}

	// 日的范围随年月变化（大小月、闰年）
	private void setDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// The first day of the chosen month; for year 2024 and wheel month 2 the maximum comes out
		// as 29, for 2023 as 28.
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getTime() {
		// Zero-padded fields, so year 2024, month 3, day 7 give 2024-03-07.
		return String.format("%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
	}
}

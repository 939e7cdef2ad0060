/*
 * Builds the whole grid once in the constructor. The shown month is the current month shifted by
 * jumpYear and jumpMonth, and each of the 42 cells stores its day as a string ending in a dot.
 * getView strips the dot, shows cells outside the month in grey and tints today's cell. The grid
 * is never rebuilt, so another month needs a new adapter.
 */
package com.landetro.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtavio.sidemenuexample.R;

import java.util.Calendar;

/**
 * 月历：42格，从星期日开始，前后补上个月和下个月的日子。每格的文字是 "日."（点前面是日）。
 */
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private String[] dayNumber = new String[42];
	private int dayOfWeek;// 本月1号是星期几（星期日为0）
	private int daysOfMonth;// 本月天数
	private int currentFlag = -1;// 今天所在的格子
	private String showYear, showMonth;

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, so only year, month and day 1 are set. Calendar
		// rolls an out-of-range month into the next year: month_c 12 with jumpMonth 1 gives index
		// 12, which is January of the following year.
		c.clear();
		c.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = String.valueOf(c.get(Calendar.YEAR));
		showMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives the count of leading
		// cells from the previous month.
		dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Stepping back one month gives that month's length for the leading cells; showYear and
		// showMonth were read before this step.
		c.add(Calendar.MONTH, -1);
		int lastDaysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Today is marked only when the shown month equals the month passed in as current.
		boolean thisMonth = showYear.equals(String.valueOf(year_c)) && showMonth.equals(String.valueOf(month_c));
		for (int i = 0; i < 42; i++) {
			int day;
			if (i < dayOfWeek) {
				// Leading cells count up to the previous month's last day: with 3 leading cells
				// and a 30-day previous month, cells 0 to 2 show 28, 29 and 30.
				day = lastDaysOfMonth - dayOfWeek + 1 + i;
			} else if (i < dayOfWeek + daysOfMonth) {
				day = i - dayOfWeek + 1;
				if (thisMonth && day == day_c) {
					currentFlag = i;
				}
			} else {
				// Trailing cells restart at 1: with 3 leading cells and 31 days, cell 34 shows 1
				// and cell 41 shows 8.
				day = i - dayOfWeek - daysOfMonth + 1;
			}
			dayNumber[i] = day + ".";
		}
	}

	public int getCount() {
		return dayNumber.length;
	}

	public Object getItem(int position) {
		return dayNumber[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		// The dot is escaped because split takes a regex, and an unescaped dot would match every
		// character and leave an empty array.
		textView.setText(dayNumber[position].split("\\.")[0]);
		// 本月的日子黑色，上下月的灰色，今天加底色
		boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
		// The in-month range uses the same bounds as the constructor's middle branch, so the grey
		// cells are exactly the padding days.
		textView.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
		textView.setBackgroundColor(position == currentFlag ? Color.rgb(0x90, 0xCA, 0xF9) : Color.TRANSPARENT);
		return convertView;
	}

	/** 点击格子的日期文字 */
	public String getDateByClickItem(int position) {
		// Returns the stored text with its trailing dot, for example "15.", not a full date.
		return dayNumber[position];
	}

	/** 本月第一天的位置（加7，与 getEndPosition 同一基准） */
	public int getStartPositon() {
		return dayOfWeek + 7;
	}

	/** 本月最后一天的位置（加7） */
	public int getEndPosition() {
		// With the 1st on a Wednesday in a 31-day month, dayOfWeek is 3, so the start is 10 and
		// the end is 3 + 31 + 7 - 1 = 40.
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	public String getShowYear() {
		return showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}
}

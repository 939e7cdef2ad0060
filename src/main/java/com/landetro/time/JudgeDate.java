/*
 * Tells whether a string parses as a date in a given SimpleDateFormat pattern.
 */
package com.landetro.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是否是给定格式的日期。
 */
public class JudgeDate {

	public static boolean isDate(String value, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict parsing, so a month of 13 makes parse fail instead of rolling over.
		format.setLenient(false);
		try {
			format.parse(value);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}

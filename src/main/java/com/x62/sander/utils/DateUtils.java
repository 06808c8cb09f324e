/*
 * Turns the current time or a millisecond timestamp string into text with SimpleDateFormat, and
 * uses Calendar for month layout; timestamp helpers parse the string and pass a Date to
 * getDate(pattern, date).
 */
package com.x62.sander.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	// 根据 pattern 返回系统当前时间的String
	public static String getDate(String pattern) {
		return getDate(pattern, new Date());
	}

	// 根据 pattern 返回指定时间的String
	public static String getDate(String pattern, Date date) {
		// A new formatter is made on every call, using the default locale and time zone, so no
		// formatter instance is shared between calls.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	// 以当前时间作为文件名
	public static String getFileName() {
		return getDate("yyyyMMddHHmmss");
	}

	// 获取记事本默认创建时间
	public static String getNotepadCreateTime() {
		return getDate("yyyy年MM月dd日 HH:mm");
	}

	// 获取某个月 第一天是星期几
	public static int getFirstDayWeekOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// month is zero-based (0 = January); subtracting one maps DAY_OF_WEEK 1..7 to 0 = Sunday
		// through 6 = Saturday.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	// 获取某个月共几天
	public static int getDayCountOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Day 0 rolls back to the last day of the previous month, so month 2 yields February's 28
		// or 29.
		calendar.set(year, month, 0);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	// 获取意见反馈结果的创建时间
	public static String getFeedbackResultDate(String timestamp) {
		long millis = Long.parseLong(timestamp);
		Date date = new Date(millis);
		return getDate("yyyy-MM-dd HH:mm", date);
	}

	// 将毫秒时间戳字符串按 pattern 格式化
	public static String getDate(String timestamp, String pattern) {
		long millis = Long.parseLong(timestamp);
		Date date = new Date(millis);
		return getDate(pattern, date);
	}

	public static String getTaskCreateTime(String timestamp) {
		return getDate(timestamp, "yyyy-MM-dd");
	}

	// 获取记事本更新的日期
	public static String getNotepadUpdate(String timestamp) {
		return getDate(timestamp, "yyyy/MM/dd");
	}
}

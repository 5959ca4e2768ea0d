/*
 * Formats calendar timestamps as zero-padded "year-MM-dd HH:mm:ss" strings, turns durations into
 * readable text, and wraps the current epoch-millisecond time; all methods are static and share no
 * state.
 */
package com.example.hedingding.util;

import java.util.Calendar;
import java.util.Date;

/**
 * description: 时间转换的工具类 
 */
public class UtilTime {
	public static String formatNowTimeToyyyymmddhhmmss() {
		Calendar c;
		c = Calendar.getInstance();
		String string = "";
		try {
				// These are the Calendar constants YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE
				// and SECOND, read in that order; each pass appends one field plus its separator,
				// and the last pass adds none.
				int temp[] = { 1, 2, 5, 11, 12, 13 };
				for (int i = 0; i < 6; i++) {
					if (i == 0) {
						string += Integer.toString(c.get(temp[i]))
								+ "-";
					} else if (i == 1) {
						// MONTH is zero-based, so one is added before padding: January reads 0 and
						// becomes "01".
						string += (c.get(temp[i]) + 1 < 10 ? ("0" + Integer
								.toString(c.get(temp[i]) + 1)) : Integer
								.toString(c.get(temp[i]) + 1))
								+ "-";
					} else if (i == 2) {
						string += (c.get(temp[i]) < 10 ? "0" + Integer
								.toString(c.get(temp[i])) : Integer
								.toString(c.get(temp[i])))
								+ " ";
					} else if (i < 5) {
						string += (c.get(temp[i]) < 10 ? ("0" + Integer
								.toString(c.get(temp[i]))) : Integer
								.toString(c.get(temp[i])))
								+ ":";
					} else {
						string += (c.get(temp[i]) < 10 ? ("0" + Integer
								.toString(c.get(temp[i]))) : Integer
								.toString(c.get(temp[i])));
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	
	/**
	 * Same layout as the method above, but the fields are read from the given Date in the default
	 * time zone instead of the current time.
	 */
	public static String formatTimeToyyyymmddhhmmss(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String string = "";
		try {
			int temp[] = { 1, 2, 5, 11, 12, 13 };
			for (int i = 0; i < 6; i++) {
				if (i == 0) {
					string += Integer.toString(c.get(temp[i])) + "-";
				} else if (i == 1) {
					string += (c.get(temp[i]) + 1 < 10 ? ("0" + Integer
							.toString(c.get(temp[i]) + 1)) : Integer
							.toString(c.get(temp[i]) + 1)) + "-";
				} else if (i == 2) {
					string += (c.get(temp[i]) < 10 ? "0"
							+ Integer.toString(c.get(temp[i])) : Integer
							.toString(c.get(temp[i]))) + " ";
				} else if (i < 5) {
					string += (c.get(temp[i]) < 10 ? ("0" + Integer
							.toString(c.get(temp[i]))) : Integer
							.toString(c.get(temp[i]))) + ":";
				} else {
					string += (c.get(temp[i]) < 10 ? ("0" + Integer
							.toString(c.get(temp[i]))) : Integer.toString(c
									.get(temp[i])));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	
	/**
	 * Seconds are truncated from the milliseconds; the hour part appears only when nonzero, and a
	 * zero minute part is written as "0分" only after an hour. Example: 3725000 ms gives t=3725,
	 * h=1, m=2, remainder 5, so "1小时2分5秒"; 45000 ms gives just "45秒".
	 */
	public static String formatMillTimeTohhmmss(final long mill) { // 毫秒-》小时分钟秒
		long t = mill / 1000;
		String string = "";
		long h = t / 3600;
		if (h > 0)
			string += h + "小时";
		long m = h > 0 ? (t % 3600 / 60) : (t / 60);
		if (m != 0) {
			string += m + "分";
			t = t % 60;
		} else {
			if (h > 0) {
				string += "0" + "分";
				t = t % 60;
			}
		}
		string += t + "秒";
		return string;
	}

	/**
	 * Always yields mm:ss, prefixed by a padded hour field only when hours exist: 3725 gives
	 * "01:02:05" and 45 gives "00:45".
	 */
	public static String formatSecondTommss(long t) {
		String string = "";
		long h = t / 3600;
		if (h > 0) {
			string += String.format("%02d", h) + ":";
		} // 小时如果为0不显示
		long m = h > 0 ? (t % 3600 / 60) : (t / 60);
		if (m != 0) {
			string += String.format("%02d", m) + ":";
			t = t % 60;
		} else {
			string += "00:";
			t = t % 60;
		}
		string += String.format("%02d", t);
		return string;
	}

	public static String getCurrentStringMillTime() {
		return Long.toString(System.currentTimeMillis());
	}
	
	public static long getCurrentLongMillTime() {
		return System.currentTimeMillis();
	}
}

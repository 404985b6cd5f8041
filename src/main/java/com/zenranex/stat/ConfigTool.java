/*
 * Holds a year, month and day in memory and moves them to and from the lj_stat preferences, keyed
 * by the platform id plus _year, _month or _day. Call load before reading the getters and save
 * after the setters; nothing is persisted otherwise.
 */
package com.zenranex.stat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last day a player was counted active, kept per platform id.
 */
public class ConfigTool {
	private int year;
	private int month;
	private int day;

	public void load(Context context, String platformId) {
		SharedPreferences sp = context.getSharedPreferences("lj_stat", Context.MODE_PRIVATE);
		// An id that was never saved reads as 0 for all three parts.
		year = sp.getInt(platformId + "_year", 0);
		month = sp.getInt(platformId + "_month", 0);
		day = sp.getInt(platformId + "_day", 0);
	}

	public void save(Context context, String platformId) {
		context.getSharedPreferences("lj_stat", Context.MODE_PRIVATE).edit().putInt(platformId + "_year", year)
				.putInt(platformId + "_month", month).putInt(platformId + "_day", day).apply();
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}
}

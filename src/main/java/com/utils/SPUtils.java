package com.utils;

import android.content.Context;

/**
 * The signed-in user's saved strings (token, account id, device id, MyCard order).
 */
public class SPUtils {
	private static final String FILE = "joy_user";

	public static void saveUserString(Context context, String key, String value) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/**
	 * Returns null when nothing was saved under key.
	 */
	public static String getUserString(Context context, String key) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
	}
}

package com.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log: debug lines only when the app is debuggable, errors always.
 */
public class JoySdkLogger {
	private static final String TAG = "JoySdk";
	private static boolean sDebug = false;

	public static boolean isDebug(Context context) {
		sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		return sDebug;
	}

	public static void d(String msg) {
		if (sDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

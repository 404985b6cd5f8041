/*
 * One shared instance installs itself as the process-wide uncaught-exception handler and remembers
 * the one it replaced; on a crash it logs under the JoySdk tag, then passes the exception on.
 */
package com.crash;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void setCustomCrashHanler(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when this instance is already installed keeps mDefaultHandler from pointing at
		// itself, which would make uncaughtException call itself forever.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("JoySdk", "uncaught exception in " + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}

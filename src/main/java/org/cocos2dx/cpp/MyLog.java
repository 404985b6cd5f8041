/*
 * Writes info lines to the Android log under the ZenraNex tag.
 */
package org.cocos2dx.cpp;

import android.util.Log;

public class MyLog {
	public static void i(String msg) {
		Log.i("ZenraNex", msg);
	}
}

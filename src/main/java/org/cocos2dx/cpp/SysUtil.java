package org.cocos2dx.cpp;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Moves work between the engine's GL thread and the main thread of the running game activity.
 */
public class SysUtil {
	public static void runOnGLThread(Runnable r) {
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(r);
	}

	public static void runOnMainThread(Runnable r) {
		((Activity) Cocos2dxActivity.getContext()).runOnUiThread(r);
	}
}

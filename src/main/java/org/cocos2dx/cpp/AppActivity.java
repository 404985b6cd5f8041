/*
 * Launcher activity that forwards its lifecycle to the SDK singletons: ZenraNexSDK gets create,
 * resume, pause, destroy and activity results, JoySdk gets start, resume and stop, and
 * LJStatistics gets resume. Calls on the way in come after super, while pause, stop and destroy
 * notify the SDKs before super.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenranex.joy.JoySdk;
import com.zenranex.stat.LJStatistics;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity: starts the SDKs and forwards the lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialization runs after the engine's own onCreate has finished.
		ZenraNexSDK.getInstance().initSDK(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		JoySdk.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZenraNexSDK.getInstance().onResume();
		JoySdk.getInstance().onResume();
		LJStatistics.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		ZenraNexSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		JoySdk.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ZenraNexSDK.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZenraNexSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Full screen: hides the status and navigation bars until the player swipes them back.
	 */
	public void hideTitleBarAndNavigationUi() {
		// IMMERSIVE_STICKY lets a swipe show the bars for a moment without clearing the hide
		// flags, and the LAYOUT flags keep content laid out as if the bars were gone.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}

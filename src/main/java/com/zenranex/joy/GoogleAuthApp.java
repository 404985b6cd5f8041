/*
 * Drives Google sign-in through one GoogleApiClient. init builds the client with this object as
 * its connection callback and must run before onStart, onStop or any sign-in, which all use that
 * client. Every login and bind method funnels into signIn, which stores the account type, bind
 * flag and listener in fields, then either handles them at once or waits for onConnected.
 * onConnected reads the current player id and hands it to NetHandler's third-party login or bind,
 * passing only the boolean result on to the caller. The share methods stand apart and start the
 * Google+ app with a send intent.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Google sign-in, share and games client. A login or bind waits for the client to connect, then
 * takes the player id to the platform as a third-party account of the given type (4 Google Play,
 * 7 Google+, 10 Google games).
 */
public class GoogleAuthApp implements GoogleApiClient.ConnectionCallbacks {
	private GoogleApiClient mGoogleApiClient;
	private Activity mActivity;
	/**
	 * Set by signIn and cleared by onConnected, so a connect with no request pending does nothing;
	 * a second signIn before connecting replaces the first request's listener.
	 */
	private OnLogin mPendingLogin;
	private int mPendingType;
	private boolean mPendingBind;

	public interface OnLogin {
		void OnLogin(boolean t);
	}

	public interface OnTaskResult {
		void onTaskResult(boolean t);
	}

	public void init(Activity activity) {
		mActivity = activity;
		mGoogleApiClient = new GoogleApiClient.Builder(activity).addConnectionCallbacks(this).build();
	}

	public void onStart() {
		mGoogleApiClient.connect();
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	/**
	 * Sign-in here needs no resolution screen, so no result is waited for.
	 */
	public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent data) {
	}

	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}

	public void login(Activity activity, OnLogin listener) {
		signIn(activity, 4, false, listener);
	}

	public void loginGooglePlus(Activity activity, int type, OnLogin listener) {
		signIn(activity, type, false, listener);
	}

	public void loginGoogleGames(Activity activity, OnLogin listener) {
		signIn(activity, 10, false, listener);
	}

	public void bind(Activity activity, OnLogin listener) {
		signIn(activity, 4, true, listener);
	}

	public void bindGooglePlus(Activity activity, OnLogin listener) {
		signIn(activity, 7, true, listener);
	}

	private void signIn(Activity activity, int type, boolean bind, OnLogin listener) {
		mActivity = activity;
		mPendingType = type;
		mPendingBind = bind;
		mPendingLogin = listener;
		// When already connected, the callback runs at once with no hint instead of waiting for a
		// connect.
		if (mGoogleApiClient.isConnected()) {
			onConnected(null);
		} else {
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		final OnLogin listener = mPendingLogin;
		if (listener == null) {
			return;
		}
		// Cleared before the network call, so a repeated onConnected cannot send the same request
		// twice.
		mPendingLogin = null;
		String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
		if (mPendingBind) {
			NetHandler.getInstance().bind(mActivity, mPendingType, playerId, new NetHandler.OnBind() {
				@Override
				public void onBind(boolean result, String info) {
					listener.OnLogin(result);
				}
			});
		} else {
			NetHandler.getInstance().loginThird(mActivity, mPendingType, playerId, new NetHandler.OnLogin() {
				@Override
				public void onLogin(boolean result, String info) {
					listener.OnLogin(result);
				}
			});
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	public void shareGooglePlusLink(Activity activity, String url, String content, String title, OnTaskResult listener) {
		share(activity, new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, content + " " + url), listener);
	}

	public void shareGooglePlusPhoto(Activity activity, String photoPath, String text, OnTaskResult listener) {
		share(activity, new Intent(Intent.ACTION_SEND).setType("image/*")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse(photoPath)).putExtra(Intent.EXTRA_TEXT, text), listener);
	}

	private void share(Activity activity, Intent intent, OnTaskResult listener) {
		try {
			// Pinning the Google+ package makes a missing app throw ActivityNotFoundException,
			// reported as false; true means only that the share screen was started.
			activity.startActivity(intent.setPackage("com.google.android.apps.plus"));
			listener.onTaskResult(true);
		} catch (ActivityNotFoundException e) {
			listener.onTaskResult(false);
		}
	}
}

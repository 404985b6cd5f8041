/* Stand-in for the Facebook SDK's LoginManager: signs in a local test account whose user id
 * is made once per install and kept in the app's SharedPreferences. */
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
	private static final LoginManager INSTANCE = new LoginManager();

	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	/**
	 * callbackManager is ignored here; the real SDK routes the result through it.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	/**
	 * Login always succeeds without a screen; the real SDK opens a Facebook login activity the
	 * user may cancel.
	 */
	private void logIn(Activity activity, final Collection<String> permissions) {
		SharedPreferences prefs = activity.getSharedPreferences("facebook_test_account", Context.MODE_PRIVATE);
		String id = prefs.getString("user_id", null);
		if (id == null) {
			id = String.valueOf(100000000000000L + (long) (new Random().nextDouble() * 900000000000000L));
			prefs.edit().putString("user_id", id).commit();
		}
		final String userId = id;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Set<String> granted = new HashSet<String>(permissions);
				AccessToken current = AccessToken.getCurrentAccessToken();
				if (current != null) {
					granted.addAll(current.getPermissions());
				}
				AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId, granted);
				AccessToken.setCurrentAccessToken(token);
				if (callback != null) {
					callback.onSuccess(new LoginResult(token));
				}
			}
		});
	}
}

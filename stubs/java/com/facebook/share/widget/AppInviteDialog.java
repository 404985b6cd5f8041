/* Stand-in for the Facebook SDK's AppInviteDialog: no screen; every invite succeeds with a new
 * request id, reported on the main thread to the callback registered by then. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

import java.util.UUID;

public class AppInviteDialog {
	public static class Result {
		private final String requestId;

		Result(String requestId) {
			this.requestId = requestId;
		}

		public String getRequestId() {
			return requestId;
		}
	}

	private FacebookCallback<Result> callback;

	public AppInviteDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	public void show(AppInviteContent content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(new Result(UUID.randomUUID().toString()));
				}
			}
		});
	}
}

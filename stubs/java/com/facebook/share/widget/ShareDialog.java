/* Stand-in for the Facebook SDK's ShareDialog: no screen; every share succeeds with a new post id,
 * reported on the main thread to the callback registered by then. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public class ShareDialog {
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareContent content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
				}
			}
		});
	}
}

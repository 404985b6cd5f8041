/* Stand-in for the Facebook SDK's ShareApi: every share succeeds with a new post id. */
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public final class ShareApi {
	public static void share(ShareContent shareContent, final FacebookCallback<Sharer.Result> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
			}
		});
	}
}

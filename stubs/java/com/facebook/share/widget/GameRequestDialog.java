/* Stand-in for the Facebook SDK's GameRequestDialog: no screen; every request succeeds with a new
 * request id and the recipients named in the content's "to", reported on the main thread. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class GameRequestDialog {
	public static class Result {
		private final String requestId;
		private final List<String> recipients;

		Result(String requestId, List<String> recipients) {
			this.requestId = requestId;
			this.recipients = recipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return recipients;
		}
	}

	private FacebookCallback<Result> callback;

	public GameRequestDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	/**
	 * No dialog opens and every request succeeds, its recipients split from to; the real dialog
	 * lets the user pick or cancel.
	 */
	public void show(GameRequestContent content) {
		String to = content.getTo();
		final List<String> recipients = to == null || to.trim().isEmpty()
				? new ArrayList<String>() : Arrays.asList(to.trim().split("\\s*,\\s*"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(new Result(UUID.randomUUID().toString(), recipients));
				}
			}
		});
	}
}

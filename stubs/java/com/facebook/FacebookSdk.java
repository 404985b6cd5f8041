/* Stand-in for the Facebook SDK's FacebookSdk: the app's package name serves as application id. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	public interface InitializeCallback {
		void onInitialized();
	}

	private static String applicationId;

	public static void sdkInitialize(Context context) {
		applicationId = context.getPackageName();
	}

	public static void sdkInitialize(Context context, InitializeCallback callback) {
		sdkInitialize(context);
		callback.onInitialized();
	}

	public static String getApplicationId() {
		return applicationId;
	}
}

/* Stand-in for Twitter Kit's TwitterAuthClient: signs in a local test account, kept per install. */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.security.SecureRandom;
import java.util.UUID;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;

    /**
     * Shows no Twitter sign-in screen and asks no user: it signs in a generated local account at
     * once, while Twitter Kit opens the Twitter app or a web login and answers through
     * onActivityResult.
     */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Twitter.SessionManager sessions = Twitter.getSessionManager();
        if (sessions == null) {
            main.post(new Runnable() {
                public void run() {
                    callback.failure(new TwitterException("Must start Twitter Kit with Fabric.with() first"));
                }
            });
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("twitter_test_account", Context.MODE_PRIVATE);
        long userId;
        synchronized (TwitterAuthClient.class) {
            userId = prefs.getLong("user_id", 0);
            if (userId == 0) {
                userId = 1 + (new SecureRandom().nextLong() >>> 1) % 1000000000000L;
                prefs.edit().putLong("user_id", userId).commit();
            }
        }
        final TwitterSession session = new TwitterSession(new TwitterAuthToken(
                userId + "-" + UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", "")), userId, "test_user_" + userId);
        sessions.setActiveSession(session);
        main.post(new Runnable() {
            public void run() {
                callback.success(new Result<TwitterSession>(session));
            }
        });
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** Sign-in finishes inside authorize, so no activity result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

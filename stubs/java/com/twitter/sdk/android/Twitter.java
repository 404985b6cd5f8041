/* Stand-in for Twitter Kit's Twitter kit: keeps the active session once started with Fabric. */
package com.twitter.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    private static volatile SessionManager sessionManager;
    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    @Override
    protected void onStart(Context context) {
        synchronized (Twitter.class) {
            if (sessionManager == null) {
                sessionManager = new SessionManager();
            }
        }
    }

    /** Null until Fabric.with was given a Twitter kit. */
    public static SessionManager getSessionManager() {
        // Twitter Kit throws IllegalStateException here before Fabric starts it, instead of
        // returning null.
        return sessionManager;
    }

    public static class SessionManager {
        private volatile TwitterSession activeSession;

        public TwitterSession getActiveSession() {
            return activeSession;
        }

        public void setActiveSession(TwitterSession session) {
            activeSession = session;
        }
    }
}

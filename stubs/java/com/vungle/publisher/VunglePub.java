/* Stand-in for Vungle's VunglePub: "plays" an ad at once and reports it as fully watched. */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private static final int VIDEO_MILLIS = 15000;
    private final AdConfig globalAdConfig = new AdConfig();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
    private volatile String appId;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Shows no ad: each listener at once gets a start, a complete 15-second view and a successful
     * end, unlike Vungle's full-screen player.
     */
    public void playAd() {
        final boolean ready = appId != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (EventListener l : listeners) {
                    if (!ready) {
                        l.onAdUnavailable("Ad unavailable: SDK not initialized");
                        continue;
                    }
                    l.onAdStart();
                    l.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                    l.onAdEnd(true);
                }
            }
        });
    }
}

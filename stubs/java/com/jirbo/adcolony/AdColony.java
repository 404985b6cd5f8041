/* Stand-in for AdColony: keeps the configured zones and the reward listeners. */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdColony {
    static volatile String[] zoneIds = new String[0];
    static final List<AdColonyV4VCListener> V4VC_LISTENERS = new CopyOnWriteArrayList<AdColonyV4VCListener>();
    private static volatile Activity activity;

    /**
     * Ignores clientOptions and appId, which AdColony uses to set itself up.
     */
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        AdColony.activity = activity;
        AdColony.zoneIds = zoneIds;
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        V4VC_LISTENERS.add(listener);
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
        AdColony.activity = activity;
    }
}

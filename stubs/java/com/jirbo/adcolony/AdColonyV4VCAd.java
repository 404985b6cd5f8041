/* Stand-in for AdColony's AdColonyV4VCAd: "plays" a rewarded ad at once when a zone is configured. */
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyV4VCAd extends AdColonyAd {
    private AdColonyAdListener listener;

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public AdColonyV4VCAd withResultsDialog() {
        return this;
    }

    /**
     * Plays no video: every reward listener gets success once any zone is configured; AdColony
     * rewards only completed videos.
     */
    public void show() {
        final boolean configured = AdColony.zoneIds != null && AdColony.zoneIds.length > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (configured) {
                    if (listener != null) {
                        listener.onAdColonyAdStarted(AdColonyV4VCAd.this);
                    }
                    for (AdColonyV4VCListener l : AdColony.V4VC_LISTENERS) {
                        l.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
                    }
                }
                shown = configured;
                if (listener != null) {
                    listener.onAdColonyAdAttemptFinished(AdColonyV4VCAd.this);
                }
            }
        });
    }
}

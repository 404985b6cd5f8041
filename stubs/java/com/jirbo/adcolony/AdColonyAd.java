/* Stand-in for AdColony's AdColonyAd: whether the ad was shown. */
package com.jirbo.adcolony;

public class AdColonyAd {
    boolean shown;

    public boolean shown() {
        return shown;
    }
}

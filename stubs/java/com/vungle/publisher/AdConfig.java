/* Stand-in for Vungle's AdConfig: the options ads are played with. */
package com.vungle.publisher;

public class AdConfig {
    private boolean backButtonImmediatelyEnabled;
    private boolean incentivized;

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        backButtonImmediatelyEnabled = enabled;
    }

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }
}

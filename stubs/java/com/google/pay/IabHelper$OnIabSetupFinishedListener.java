/* Stand-in for the Play billing helper's OnIabSetupFinishedListener callback. */
package com.google.pay;

public interface IabHelper$OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}

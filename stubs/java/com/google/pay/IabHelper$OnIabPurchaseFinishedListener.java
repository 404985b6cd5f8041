/* Stand-in for the Play billing helper's OnIabPurchaseFinishedListener callback. */
package com.google.pay;

public interface IabHelper$OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}

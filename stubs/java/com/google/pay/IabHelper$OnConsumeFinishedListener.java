/* Stand-in for the Play billing helper's OnConsumeFinishedListener callback. */
package com.google.pay;

public interface IabHelper$OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}

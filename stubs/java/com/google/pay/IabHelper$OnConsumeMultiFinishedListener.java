/* Stand-in for the Play billing helper's OnConsumeMultiFinishedListener callback. */
package com.google.pay;

import java.util.List;

public interface IabHelper$OnConsumeMultiFinishedListener {
    void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
}

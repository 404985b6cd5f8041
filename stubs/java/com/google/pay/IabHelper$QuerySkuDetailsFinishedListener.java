/* Stand-in for the Play billing helper's QuerySkuDetailsFinishedListener callback. */
package com.google.pay;

import java.util.List;

public interface IabHelper$QuerySkuDetailsFinishedListener {
    void onQuerySkuDetailsFinished(IabResult result, List<SkuDetails> skuDetails);
}
